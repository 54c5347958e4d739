/*
 * Tests HomeActivity across its home looks. The theme answer (getAppThemeV2) names the look
 * through homeStyle, and the portal answer (getEPortalHomeInfoV2) fills the banner, entries and
 * sections. open() swaps the look name into THEME, answers both calls and waits for the first
 * slide's title. Each test then checks which views its look shows and which screen a click starts,
 * reading the result from Robolectric's record of started intents. next, started and clickItem are
 * static so HomeMallTest can reuse them. Other tests cover a failed theme call, a portal without
 * slides, masking of a key in the theme's text, and entry widths from the network and from the
 * stored copy.
 */
package com.evvovio.appplatform.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.Circle;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanySlideFragment;
import com.evvovio.appplatform.hotel.ui.HotelSearchActivity;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.hncshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * open() and the other test classes replace the home_eportal_listview value to pick a look.
     * controlChangeAuto "1" is present in every look built from this string.
     */
    static final String THEME = "{\"state\":1,\"homeStyle\":\"home_eportal_listview\",\"titlebgcolor\":\"#336699\",\"titlefontcolor\":\"#ffffff\",\"controlChangeAuto\":\"1\"}";
    /** Four entries, four recommended entries (the cube) and an intro, a list and a 2-page grid section. */
    static final String FULL = "{\"state\":1,\"eportalBaseInfo\":{\"eportalLogo\":\"/logo.png\"},"
            + "\"slides\":[{\"name\":\"Spring banner\"},{\"name\":\"Summer banner\"}],\"cateList\":["
            + "{\"cateId\":1,\"cateName\":\"Company news\",\"tag\":\"4\",\"bindid\":3},"
            + "{\"cateId\":2,\"cateName\":\"Mall\",\"tag\":\"100\"},{\"cateId\":3,\"cateName\":\"Hotels\",\"tag\":\"81\"},"
            + "{\"cateId\":4,\"cateName\":\"Mail us\",\"tag\":\"85\"},"
            + "{\"cateName\":\"Lucky wheel\",\"tag\":\"88\",\"bindid\":6,\"disposition\":\"recommend\"},"
            + "{\"cateName\":\"Phones\",\"tag\":\"8\",\"disposition\":\"recommend\"},"
            + "{\"cateName\":\"Seckill\",\"tag\":\"107\",\"disposition\":\"recommend\"},"
            + "{\"cateName\":\"Cart\",\"tag\":\"110\",\"disposition\":\"recommend\"}],\"eportalHomeInfo\":["
            + "{\"tag\":\"5\",\"bindId\":9,\"cateName\":\"About us\",\"content\":\"Founded in 1990\",\"contentList\":[]},"
            + "{\"tag\":\"2\",\"cateId\":1,\"bindId\":3,\"cateName\":\"Latest\",\"listType\":\"generalList\","
            + "\"contentList\":[{\"itemId\":\"11\",\"itemName\":\"Opening day\"}]},"
            + "{\"tag\":\"4\",\"bindId\":4,\"cateName\":\"Gallery\",\"listType\":\"gridList\",\"contentList\":["
            + "{\"itemId\":\"21\",\"itemName\":\"P1\"},{\"itemId\":\"22\",\"itemName\":\"P2\"},{\"itemId\":\"23\",\"itemName\":\"P3\"},"
            + "{\"itemId\":\"24\",\"itemName\":\"P4\"},{\"itemId\":\"25\",\"itemName\":\"P5\"}]}]}";

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void failedThemeRequestShowsTheErrorPlaceholder() {
        // Nothing is answered in this test, which expects the theme call to fail.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View placeholder = home.findViewById(R.id.unexpected_layout);
        TestServer.waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        // A failed theme call must leave home_container without a fragment, so no look is built.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) == null);
    }

    /** The home page in the given look, once the portal data is shown. */
    HomeActivity open(String look) {
        // answer returns something chainable, so both calls are answered in one statement.
        server.answer("getAppThemeV2", THEME.replace("home_eportal_listview", look)).answer("getEPortalHomeInfoV2", FULL);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // "Spring banner" is the first slide. Once it shows, the portal answer has been bound.
        TestServer.waitFor(() -> TestServer.texts(home.getWindow().getDecorView()).contains("Spring banner"));
        return home;
    }

    static Intent next(Activity activity) {
        // Robolectric removes the earliest unread started intent and returns it, or returns null
        // when none is left. Each call therefore consumes one start.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity) {
        Intent intent = next(activity);
        // A null result means the click started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void clickItem(View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        // No child view is passed and the position doubles as the id. This only works for
        // listeners that read the position.
        view.performItemClick(null, position, position);
    }

    @Test
    public void listviewLookShowsTheSectionsAndOpensThem() {
        HomeActivity home = open("home_eportal_listview");
        assertEquals("home_eportal_listview", BaseApplication.getInstance().getThemeStyle().getHomeStyle());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeTemplateCompanySlideFragment);
        String shown = TestServer.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Founded in 1990") && shown.contains("Opening day") && shown.contains("Gallery")
                && shown.contains("Company news") && shown.contains("Mall"));
        ((ViewGroup) home.findViewById(R.id.container)).getChildAt(1).performClick();
        // Child 1 of the entry row is Mall (tag 100).
        assertEquals(ShopHomeActivity.class.getName(), started(home));

        // The sections follow the order of eportalHomeInfo: intro (tag 5), list (tag 2) and grid
        // (tag 4).
        ViewGroup sections = (ViewGroup) home.findViewById(R.id.colnum);
        sections.getChildAt(0).findViewById(R.id.introduction_layout).performClick();
        Intent intro = next(home);
        assertEquals(ArticleDetailActivity.class.getName(), intro.getComponent().getClassName());
        // The intro's bindId 9 becomes the article's id.
        assertEquals("9", intro.getStringExtra("articleId"));
        clickItem(sections.getChildAt(1).findViewById(R.id.list), 0);
        // Item 0 of the list section opens its itemId, 11.
        assertEquals("11", next(home).getStringExtra("articleId"));
        sections.getChildAt(1).findViewById(R.id.colnum_more).performClick();
        Intent more = next(home);
        assertEquals(NewsCommonListActivity.class.getName(), more.getComponent().getClassName());
        // "More" on the list section passes the section's bindId, 3, as parentId.
        assertEquals(3, more.getIntExtra("parentId", 0));
        ViewPager grid = (ViewPager) sections.getChildAt(2).findViewById(R.id.list_banner_viewpager);
        // Five grid items spread over two pages.
        assertEquals(2, grid.getAdapter().getCount());
        // Dragging a grid section clears the banner's side panels; they are tinted again at rest.
        View left = home.findViewById(R.id.banner_left_layout);
        grid.beginFakeDrag();
        // During the drag the side panel is fully transparent (0x00000000). After endFakeDrag it
        // is half-opaque black (0x80000000).
        assertEquals(0x00000000, ((ColorDrawable) left.getBackground()).getColor());
        grid.endFakeDrag();
        assertEquals(0x80000000, ((ColorDrawable) left.getBackground()).getColor());
    }

    @Test
    public void portalWithoutSlidesShowsItsSectionsAndHidesTheBanner() {
        // The whole slides pair is removed, including its trailing comma, so the JSON stays valid.
        server.answer("getAppThemeV2", THEME).answer("getEPortalHomeInfoV2",
                FULL.replace("\"slides\":[{\"name\":\"Spring banner\"},{\"name\":\"Summer banner\"}],", ""));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> TestServer.texts(home.getWindow().getDecorView()).contains("Founded in 1990"));
        // With no slides, the banner pager is hidden but the sections still show.
        assertEquals(View.GONE, home.findViewById(R.id.list_banner_viewpager).getVisibility());
    }

    @Test
    public void themeTextMasksThePaymentPrivateKey() {
        // THEME contains one "{", so the key is inserted exactly once, at the start of its object.
        server.answer("getAppThemeV2", THEME.replace("{", "{\"paymentPrivateKEY\":\"MIICsecret\",")).answer("getEPortalHomeInfoV2", FULL);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The theme style is set by the app after the theme answer arrives, so the wait ends once
        // it is no longer null.
        TestServer.waitFor(() -> BaseApplication.getInstance().getThemeStyle() != null);
        String text = BaseApplication.getInstance().getThemeStyle().toString();
        // toString must show the key as *** and never its value.
        assertTrue(text, text.contains("paymentPrivateKEY=***") && !text.contains("MIICsecret"));
    }

    /** Each entry of the switcher row takes a quarter of the row. */
    static void assertEntriesFillQuarters(HomeActivity home) {
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.container);
        // The wait needs both four children and no pending layout, because widths are only final
        // after a layout pass.
        TestServer.waitFor(() -> entries.getChildCount() == 4 && !entries.isLayoutRequested());
        // A quarter is the switcher's width divided by four in integer division, and each entry
        // must match it exactly.
        int quarter = home.findViewById(R.id.view_switcher).getWidth() / 4;
        assertTrue(quarter > 0);
        for (int i = 0; i < 4; i++) {
            assertEquals(quarter, entries.getChildAt(i).getWidth());
        }
    }

    @Test
    public void entriesTakeAQuarterOfTheRowFromTheNetworkAndFromTheCache() {
        assertEntriesFillQuarters(open("home_eportal_cube"));
        // Only the portal call fails now. The theme answer from the first open still stands.
        server.answer("getEPortalHomeInfoV2", "{\"state\":0,\"msg\":\"down\"}");
        HomeActivity cached = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The second activity must show the slides and entries from what the first open stored.
        TestServer.waitFor(() -> TestServer.texts(cached.getWindow().getDecorView()).contains("Spring banner"));
        assertEntriesFillQuarters(cached);
    }

    @Test
    public void gridlistviewLookShowsTheEntryGrid() {
        HomeActivity home = open("home_eportal_gridlistview");
        // The banner frame's height in the layout params must equal the banner_height resource.
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.banner_height),
                home.findViewById(R.id.fl).getLayoutParams().height);
        View grid = home.findViewById(R.id.common_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Only the four row entries appear in the grid, not the four recommended ones.
        assertEquals(4, ((AdapterView<?>) grid).getAdapter().getCount());
        clickItem(grid, 0);
        Intent intent = next(home);
        assertEquals(NewsCommonListActivity.class.getName(), intent.getComponent().getClassName());
        // Grid item 0 is Company news, whose bindid 3 is passed as typeId.
        assertEquals(3, intent.getIntExtra("typeId", 0));
    }

    @Test
    public void gridviewLookShowsTheColouredGrid() {
        HomeActivity home = open("home_eportal_gridview");
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_grid).getVisibility());
        // In the gridview look the coloured grid replaces the switcher row.
        assertEquals(View.GONE, home.findViewById(R.id.layout_switcher).getVisibility());
        clickItem(home.findViewById(R.id.gridView), 1);
        assertEquals(ShopHomeActivity.class.getName(), started(home));
    }

    @Test
    public void bannerLookPagesTheBanner() {
        HomeActivity home = open("home_eportal_banner");
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_left_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.colnum).getVisibility());
        // The right arrow moves the banner from the first slide to the second.
        home.findViewById(R.id.banner_right_layout).performClick();
        assertEquals("Summer banner", ((TextView) home.findViewById(R.id.list_banner_title)).getText().toString());
        // Item 2 of the entry grid is Hotels (tag 81).
        clickItem(home.findViewById(R.id.common_gridview), 2);
        assertEquals(HotelSearchActivity.class.getName(), started(home));
    }

    @Test
    public void dialogLookShowsThreeEntriesAndTheRestInADropdown() {
        HomeActivity home = open("home_eportal_dialog");
        // The first three entries fill the columns, so the third column shows Hotels.
        assertEquals("Hotels", ((TextView) home.findViewById(R.id.colnum_three)).getText().toString());
        home.findViewById(R.id.colnum_one).performClick();
        assertEquals(NewsCommonListActivity.class.getName(), started(home));
        home.findViewById(R.id.popwindow).performClick();
        PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> rest = (AdapterView<?>) dropdown.getContentView().findViewById(R.id.company_list);
        // Only the fourth entry, Mail us, is left for the dropdown.
        assertEquals(1, rest.getAdapter().getCount());
        assertTrue(TestServer.texts(rest.getAdapter().getView(0, null, rest)).contains("Mail us"));
    }

    @Test
    public void cubeLookShowsTheRecommendedEntries() {
        HomeActivity home = open("home_eportal_cube");
        assertEquals(View.VISIBLE, home.findViewById(R.id.mix_colnum).getVisibility());
        // The four recommended entries fill the cube in cateList order, so the fourth text is
        // Cart.
        assertEquals("Cart", ((TextView) home.findViewById(R.id.text_colnum_four)).getText().toString());
        home.findViewById(R.id.img_colnum_one).performClick();
        Intent wheel = next(home);
        assertEquals(Circle.class.getName(), wheel.getComponent().getClassName());
        // The wheel's bindid becomes activityId, and its cateName becomes parentname.
        assertEquals(6, wheel.getIntExtra("activityId", 0));
        assertEquals("Lucky wheel", wheel.getStringExtra("parentname"));
    }
}

/*
 * Checks which screen each home entry tag starts. It calls HomeActivity.itemSwitchTag directly for
 * every row of TAGS, and it also clicks entries on a home page built from answered portal data.
 * For each tag, the screen class is looked up with Class.forName: a class that exists must be the
 * started component, and a class that does not must start nothing. The later tests follow chains
 * of screens with open(), which takes the next started intent, checks its class and builds that
 * screen from the same intent, so extras pass along as they would in the app. The chains are:
 * product grid to product detail to price enquiry, the 更多 screen's entries before and after a user
 * is set, and the mail chooser dialog.
 */
package com.evvovio.appplatform.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.CompanyGoodsDetailActivity;
import com.evvovio.appplatform.common.ui.CompanyGoodsPriceAskActivity;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.news.ui.FeedbackActivity;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.NewsMapNavigationActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hncshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home entries opened by their tag (AppConfig.intentConfig through itemSwitchTag). */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /** Each tag and the screen it opens (package under com.evvovio.appplatform). */
    static final String[] TAGS = {"1 news.ui.NewsCommonListActivity", "2 news.ui.NewsCommonListActivity",
            "3 news.ui.WebActivity", "4 news.ui.NewsCommonListActivity", "5 news.ui.ArticleDetailActivity",
            "6 news.ui.NewsCommonListActivity", "7 news.ui.FullViewActivity", "8 news.ui.NewsCommonListActivity",
            "9 news.ui.AlbumDetailTemplateOneActivity", "10 news.ui.MessageActivity", "11 news.ui.MoreActivity",
            "80 hotel.ui.HotelSimpleRoomListActivity", "81 hotel.ui.HotelSearchActivity",
            "82 hotel.ui.HotelOrderActivity", "86 common.ui.Circle", "87 common.ui.Circle",
            "88 common.ui.Circle", "89 common.ui.Circle", "96 car.ui.ServiceOrderActivity",
            "97 car.ui.AssistantActivity", "98 news.ui.WebActivity", "99 sell.ui.SellCommonListActivity",
            "100 sell.ui.ShopHomeActivity", "101 sell.ui.GoodsClassifyActivity", "102 sell.ui.SellCommonListActivity",
            "103 sell.ui.SelectedListActivity", "104 sell.ui.SellCommonListActivity", "105 sell.ui.TuanActivity",
            "106 sell.ui.SeckillActivity", "107 sell.ui.SeckillActivity", "108 sell.ui.SellCommonListActivity",
            "109 sell.ui.OrderActivity", "110 sell.ui.ShoppingCartActivity", "111 sell.ui.ScoreProductActivity",
            "112 sell.ui.SellCommonListActivity", "120 sell.ui.SellCommonListActivity",
            "121 sell.ui.SellCommonListActivity", "50 none"};

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Only the tag and name are set, and the name is "Entry" followed by the tag.
     */
    static Category category(String tag) {
        Category category = new Category();
        category.setTag(tag);
        category.setCateName("Entry " + tag);
        return category;
    }

    /** A tag opens its screen; a tag whose screen is not in the build, or an unknown tag, opens nothing. */
    @Test
    public void eachTagOpensItsScreenOrNothingWhenTheScreenIsMissing() {
        // The theme and portal calls get no answers here, because entries are opened through
        // itemSwitchTag and not through the page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (String row : TAGS) {
            String tag = row.split(" ")[0];
            String screen = "com.evvovio.appplatform." + row.split(" ")[1];
            boolean exists;
            try {
                Class.forName(screen);
                exists = true;
            } catch (ClassNotFoundException e) {
                exists = false;
            }
            home.itemSwitchTag(category(tag));
            // Reading the intent removes it, so the check for the next tag sees only what that tag
            // started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            if (exists) {
                // The tag is the assertion message, so a failure names the row.
                assertEquals(tag, screen, intent.getComponent().getClassName());
            } else {
                assertNull(tag, intent);
            }
        }
        // Tags 99 and 121 both open the store list with list type 22.
        for (String storeList : new String[]{"99", "121"}) {
            home.itemSwitchTag(category(storeList));
            assertEquals(storeList, 22, shadowOf(home).getNextStartedActivity().getIntExtra("common_listview_type", 0));
        }
    }

    /** The home page with a product grid entry (tag 120) and the 更多 entry (tag 11) first. */
    HomeActivity homeWithGridAndMore() {
        // Products (tag 120, bindid 7) and 更多 (tag 11) are inserted at the head of cateList, so
        // they become children 0 and 1 of the entry row.
        server.answer("getAppThemeV2", HomeActivityTest.THEME).answer("getEPortalHomeInfoV2", HomeActivityTest.FULL.replace(
                "\"cateList\":[", "\"cateList\":[{\"cateId\":5,\"cateName\":\"Products\",\"tag\":\"120\",\"bindid\":7},"
                        + "{\"cateId\":6,\"cateName\":\"更多\",\"tag\":\"11\"},"));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> TestServer.texts(home.getWindow().getDecorView()).contains("Products"));
        return home;
    }

    /**
     * Building the next screen from the very intent that was started means each screen receives
     * exactly the extras the previous one put in.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void productGridEntryOpensAProductAndItsPriceEnquiry() {
        HomeActivity home = homeWithGridAndMore();
        server.answer("getProductList", "{\"state\":1,\"productList\":[{\"productId\":7,\"productName\":\"Sedan X\","
                + "\"nowPrice\":\"150000\"}],\"pageinfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":1}}")
                .answer("getProductDetail", ShowroomAndMapTest.PRODUCT);
        ((ViewGroup) home.findViewById(R.id.container)).getChildAt(0).performClick();
        final SellCommonListActivity grid = open(home, SellCommonListActivity.class);
        TestServer.waitFor(() -> TestServer.texts(grid.getWindow().getDecorView()).contains("Sedan X"));
        // The entry's bindid 7 is sent as typeId, and its cateId 5 as navId.
        assertEquals("7", server.param("getProductList", "typeId"));
        assertEquals("5", server.param("getProductList", "navId"));
        ListView rows = (ListView) grid.findViewById(R.id.common_listview);
        // Header views come before the rows, so the first product is at getHeaderViewsCount().
        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        final CompanyGoodsDetailActivity product = open(grid, CompanyGoodsDetailActivity.class);
        // The wait ends only after the detail request carries productId 7 and its answer has been
        // bound.
        TestServer.waitFor(() -> "7".equals(server.param("getProductDetail", "productId"))
                && TestServer.texts(product.getWindow().getDecorView()).contains("2014-05-01"));
        product.findViewById(R.id.product_settle).performClick();
        // The settle button must start the price enquiry screen.
        open(product, CompanyGoodsPriceAskActivity.class);
    }

    @Test
    public void moreEntryOpensEachOfItsScreensAndAsksAGuestToLogIn() {
        HomeActivity home = homeWithGridAndMore();
        ((ViewGroup) home.findViewById(R.id.container)).getChildAt(1).performClick();
        MoreActivity more = open(home, MoreActivity.class);
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        ListView entries = (ListView) more.findViewById(R.id.more_list);
        // As a guest, the first entry toasts fisrt_logon and opens UserLogin instead of its list.
        entries.performItemClick(null, 0, 0);
        assertEquals(more.getString(R.string.fisrt_logon), ShadowToast.getTextOfLatestToast());
        open(more, UserLogin.class);

        // With a user set, entries 0 to 2 open NewsCommonListActivity with list types 6, 7 and 5
        // in that order.
        BaseApplication.getInstance().setLoginUser(new UserInfo());
        int[] lists = {6, 7, 5};
        for (int i = 0; i < lists.length; i++) {
            entries.performItemClick(null, i, i);
            Intent list = shadowOf(more).getNextStartedActivity();
            assertEquals(NewsCommonListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(lists[i], list.getIntExtra("common_listview_type", 0));
        }
        // Entry 3 opens feedback and entry 4 opens map navigation.
        entries.performItemClick(null, 3, 3);
        open(more, FeedbackActivity.class);
        entries.performItemClick(null, 4, 4);
        assertEquals(NewsMapNavigationActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /** The mail entry offers the mail apps and opens the one picked. */
    @Test
    public void mailEntryOpensTheChosenMailApp() {
        // A launcher activity is registered for one mail package, so the chooser has an app to
        // offer. Its package name is what the last check expects.
        ResolveInfo sina = new ResolveInfo();
        sina.activityInfo = new ActivityInfo();
        sina.activityInfo.packageName = "com.sina.mail";
        sina.activityInfo.name = "com.sina.mail.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sina.mail"), sina);
        server.answer("getAppThemeV2", HomeActivityTest.THEME).answer("getEPortalHomeInfoV2", HomeActivityTest.FULL);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> TestServer.texts(home.getWindow().getDecorView()).contains("Mail us"));
        ((ViewGroup) home.findViewById(R.id.container)).getChildAt(3).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("选择邮箱", ((TextView) chooser.findViewById(R.id.title)).getText().toString());
        // Picking item 1 must start the registered package and close the chooser.
        HomeActivityTest.clickItem(chooser.findViewById(R.id.email), 1);
        assertEquals("com.sina.mail", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(chooser.isShowing());
    }
}

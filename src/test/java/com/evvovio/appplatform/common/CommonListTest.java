/*
 * Drives NewsCommonListActivity under Robolectric, with the TestServer rule answering
 * getArticleListV3 in bodies that page() builds. Each test opens the list with the extras from
 * open(), polls with TestServer.waitFor until the expected text appears, and then checks views,
 * toasts and the request parameters the server recorded. pull() sends fake touch drags to the
 * refresh view, so paging and refreshing start the way a finger would start them. The stored-copy
 * test depends on the first activity's successful load still being there when a second activity
 * opens against a failing server.
 */
package com.evvovio.appplatform.common;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shared list screen (CommonListActivity) as the article list of a home entry with tag 4 uses
 * it: banner header, paging, pull to refresh, the stored copy before the network answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonListTest {

    /**
     * JUnit creates a new test instance for every test method, so each test gets its own server
     * rule and its own set of answers.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** A page of articles with the page number, the page count and the titles. */
    static String page(int page, int pages, String... titles) {
        // Each title also serves as its articleId, so a row can be found by its text alone.
        StringBuilder list = new StringBuilder();
        for (String title : titles) {
            // The comma is left out while the builder is still empty. Two titles give two objects
            // separated by one comma, and no titles give an empty array.
            list.append(list.length() == 0 ? "" : ",").append("{\"articleId\":\"").append(title)
                    .append("\",\"title\":\"").append(title).append("\"}");
        }
        // totalRecords is pages times the titles on this page, so page(1, 2, "First", "Second")
        // gives 4. Every page carries the single slide "Banner A", which the banner header shows.
        return "{\"state\":1,\"aritcleList\":[" + list + "],\"slides\":[{\"name\":\"Banner A\"}],\"pageinfo\":"
                + "{\"currentPage\":" + page + ",\"totalPages\":" + pages + ",\"totalRecords\":" + pages * titles.length + "}}";
    }

    /** The article list as AppConfig tag 4 opens it. */
    static NewsCommonListActivity open() {
        // typeId 3 is the value the first test expects in the request. parentname is expected as
        // the title bar text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommonListActivity.class)
                .putExtra("typeId", 3).putExtra("parentname", "Company news").putExtra("navId", "1")
                .putExtra("common_listview_type", 2).putExtra("type", "listview_template_common");
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and laid out before any test reads them.
        return Robolectric.buildActivity(NewsCommonListActivity.class, intent).setup().get();
    }

    static String shown(NewsCommonListActivity list) {
        // Tests check substrings of this joined text rather than looking up individual rows.
        return TestServer.texts(list.getWindow().getDecorView());
    }

    /** Drags the list by dy pixels: down at its top to refresh, up at its end for the next page. */
    static void pull(NewsCommonListActivity list, float dy) {
        View view = list.findViewById(R.id.common_list_pull_refresh_view);
        final ListView rows = (ListView) list.findViewById(R.id.common_listview);
        // An upward drag first jumps to the last row and waits until the list cannot scroll
        // further down, because the next page is only asked for at the end of the list.
        if (dy < 0) {
            rows.setSelection(rows.getCount() - 1);
            TestServer.waitFor(() -> !rows.canScrollVertically(1));
        }
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top, at y 20. An upward drag starts at y 380, so
        // pull(list, -300) moves from 380 through 230 to 80.
        float y = dy > 0 ? 20 : 380;
        // All four events share one timestamp. The midway move lets the view register a drag in
        // progress before it sees the final position and the release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void showsTheBannerAtItsHeightAndLoadsTheNextPageUntilTheLast() {
        server.answer("getArticleListV3", page(1, 2, "First", "Second"));
        final NewsCommonListActivity list = open();
        TestServer.waitFor(() -> shown(list).contains("Second"));
        assertTrue(shown(list).contains("Banner A"));
        assertEquals(list.getResources().getDimensionPixelSize(R.dimen.banner_height),
                list.findViewById(R.id.list_banner_viewpager).getHeight());
        assertEquals("Company news", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", server.param("getArticleListV3", "typeId"));

        // The answer for page 2 is set before the drag, so the request the drag triggers gets it.
        server.answer("getArticleListV3", page(2, 2, "Third", "Fourth"));
        pull(list, -300);
        final ListView rows = (ListView) list.findViewById(R.id.common_listview);
        TestServer.waitFor(() -> {
            // Selecting the last row inside the wait keeps the appended rows laid out, which lets
            // their text be found.
            rows.setSelection(rows.getCount() - 1);
            return shown(list).contains("Fourth");
        });
        assertEquals("2", server.param("getArticleListV3", "currentPage"));
        // getCount includes header views, so the banner header counts as one row.
        assertEquals("the banner and four articles", 5, rows.getCount());

        // On page 2 of 2, a further drag should only toast. An unchanged request count proves that
        // no third request went out.
        int requests = server.requests.size();
        pull(list, -300);
        assertEquals(list.getString(R.string.no_more_page), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void theBannerPlaysFromTheFirstBuildWhenTheThemeSaysSo() {
        // The theme style is set before the activity opens, so the banner is built from the start
        // with controlChangeAuto "1".
        BaseApplication.getInstance().setThemeStyle(new Gson().fromJson("{\"controlChangeAuto\":\"1\"}", ThemeStyle.class));
        // A second slide gives the banner a page to move to.
        server.answer("getArticleListV3", page(1, 1, "First").replace("{\"name\":\"Banner A\"}",
                "{\"name\":\"Banner A\"},{\"name\":\"Banner B\"}"));
        final NewsCommonListActivity list = open();
        TestServer.waitFor(() -> shown(list).contains("First"));
        // Idling the main looper for 4 seconds runs the banner's delayed switch. Item 1 is the
        // second slide, so the banner has moved on by itself.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.list_banner_viewpager)).getCurrentItem());
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        server.answer("getArticleListV3", page(1, 2, "First", "Second"));
        final NewsCommonListActivity list = open();
        TestServer.waitFor(() -> shown(list).contains("Second"));
        // The new answer has the same page number but different titles, so the rows can only
        // change if page 1 is asked for again.
        server.answer("getArticleListV3", page(1, 2, "Fresh", "Newer"));
        pull(list, 300);
        TestServer.waitFor(() -> shown(list).contains("Newer"));
        // "First" being gone shows that the refresh replaced the rows instead of appending to
        // them.
        assertFalse(shown(list).contains("First"));
        assertEquals("1", server.param("getArticleListV3", "currentPage"));
    }

    @Test
    public void theStoredListShowsWhenTheServerFailsLater() {
        server.answer("getArticleListV3", page(1, 1, "First", "Second"));
        // This first open, with state 1, leaves behind the list that the second open falls back
        // on.
        final NewsCommonListActivity first = open();
        TestServer.waitFor(() -> shown(first).contains("Second"));
        server.answer("getArticleListV3", "{\"state\":0,\"msg\":\"Server busy\"}");
        final NewsCommonListActivity again = open();
        // A state 0 answer on the second open is expected to toast not_net and to keep the stored
        // rows on screen.
        TestServer.waitFor(() -> again.getString(R.string.not_net).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(again).contains("Second"));
    }

    @Test
    public void aServerErrorOrAnEmptyListShowsThePlaceholder() {
        // With state 0 the placeholder appears and shows the server's msg text.
        server.answer("getArticleListV3", "{\"state\":0,\"msg\":\"Server busy\"}");
        final NewsCommonListActivity failed = open();
        TestServer.waitFor(() -> failed.findViewById(R.id.unexpected_layout).getVisibility() == View.VISIBLE);
        assertTrue(shown(failed).contains("Server busy"));

        // page(1, 1) with no titles gives an empty aritcleList. The empty list still gets the
        // placeholder, but with the articlelist_empty text.
        server.answer("getArticleListV3", page(1, 1));
        final NewsCommonListActivity empty = open();
        TestServer.waitFor(() -> empty.findViewById(R.id.unexpected_layout).getVisibility() == View.VISIBLE);
        assertTrue(shown(empty).contains(empty.getString(R.string.articlelist_empty)));
    }
}

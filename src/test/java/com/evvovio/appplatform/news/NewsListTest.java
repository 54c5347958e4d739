/*
 * Robolectric tests for NewsCommonListActivity and SinaNewsListActivity in each mode that a
 * home-page entry or a user-centre link opens. The entry's tag and showType choose the mode and
 * the server action: tag 1 asks getCategorysV2, tag 2 asks get3GCategorys, tag 4 asks
 * getArticleListV3, and tag 4 with the sinanews_listview showType opens the news-style list on
 * getArticleListV2. The tests check the parameters derived from cateId and bindid, the intents
 * opened when rows are tapped, error and empty states, and paging in both directions. Pulls go
 * through News.pull, so a negative dy loads the next page and a positive dy reloads page 1.
 */
package com.evvovio.appplatform.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.SinaNewsListActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NewsCommonListActivity in each mode a home-page entry or a user-centre link opens it in. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends News {

    /**
     * A JSON fragment, not a whole object, for a single page holding one record. Replies append it
     * after their list; GuestBookTest reuses it.
     */
    static final String PAGE1 = "\"pageinfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":1}";

    /**
     * Waits for both things: the action's request has been recorded and the text is on screen. The
     * parameter checks that follow then read a request that has really been made.
     */
    private NewsCommonListActivity open(Intent i, final String action, final String text) {
        final NewsCommonListActivity a = News.open(i);
        TestServer.waitFor(() -> server.last(action) != null && News.shown(a).contains(text));
        return a;
    }

    @Test
    public void subCategoryListShowsTheServedCategoriesAndOpensTheTappedOne() {
        server.answer("getCategorysV2", "{\"state\":1,\"cateList\":[{\"cateId\":11,\"cateName\":\"About us\",\"tag\":\"5\",\"bindid\":42}],"
                + "\"slides\":[{\"name\":\"Spring fair\"}]}");
        // For tag 1 the request's parentId is the entry's cateId (7). The entry's own name and the
        // served slide also appear on screen.
        NewsCommonListActivity a = open(News.entry("{\"cateId\":7,\"cateName\":\"Services\",\"tag\":\"1\"}"), "getCategorysV2", "About us");
        assertEquals("7", server.param("getCategorysV2", "parentId"));
        assertTrue(News.shown(a).contains("Services"));
        assertTrue(News.shown(a).contains("Spring fair"));
        // News.tap adds one to the row for the banner header. The tapped category has tag 5, and
        // it opens the article detail with its bindid (42) as articleId.
        Intent next = News.tap(a, 0);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("articleId"));
    }

    @Test
    public void articleListEntryAsksForTheNavigationsCategories() {
        server.answer("get3GCategorys", "{\"state\":1,\"cateList\":[{\"cateId\":12,\"cateName\":\"Press\",\"tag\":\"4\"}]}");
        open(News.entry("{\"cateId\":8,\"cateName\":\"Articles\",\"tag\":\"2\",\"bindid\":3}"), "get3GCategorys", "Press");
        // For tag 2, navId is the entry's cateId (8) and parentId is its bindid (3).
        assertEquals("8", server.param("get3GCategorys", "navId"));
        assertEquals("3", server.param("get3GCategorys", "parentId"));
    }

    @Test
    public void albumListEntryShowsArticlesAndOpensTheTappedArticle() {
        server.answer("getArticleListV3", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"501\",\"title\":\"New plant opens\",\"desc\":\"In May\"}]," + PAGE1 + "}");
        NewsCommonListActivity a = open(News.entry("{\"cateId\":9,\"cateName\":\"Company news\",\"tag\":\"4\",\"bindid\":5}"), "getArticleListV3", "New plant opens");
        // For tag 4, typeId is the entry's bindid (5) and navId is its cateId (9).
        assertEquals("5", server.param("getArticleListV3", "typeId"));
        assertEquals("9", server.param("getArticleListV3", "navId"));
        assertTrue(News.shown(a).contains("In May"));
        // The tapped article opens with its id as articleId and its title as parentname.
        Intent next = News.tap(a, 0);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("articleId"));
        assertEquals("New plant opens", next.getStringExtra("parentname"));
    }

    @Test
    public void savedArticlesOfTheUserOpenTheirDetailAndReloadOnReturn() {
        News.login("u7");
        server.answer("collectArticleList", "{\"state\":1,\"acticleList\":[{\"articleId\":\"77\",\"title\":\"Kept story\"}]," + PAGE1 + "}");
        // A home activity is only built, not set up. It is used solely to fire AppConfig.link, and
        // the intent that link starts then builds the real list.
        NewsCommonListActivity home = Robolectric.buildActivity(NewsCommonListActivity.class).get();
        AppConfig.link(home, AppConfig.COLLECT_ARTICLE);
        org.robolectric.android.controller.ActivityController<NewsCommonListActivity> c =
                Robolectric.buildActivity(NewsCommonListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        final NewsCommonListActivity a = c.get();
        TestServer.waitFor(() -> News.shown(a).contains("Kept story"));
        assertEquals("u7", server.param("collectArticleList", "userId"));
        Intent next = News.tap(a, 0);
        assertEquals("77", next.getStringExtra("articleId"));
        int before = server.requests.size();
        // Pausing and resuming must send a new request, and that reload asks for page 1.
        c.pause().resume();
        TestServer.waitFor(() -> server.requests.size() > before);
        assertEquals("1", server.param("collectArticleList", "currentPage"));
    }

    @Test
    public void myReviewsListTheUsersReviews() {
        News.login("u8");
        // The reply's page block uses the key pageInfo, as the review list is served.
        server.answer("reviewArticleList", "{\"state\":1,\"reviewList\":[{\"reviewMsg\":\"Well written\",\"userName\":\"ann\"}],\"pageInfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":1}}");
        NewsCommonListActivity home = Robolectric.buildActivity(NewsCommonListActivity.class).get();
        AppConfig.link(home, AppConfig.REVIEW_ARTICLE);
        NewsCommonListActivity a = open(shadowOf(home).getNextStartedActivity(), "reviewArticleList", "Well written");
        assertEquals("u8", server.param("reviewArticleList", "userId"));
        assertTrue(News.shown(a).contains(a.getString(R.string.title_articlereview)));
    }

    @Test
    public void aServerErrorReplacesTheList() {
        server.answer("getArticleListV3", "{\"state\":0,\"msg\":\"Column closed\"}");
        final NewsCommonListActivity a = News.open(News.entry("{\"cateId\":9,\"cateName\":\"News\",\"tag\":\"4\"}"));
        TestServer.waitFor(() -> News.shown(a).contains("Column closed"));
        // The error message takes the place of the list, and the pull-to-refresh view is hidden.
        assertFalse(a.findViewById(R.id.common_list_pull_refresh_view).isShown());
    }

    @Test
    public void anEmptyListSaysSo() {
        server.answer("getArticleListV3", "{\"state\":1,\"aritcleList\":[],\"pageinfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":0}}");
        final NewsCommonListActivity a = News.open(News.entry("{\"cateId\":9,\"cateName\":\"News\",\"tag\":\"4\"}"));
        TestServer.waitFor(() -> News.shown(a).contains(a.getString(R.string.articlelist_empty)));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLastAndPullingDownStartsAgain() {
        server.answer("getArticleListV3", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"1\",\"title\":\"First\"}],"
                + "\"pageinfo\":{\"currentPage\":1,\"totalPages\":2,\"totalRecords\":2}}");
        final NewsCommonListActivity a = open(News.entry("{\"cateId\":9,\"cateName\":\"News\",\"tag\":\"4\"}"), "getArticleListV3", "First");
        PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.common_list_pull_refresh_view);
        server.answer("getArticleListV3", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"2\",\"title\":\"Second\"}],"
                + "\"pageinfo\":{\"currentPage\":2,\"totalPages\":2,\"totalRecords\":2}}");
        // Page 1 of 2 is showing, so a pull up asks for currentPage 2 and appends its rows after
        // the first page.
        News.pull(pull, -300);
        TestServer.waitFor(() -> News.shown(a).contains("Second"));
        assertEquals("2", server.param("getArticleListV3", "currentPage"));
        assertTrue(News.shown(a).contains("First"));
        // Now on the last page, a pull up only toasts no_more_page. The check runs without
        // waiting, so the toast has to appear at once.
        News.pull(pull, -300);
        assertEquals(a.getString(R.string.no_more_page), ShadowToast.getTextOfLatestToast());
        server.answer("getArticleListV3", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"3\",\"title\":\"Fresh\"}]," + PAGE1 + "}");
        // A positive dy pulls down from y 10 to y 310. The list restarts at page 1 and replaces
        // the earlier rows.
        News.pull(pull, 300);
        TestServer.waitFor(() -> News.shown(a).contains("Fresh"));
        assertEquals("1", server.param("getArticleListV3", "currentPage"));
        assertFalse(News.shown(a).contains("First"));
    }

    /**
     * Tag 4 with this showType opens SinaNewsListActivity instead of the common list.
     */
    static final String SINA_ENTRY = "{\"cateId\":9,\"cateName\":\"Company news\",\"tag\":\"4\",\"bindid\":5,\"showType\":\"sinanews_listview\"}";

    /**
     * Serves one article row and one promotion row, plus a slide. Waiting for the promotion's
     * title shows that both rows are bound.
     */
    private SinaNewsListActivity sina() {
        server.answer("getArticleListV2", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"61\",\"title\":\"Big news\",\"type\":\"news\"},"
                + "{\"title\":\"Buy now\",\"type\":\"promotion\",\"promotionUrl\":\"http://ads.example/x\"}],"
                + "\"slides\":[{\"name\":\"Top story\"}]," + PAGE1 + "}");
        final SinaNewsListActivity s = News.open(News.entry(SINA_ENTRY));
        TestServer.waitFor(() -> News.shown(s).contains("Buy now"));
        return s;
    }

    @Test
    public void newsStyleListShowsRowsAndOpensAnArticleOrAPromotion() {
        SinaNewsListActivity s = sina();
        assertEquals("5", server.param("getArticleListV2", "typeId"));
        assertEquals("9", server.param("getArticleListV2", "navId"));
        // The news-style list asks for 20 records per page and sends the channel id from resources
        // as adsAppId.
        assertEquals("20", server.param("getArticleListV2", "pageRecords"));
        assertEquals(s.getString(R.string.sookinad_channel), server.param("getArticleListV2", "adsAppId"));
        assertTrue(News.shown(s).contains("Top story"));
        ListView rows = (ListView) s.findViewById(R.id.sina_news_listview);
        // Position 1 is the promotion, which opens WebActivity on its promotionUrl rather than an
        // article.
        rows.performItemClick(null, 1, 1);
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://ads.example/x", web.getStringExtra("webUrl"));
        // Position 0 is the article, which opens its detail with articleId 61.
        rows.performItemClick(null, 0, 0);
        Intent article = shadowOf(s).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("61", article.getStringExtra("articleId"));
    }

    @Test
    public void newsStyleListRefreshesItsOwnColumnAfterARowWasOpened() {
        SinaNewsListActivity s = sina();
        ((ListView) s.findViewById(R.id.sina_news_listview)).performItemClick(null, 0, 0);
        server.answer("getArticleListV2", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"62\",\"title\":\"Later news\",\"type\":\"news\"}]," + PAGE1 + "}");
        // After a row has been opened, a pull down must still reload this column, with the same
        // typeId and navId and with the column's name as title.
        News.pull(s.findViewById(R.id.news_list_pull_refresh_view), 300);
        TestServer.waitFor(() -> News.shown(s).contains("Later news"));
        assertEquals("5", server.param("getArticleListV2", "typeId"));
        assertEquals("9", server.param("getArticleListV2", "navId"));
        assertTrue(News.shown(s).contains("Company news"));
    }

    @Test
    public void newsStyleListAsksForAFailedPageAgain() {
        server.answer("getArticleListV2", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"61\",\"title\":\"Big news\",\"type\":\"news\"}],"
                + "\"pageinfo\":{\"currentPage\":1,\"totalPages\":2,\"totalRecords\":2}}");
        final SinaNewsListActivity s = News.open(News.entry(SINA_ENTRY));
        TestServer.waitFor(() -> News.shown(s).contains("Big news"));
        server.answer("getArticleListV2", "{\"state\":0,\"msg\":\"Busy\"}");
        News.pull(s.findViewById(R.id.news_list_pull_refresh_view), -300);
        // A failed page request toasts not_net.
        TestServer.waitFor(() -> s.getString(R.string.not_net).equals(ShadowToast.getTextOfLatestToast()));
        server.answer("getArticleListV2", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"62\",\"title\":\"Older news\",\"type\":\"news\"}],"
                + "\"pageinfo\":{\"currentPage\":2,\"totalPages\":2,\"totalRecords\":2}}");
        // The next pull up must ask for page 2 again.
        News.pull(s.findViewById(R.id.news_list_pull_refresh_view), -300);
        TestServer.waitFor(() -> News.shown(s).contains("Older news"));
        assertEquals("2", server.param("getArticleListV2", "currentPage"));
    }

    @Test
    public void newsStyleListRefreshWithFewerSlidesShowsTheLastOne() {
        server.answer("getArticleListV2", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"61\",\"title\":\"Big news\",\"type\":\"news\"}],"
                + "\"slides\":[{\"name\":\"Top story\"},{\"name\":\"Second story\"}]," + PAGE1 + "}");
        final SinaNewsListActivity s = News.open(News.entry(SINA_ENTRY));
        // Two slides are served and the banner is moved to the second one before a refresh that
        // brings only one slide.
        TestServer.waitFor(() -> News.shown(s).contains("Big news"));
        ((ViewPager) s.findViewById(R.id.list_banner_viewpager)).setCurrentItem(1);
        server.answer("getArticleListV2", "{\"state\":1,\"aritcleList\":[{\"articleId\":\"62\",\"title\":\"Later news\",\"type\":\"news\"}],"
                + "\"slides\":[{\"name\":\"New story\"}]," + PAGE1 + "}");
        News.pull(s.findViewById(R.id.news_list_pull_refresh_view), 300);
        TestServer.waitFor(() -> News.shown(s).contains("Later news"));
        // After the refresh, the banner title shows the single remaining slide's name.
        assertEquals("New story", ((TextView) s.findViewById(R.id.list_banner_title)).getText().toString());
    }
}

/*
 * Opens the article screen from a tag-5 home entry against answers from the TestServer and checks
 * what it shows and sends. Covered are the body's HTML, the popup menu's collect, share and review
 * actions, the review box, and the image bridge the WebView exposes to page script. Also covered
 * are the responses to a guest and to a server error. Each test keeps the opened screen in the
 * field a, which the menu and toast helpers and the assertions read.
 */
package com.evvovio.appplatform.news;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.ShowWebImageActivity;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ArticleDetailActivity opened from a home-page entry: the article, its menu and reviews. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest extends News {

    /**
     * Article 42 with a one-paragraph body followed by an image, and isCollet 0, matching the test
     * where the first collect tap is confirmed as stored and the second as cancelled.
     */
    static final String ARTICLE = "{\"state\":1,\"articleinfo\":{\"articleId\":\"42\",\"title\":\"Plant opens\",\"pubdate\":\"2014-05-01\","
            + "\"body\":\"<p>The new plant opened today with a ceremony.</p><img src='http://img.example/a.jpg'>\",\"isCollet\":0}}";

    /**
     * Set by open or directly by a test; menu, toast and every assertion act on this screen.
     */
    private ArticleDetailActivity a;

    /**
     * The answer is registered before opening because the detail request goes out during setup;
     * callers pass the title or, for an error, the server's msg as the text to wait for.
     */
    private void open(String answer, final String text) {
        server.answer("getArticleDetailV2", answer);
        // bindid is the article id the screen requests, checked as articleId 42.
        a = News.open(News.entry("{\"tag\":\"5\",\"bindid\":42,\"cateName\":\"About\"}"));
        TestServer.waitFor(() -> News.shown(a).contains(text));
    }

    private void menu(int item) {
        a.findViewById(R.id.btn_title_menu).performClick();
        // The menu is a popup window, so its item is found through the application's latest popup
        // rather than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private void toast(final int text) {
        // Toasts can follow a background request, so this waits until the latest toast equals the
        // resource's text.
        TestServer.waitFor(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheServedArticleWithIndentedParagraphs() {
        open(ARTICLE, "Plant opens");
        assertEquals("42", server.param("getArticleDetailV2", "articleId"));
        assertTrue(News.shown(a).contains("2014-05-01"));
        String html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // Each paragraph of the body is rewritten to carry a 2em text indent before the HTML is
        // loaded with a base URL.
        assertTrue(html.contains("<p style=\"text-indent: 2em\">The new plant opened"));
    }

    @Test
    public void theMenuCollectsAndUncollectsForTheUser() {
        // The collect calls carry the logged-in user id, so the user is set before opening.
        News.login("u1");
        server.answer("collectArticle", "{\"state\":1}").answer("delcollectArticle", "{\"state\":1}");
        open(ARTICLE, "Plant opens");
        menu(R.id.popmenu_collect);
        toast(R.string.store_success);
        assertEquals("42", server.param("collectArticle", "articleId"));
        assertEquals("u1", server.param("collectArticle", "userId"));
        menu(R.id.popmenu_collect);
        toast(R.string.store_canncel);
        assertEquals("u1", server.param("delcollectArticle", "userId"));
    }

    @Test
    public void theMenuSharesTitleStartAndLink() {
        open(ARTICLE, "Plant opens");
        menu(R.id.popmenu_share);
        // Sharing starts a chooser whose EXTRA_INTENT is the send intent holding the text.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a newline, the body's text with the tag stripped and cut to 30
        // characters, then a newline; the article id appears further on.
        assertTrue(text, text.startsWith("Plant opens\nThe new plant opened today wit\n"));
        assertTrue(text, text.contains("42"));
    }

    @Test
    public void theMenuOpensTheArticlesReviews() {
        open(ARTICLE, "Plant opens");
        menu(R.id.popmenu_review);
        Intent reviews = shadowOf(a).getNextStartedActivity();
        // The answer is registered after the intent is taken but before the list is built, because
        // the list requests the reviews during setup.
        server.answer("getArticleReview", "{\"state\":1,\"reviewList\":[{\"reviewMsg\":\"Good news\",\"userName\":\"bob\",\"reviewTime\":\"09:30\"}],"
                + "\"pageInfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":1}}");
        final NewsCommonListActivity list = Robolectric.buildActivity(NewsCommonListActivity.class, reviews).setup().get();
        TestServer.waitFor(() -> News.shown(list).contains("Good news"));
        assertTrue(News.shown(list).contains("bob"));
        assertEquals("42", server.param("getArticleReview", "articleId"));
    }

    @Test
    public void aReviewOfFiveCharactersOrMoreIsSentOncePerVisit() {
        News.login("u2");
        server.answer("manageReview", "{\"state\":1}");
        open(ARTICLE, "Plant opens");
        a.findViewById(R.id.mock_reply_edit).performClick();
        EditText input = (EditText) a.findViewById(R.id.message_content);
        input.setText("Nice");
        a.findViewById(R.id.message_send).performClick();
        // A four-character review is refused with a toast naming the minimum of 5.
        assertEquals(a.getString(R.string.input_length_short, a.getString(R.string.string_review), 5), ShadowToast.getTextOfLatestToast());
        input.setText("Nice plant!");
        a.findViewById(R.id.message_send).performClick();
        toast(R.string.review_send_success);
        assertEquals("Nice plant!", server.param("manageReview", "reviewMsg"));
        assertEquals("add", server.param("manageReview", "operation"));
        assertEquals("u2", server.param("manageReview", "userId"));
        a.findViewById(R.id.mock_reply_edit).performClick();
        // After a successful send, tapping the reply box again is refused for the rest of this
        // visit.
        assertEquals(a.getString(R.string.cannot_repeat_review, a.getString(R.string.string_review)), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedImageOpensInTheViewer() throws Exception {
        open(ARTICLE, "Plant opens");
        // The bridge is the object the screen registered on the WebView under the name
        // imagelistner.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("imagelistner");
        // The WebView hands script calls only to annotated methods.
        assertTrue(bridge.getClass().getMethod("openImage", String.class).isAnnotationPresent(android.webkit.JavascriptInterface.class));
        // The image URL points at the test server, so the viewer's download is answered by the
        // big.jpg entry below.
        String url = server.server.url("/img/big.jpg").toString();
        bridge.getClass().getMethod("openImage", String.class).invoke(bridge, url);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowWebImageActivity.class.getName(), viewer.getComponent().getClassName());

        // Registered only now because only the viewer fetches the picture.
        server.answer("big.jpg", "picture-bytes");
        final ShowWebImageActivity v = Robolectric.buildActivity(ShowWebImageActivity.class, viewer).setup().get();
        final ImageView image = (ImageView) v.findViewById(R.id.show_webimage_imageview);
        // The first drawable is the placeholder; the test waits until the downloaded picture
        // replaces it.
        final Drawable placeholder = image.getDrawable();
        TestServer.waitFor(() -> image.getDrawable() != placeholder);
        assertTrue(News.shown(v).contains(url));
    }

    @Test
    public void belowAndroid42TheArticleGetsNoScriptBridge() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 16 only while the screen is created and is restored in finally, so later
        // tests see the real level even if opening fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            open(ARTICLE, "Plant opens");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // At level 16 the screen registers no imagelistner interface on its WebView.
        assertNull(shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("imagelistner"));
    }

    @Test
    public void sharingWaitsForTheArticleAndTakesOneWithoutBody() {
        // An answer without articleinfo leaves the screen with no article, so share starts no
        // activity.
        server.answer("getArticleDetailV2", "{\"state\":1}");
        a = News.open(News.entry("{\"tag\":\"5\",\"bindid\":42,\"cateName\":\"About\"}"));
        menu(R.id.popmenu_share);
        assertNull(shadowOf(a).getNextStartedActivity());
        // The regex removes the body field, leaving an article with a title only, whose share text
        // has an empty second line; open also replaces a with the new screen.
        open(ARTICLE.replaceAll("\"body\":\"[^\"]*\",", ""), "Plant opens");
        menu(R.id.popmenu_share);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Plant opens\n\n"));
    }

    @Test
    public void collectingAsksAGuestToLogInAndReloadsAfterwards() {
        open(ARTICLE, "Plant opens");
        menu(R.id.popmenu_collect);
        // A guest's collect tap shows the log-in prompt and starts UserLogin for a result instead
        // of sending collectArticle.
        assertEquals(a.getString(R.string.fisrt_logon), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
        assertTrue(server.last("collectArticle") == null);
        // Counting requests before the login result lets the test check that the first request
        // afterwards reloads the article.
        final int before = server.requests.size();
        shadowOf(a).receiveResult(login, android.app.Activity.RESULT_OK, null);
        TestServer.waitFor(() -> server.requests.size() > before);
        assertEquals("getArticleDetailV2", TestServer.action(server.requests.get(before)));
    }

    @Test
    public void reviewingAsksAGuestToLogIn() {
        open(ARTICLE, "Plant opens");
        a.findViewById(R.id.mock_reply_edit).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // For a guest the review box stays hidden and UserLogin starts instead.
        assertFalse(a.findViewById(R.id.message_content).isShown());
    }

    @Test
    public void aServerErrorReplacesTheArticle() {
        // With state 0 the screen shows the msg text and hides both the article root and the menu
        // button.
        open("{\"state\":0,\"msg\":\"Withdrawn\"}", "Withdrawn");
        assertFalse(a.findViewById(R.id.articledetail_root).isShown());
        assertFalse(a.findViewById(R.id.btn_title_menu).isShown());
    }
}

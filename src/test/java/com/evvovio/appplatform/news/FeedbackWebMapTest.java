/*
 * Robolectric tests for three screens: the feedback form, the web page opened from a home-page
 * entry, and the map route to the company. Each test registers a canned reply for a server action
 * and drives the activity. It then checks the toasts, the views or the parameters that the server
 * recorded. The feedback test runs in two steps, an incomplete send followed by a complete one.
 * The two route tests wait until the map holds an overlay before they check anything, because the
 * route is drawn only after the position request returns.
 */
package com.evvovio.appplatform.news;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.news.ui.FeedbackActivity;
import com.evvovio.appplatform.news.ui.NewsMapNavigationActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback form, web page entry and the route to the company. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackWebMapTest extends News {

    @Test
    public void feedbackNeedsEveryFieldAndIsSent() {
        // The reply is registered before the activity is built, so the first request the screen
        // sends already gets it.
        server.answer("sendAppMsg", "{\"state\":1}");
        final FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.feedback_msg)).setText("The map is wrong");
        // Only the message field is filled at this point. The name check has to refuse the send
        // before any request is made, which the null from server.last confirms.
        a.findViewById(R.id.feedback_send).performClick();
        assertEquals(a.getString(R.string.feedback_no_name), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("sendAppMsg"));
        ((EditText) a.findViewById(R.id.feedback_name)).setText("Li");
        ((EditText) a.findViewById(R.id.feedback_email)).setText("li@mail.example");
        a.findViewById(R.id.feedback_send).performClick();
        // Finishing the activity is the signal that the send completed, so the toast and the
        // parameters are read only after it.
        TestServer.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals("The map is wrong", server.param("sendAppMsg", "msg"));
        assertEquals("Li", server.param("sendAppMsg", "name"));
        assertEquals("li@mail.example", server.param("sendAppMsg", "email"));
    }

    @Test
    public void webEntryShowsItsPage() {
        // An entry with tag 3 opens WebActivity. The page it loads must be the entry's webUrl, and
        // its cateName must appear among the texts on screen.
        WebActivity a = News.open(News.entry("{\"tag\":\"3\",\"cateName\":\"Our site\",\"webUrl\":\"http://site.example/about\"}"));
        assertEquals("http://site.example/about", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(News.shown(a).contains("Our site"));
    }

    @Test
    public void routeToTheCompanyIsDrawnFromHere() {
        // The device position and the company position served by the lbs action differ, so a route
        // between them can be drawn.
        TestServer.locate(28.19, 112.97);
        server.answer("lbs", "{\"state\":1,\"info\":{\"latitude\":\"28.23\",\"longitude\":\"112.94\"}}");
        NewsMapNavigationActivity a = Robolectric.buildActivity(NewsMapNavigationActivity.class, new Intent()).setup().get();
        final MapView map = (MapView) a.findViewById(R.id.bmapsView);
        // The overlay appears asynchronously once the lbs reply has been handled, so the test
        // polls instead of asserting straight away.
        TestServer.waitFor(() -> !map.getOverlays().isEmpty());
        assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);
        assertEquals(a.getString(R.string.Token), server.param("lbs", "token"));
    }

    @Test
    public void leavingTheRouteStopsTheLocationClient() throws Exception {
        TestServer.locate(28.19, 112.97);
        server.answer("lbs", "{\"state\":1,\"info\":{\"latitude\":\"28.23\",\"longitude\":\"112.94\"}}");
        ActivityController<NewsMapNavigationActivity> c = Robolectric.buildActivity(NewsMapNavigationActivity.class, new Intent()).setup();
        final MapView map = (MapView) c.get().findViewById(R.id.bmapsView);
        TestServer.waitFor(() -> !map.getOverlays().isEmpty());
        c.pause().stop().destroy();
        // The location client is read from the private locClient field by reflection. After pause,
        // stop and destroy it must no longer report itself as started.
        java.lang.reflect.Field client = NewsMapNavigationActivity.class.getDeclaredField("locClient");
        client.setAccessible(true);
        assertFalse(((LocationClient) client.get(c.get())).isStarted());
    }
}

/*
 * Tests the Circle prize wheel, started with a title and an activity id as extras. Without a login
 * it shows a dialog leading to UserLogin and never asks the server. With a login it asks
 * getActiveInfos and shows one of four messages in a dialog: the intro, a prize already won, no
 * chances left, or the activity is over. Closing the intro loads the activity page in a WebView,
 * resolved against the server origin.
 */
package com.evvovio.appplatform.common;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.Circle;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prize wheel (大转盘), started from a home entry with tag 88. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * activityId is sent as an int extra, and the server later receives it as the text "6".
     */
    static Circle start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Circle.class)
                .putExtra("parentname", "Lucky wheel").putExtra("activityId", 6);
        return Robolectric.buildActivity(Circle.class, intent).setup().get();
    }

    /** The message of the latest dialog ("" for one without it, like the progress dialog). */
    static String message() {
        // A dialog without a message view, such as the progress dialog, gives "", so waitFor keeps
        // polling until the real message appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** A logged-in player opens the wheel and the server answers. */
    private Circle play(String answer, final String shown) {
        // Each call sets its own answer and login and starts a new Circle, so one test can play
        // several times against the same server.
        server.answer("getActiveInfos", answer);
        BaseApplication.getInstance().setLoginUser(new Gson().fromJson("{\"userid\":\"42\"}", UserInfo.class));
        Circle circle = start();
        TestServer.waitFor(() -> shown.equals(message()));
        return circle;
    }

    @Test
    public void needsALoginFirst() {
        Circle circle = start();
        // The login prompt shows at once, before any request, so no waiting is needed.
        assertEquals(circle.getString(R.string.no_login), message());
        // The negative button opens login and finishes the wheel.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        assertTrue(circle.isFinishing());
        assertNull(server.last("getActiveInfos"));
    }

    @Test
    public void showsTheIntroThenLoadsTheWheelPage() {
        Circle circle = play("{\"state\":1,\"activitiesInfo\":{\"sn\":\"\",\"againCount\":2,"
                + "\"activityInfo\":\"Spin once a day\",\"activityUrl\":\"/wheel.html\"}}", "Spin once a day");
        // Both the user id and the activity id reach the server as parameters.
        assertEquals("42", server.param("getActiveInfos", "userId"));
        assertEquals("6", server.param("getActiveInfos", "activityId"));
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals("Lucky wheel", ((TextView) circle.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) circle.findViewById(R.id.webview);
        // The relative activityUrl "/wheel.html" must load as the server origin plus that path.
        assertEquals(server.server.url("/wheel.html").toString(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aWinnerOrAPlayerWithoutChancesOrAFailedRequestIsToldSoAndLeaves() {
        // A non-empty sn means a prize was won; the message is the had_award text followed by sn
        // and prize, giving "A123 , Tea set".
        Circle won = play("{\"state\":1,\"activitiesInfo\":{\"sn\":\"A123\",\"prizesInfo\":\"Tea set\",\"againCount\":1}}",
                RuntimeEnvironment.getApplication().getString(R.string.had_award) + "A123 , Tea set");
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(won.isFinishing());
        // An empty sn with againCount 0 gives no_chance, and state 0 gives activity_over whatever
        // msg holds.
        play("{\"state\":1,\"activitiesInfo\":{\"sn\":\"\",\"againCount\":0}}",
                won.getString(R.string.no_chance));
        play("{\"state\":0,\"msg\":\"Closed\"}", won.getString(R.string.activity_over));
    }
}

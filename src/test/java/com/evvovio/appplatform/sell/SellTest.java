package com.evvovio.appplatform.sell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.google.gson.Gson;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the mall tests: the stand-in server, a user, and short ways to drive screens. The
 * screen is tall so that whole lists are laid out.
 */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class SellTest {

    @Rule
    public final TestServer server = new TestServer();

    /** JSON written with ' for ". */
    protected static String j(String json) {
        // So texts inside test JSON cannot hold a literal '.
        return json.replace('\'', '"');
    }

    /** Answers the action with the JSON written with ' for ". */
    protected void answer(String action, String json) {
        server.answer(action, j(json));
    }

    /**
     * Replaces the logged-in user. Tests call it again to change the points, e.g. 20 then 100.
     */
    protected static UserInfo login(int points) {
        UserInfo user = new Gson().fromJson(j("{'userid':'7','username':'Ann','integral_amount':" + points + "}"),
                UserInfo.class);
        BaseApplication.getInstance().setLoginUser(user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass lets an intent that carries only extras start the screen. setup() runs it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(BaseApplication.getInstance(), screen)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected static String shown(Activity activity) {
        return TestServer.texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text. */
    protected static void waitShown(Activity activity, String text) {
        TestServer.waitFor(() -> shown(activity).contains(text));
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void assertStarted(Activity from, Class<?> screen) {
        Intent intent = next(from);
        // A screen that was never started compares as null and fails with the expected name, not
        // with a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The laid-out row view of a list or grid (header rows count). */
    protected static View row(AdapterView<?> list, int position) {
        // getChildAt counts only the laid-out children. Position 5 with first visible 3 is child
        // 2.
        TestServer.waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row of a list or grid (header rows count) as the user would. */
    protected static void tapRow(AdapterView<?> list, int position) {
        // Goes through the list's item click listener with the row's id, as a touch would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** Clicks the view and lets the screen settle (fragment changes, layout). */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted in the next 16 ms, such as fragment changes and layout.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The resource text filled in with the arguments, e.g. a price of "35.50".
     */
    protected static String str(int res, Object... args) {
        return BaseApplication.getInstance().getString(res, args);
    }
}

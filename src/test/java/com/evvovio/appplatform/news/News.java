package com.evvovio.appplatform.news;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the news tests share: the test server (open for each test, with the served theme), a
 * logged-in user, home-page entries, list taps and pulls.
 */
abstract class News {

    /**
     * The rule must be public for JUnit to apply it, and each test gets a fresh server.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void openServer() throws Exception {
        // Every test starts with this default theme. A test may call theme(json) to change it.
        theme();
    }

    /** The theme HomeActivity has loaded before any news screen opens. */
    static void theme(String json) {
        BaseApplication.getInstance().setThemeStyle(new Gson().fromJson(json, ThemeStyle.class));
    }

    static void theme() {
        theme("{\"controlShowTime\":\"1\",\"controlChangeAuto\":\"0\"}");
    }

    static void login(String userId) {
        // Only userid is set; every other UserInfo field keeps Gson's default.
        BaseApplication.getInstance().setLoginUser(new Gson().fromJson("{\"userid\":\"" + userId + "\"}", UserInfo.class));
    }

    /** The intent a home-page entry opens (AppConfig.intentConfig), e.g. {"tag":"4","cateName":"News"}. */
    static Intent entry(String categoryJson) {
        return AppConfig.intentConfig(new Gson().fromJson(categoryJson, Category.class), RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class is taken from the intent's component. If it does not match the caller's
            // type, a ClassCastException is raised where the result is assigned.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the n-th row of a list screen (the banner frame is the list's header); gives the screen it opens. */
    static Intent tap(NewsCommonListActivity list, int row) {
        ((ListView) list.findViewById(R.id.common_listview)).performItemClick(null, row + 1, 0);
        // This gives null if the tap started nothing.
        return shadowOf(list).getNextStartedActivity();
    }

    static String shown(Activity a) {
        // This covers the whole window, title bar included, but not toasts.
        return TestServer.texts(a.getWindow().getDecorView());
    }

    /** Drags the finger over the view: down then dy pixels (positive pulls down, negative pulls up). */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The start point keeps the drag inside the view. A pull of 300 goes from y 10 to 310; a
        // pull of -300 goes from y 400 to 100.
        float y = dy > 0 ? 10 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // A halfway move comes before the final one, so the view sees a drag and not a jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}

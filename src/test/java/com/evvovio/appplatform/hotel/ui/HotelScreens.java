package com.evvovio.appplatform.hotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Server and screen helpers shared by the hotel tests. */
public abstract class HotelScreens {

    protected TestServer server;

    @Before
    public void openServer() throws Exception {
        server = new TestServer();
    }

    @After
    public void closeServer() throws Exception {
        server.close();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity opened last, checked to be of this class. */
    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the activity opened last, with the intent it used. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return start(screen, next(from, screen));
    }

    static String shown(Activity a) {
        return TestServer.texts(a.getWindow().getDecorView());
    }

    static void waitShown(Activity a, String text) {
        TestServer.waitFor(() -> shown(a).contains(text));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks row pos of the list as a tap would. */
    static void clickRow(AdapterView<?> list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
    }

    /** The content of the window shown last (a popup window). */
    static View lastWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void login() {
        BaseApplication.getInstance().setUser_2(new Gson().fromJson("{\"userid\":\"u7\"}", UserInfo.class));
    }
}

/*
 * Base class for the hotel Robolectric tests. Each subclass gets a TestServer rule that answers
 * requests by action name with the JSON bodies defined here, and drives activities it builds
 * through start. Screens are chained by taking the intent an activity launched with next and
 * building the target from it with open. Assertions read visible text through shown or wait for it
 * with waitShown. The list fixtures each describe two pages, so paging code has a second page to
 * fetch, and login puts a user on the application singleton for screens that need one.
 */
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

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Server and screen helpers shared by the hotel tests. */
public abstract class HotelScreens {

    /**
     * One hotel on page 1 of 2 with totalRecords 2, so a list built from it has exactly one more
     * page to load, which HOTELS_PAGE2 supplies.
     */
    static final String HOTELS = "{\"state\":1,\"list\":[{\"id\":\"5\",\"nameCh\":\"湘江大酒店\",\"address\":\"五一大道1号\","
            + "\"tel\":\"0731-88880000\",\"startPrice\":\"199\",\"starLevel\":4,\"lat\":28.19,\"lng\":112.98}],"
            + "\"page\":{\"currentPage\":1,\"totalPages\":2,\"totalRecords\":2}}";
    static final String HOTELS_PAGE2 = "{\"state\":1,\"list\":[{\"id\":\"6\",\"nameCh\":\"橘子洲酒店\",\"startPrice\":\"299\","
            + "\"lat\":28.17,\"lng\":112.96}],\"page\":{\"currentPage\":2,\"totalPages\":2,\"totalRecords\":2}}";
    /**
     * Detail for hotel 5: desc is HTML, lat and lng arrive as strings rather than the list's
     * numbers, and reserve holds two groups of facility names.
     */
    static final String HOTEL_INFO = "{\"state\":1,\"info\":{\"nameCh\":\"湘江大酒店\",\"address\":\"五一大道1号\","
            + "\"tel\":\"0731-88880000\",\"startPrice\":\"199\",\"starLevel\":4,\"desc\":\"<p>江景客房</p>\","
            + "\"airport\":\"机场20公里\",\"lat\":\"28.19\",\"lng\":\"112.98\",\"attr\":[\"/a1.png\"],"
            + "\"reserve\":[{\"reserveTypeList\":[\"免费WiFi\",\"停车场\"]},{\"reserveTypeList\":[\"叫醒服务\"]}]}}";
    /**
     * Two rooms on page 1 of 2 (3 records in all), and the second has 0 rooms left, so screens can
     * be checked against a sold-out row; ROOMS_PAGE2 carries the third room.
     */
    static final String ROOMS = "{\"state\":1,\"list\":[" + room("r1", "标准间", 5, "2", "morning") + ","
            + room("r2", "大床房", 0, "2", "bed") + "],\"page\":{\"currentPage\":1,\"totalPages\":2,\"totalRecords\":3}}";
    static final String ROOMS_PAGE2 = "{\"state\":1,\"list\":[" + room("r3", "行政套房", 2, "3", "bed")
            + "],\"page\":{\"currentPage\":2,\"totalPages\":2,\"totalRecords\":3}}";

    /**
     * Every room gets the same user, web and integral prices; only id, name, rooms left, maxPeople
     * and its single attribute name vary.
     */
    static String room(String id, String name, int left, String maxPeople, String attr) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"userPrice\":\"188\",\"webPrice\":\"268\","
                + "\"integral\":\"0\",\"room\":" + left + ",\"maxPeople\":\"" + maxPeople + "\","
                + "\"attr\":[{\"name\":\"" + attr + "\",\"value\":20}]}";
    }

    /**
     * JUnit applies the rule around every test of each subclass, so each test starts with its own
     * server and answers.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * setup runs the activity through create, start and resume, so the returned screen has already
     * sent its start-up requests.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A single hotel's home page (its info, then its first rooms) as its home-page entry opens it. */
    HotelSimpleRoomListActivity singleHotel() {
        // Both answers are registered before the activity starts because it asks for the hotel
        // info and its rooms during setup.
        server.answer("hotelinfo", HOTEL_INFO).answer("room", ROOMS);
        HotelSimpleRoomListActivity rooms = start(HotelSimpleRoomListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), HotelSimpleRoomListActivity.class)
                .putExtra("parentname", "客房预订").putExtra("id", 5));
        // Returns only once the first room name is on screen, so callers get a loaded room list.
        waitShown(rooms, "标准间");
        return rooms;
    }

    /** The screen the activity opened last, checked to be of this class. */
    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from Robolectric's record of started
        // activities, so a second call returns the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the activity opened last, with the intent it used. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return start(screen, next(from, screen));
    }

    static String shown(Activity a) {
        // The texts are gathered from the whole decor view, so labels, list rows and headers of
        // this window all count.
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
        // The adapter builds a fresh row with no recycled view, and performItemClick hands that
        // row, its position and the adapter's id to the list's item-click listener.
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
    }

    /** The content of the window shown last (a popup window). */
    static View lastWindow() {
        // A popup is its own window and not in the activity's view tree, so the most recently
        // added window view is taken; with no windows this throws an index error.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    static void clickDialogButton(int id) {
        // Robolectric remembers the most recently shown dialog, so this acts on whichever dialog
        // opened last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void login() {
        // Only userid is set on the parsed user; every other field keeps its Gson default.
        BaseApplication.getInstance().setLoginUser(new Gson().fromJson("{\"userid\":\"u7\"}", UserInfo.class));
    }
}

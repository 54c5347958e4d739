package com.evvovio.appplatform.hotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.hotel.bean.HotelAttrBean;
import com.evvovio.appplatform.hotel.bean.HotelResult;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel detail, intro and facilities, a room, and booking it. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest extends HotelScreens {

    static final String ROOM = "{\"state\":1,\"info\":{\"id\":\"r1\",\"name\":\"标准间\",\"userPrice\":\"188\","
            + "\"webPrice\":\"268\",\"bedType\":\"大床\",\"breakfast\":\"双早\",\"maxPeople\":\"2\",\"room\":5,"
            + "\"desc\":\"<p>安静</p>\",\"attr\":[{\"name\":\"morning\",\"value\":20},{\"name\":\"bed\",\"value\":50}]}}";

    private static HotelAloneRoomActivity room() {
        return start(HotelAloneRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelAloneRoomActivity.class).putExtra("id", "r1").putExtra("parentname", "标准间"));
    }

    /** The hotel the detail screens stored before a booking. */
    private static void hotelShown() {
        BaseApplication.getInstance().setHotelInfo(new Gson().fromJson(HOTEL_INFO, HotelResult.class).getInfo());
    }

    @Test
    public void detailShowsTheHotelAndLeadsToRoomsPhoneMapAndFacilities() {
        server.answer("hotelinfo", HOTEL_INFO);
        HotelChainIntroductionActivity detail = start(HotelChainIntroductionActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), HotelChainIntroductionActivity.class)
                .putExtra("id", "5").putExtra("parentname", "湘江大酒店"));
        waitShown(detail, "五一大道1号");
        assertEquals("5", server.param("hotelinfo", "id"));
        assertTrue(shown(detail).contains("湘江大酒店\n五一大道1号"));
        assertTrue(shown(detail).contains("￥199起"));

        click(detail, R.id.hotel_room_book);
        Intent rooms = next(detail, HotelCommonListActivity.class);
        assertEquals(21, rooms.getIntExtra("common_listview_type", 0));
        assertEquals("5", rooms.getStringExtra("id"));
        click(detail, R.id.hotel_tel);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0731-88880000", dial.getDataString());
        click(detail, R.id.linearLayout1);
        assertEquals(112.98, next(detail, CommonMapNavigationActivity.class).getDoubleExtra("log", 0), 1e-9);
        click(detail, R.id.linearLayout2);
        next(detail, HotelServiceActivity.class);

        click(detail, R.id.hotel_traffic);
        assertTabShown(detail, R.id.text_traffic, R.id.img_traffic, R.id.hotel_traffic_info);
        click(detail, R.id.hotel_introduction);
        assertTabShown(detail, R.id.text_introduction, R.id.img_introduction, R.id.hotel_des);
    }

    @Test
    public void mapAndPhoneWaitForTheHotel() {
        HotelChainIntroductionActivity detail = Robolectric.buildActivity(HotelChainIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelChainIntroductionActivity.class)
                .putExtra("id", "5")).create().get(); // the hotel's answer is not in yet
        click(detail, R.id.linearLayout1);
        assertEquals(detail.getString(R.string.not_hotel_position), ShadowToast.getTextOfLatestToast());
        click(detail, R.id.hotel_tel);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The tab's label is highlighted and its arrow shows together with its text. */
    /** Picks the price row, arrival 12:00 to 14:00, a phone, the number of people and 张三 as guest and member. */
    private static void fillForm(HotelReserveActivity form, int priceRow, String people) {
        click(form, R.id.room_number);
        clickRow((AdapterView<?>) lastWindow().findViewById(R.id.hotel_price), priceRow);
        type(form, R.id.start_time, "12");
        type(form, R.id.end_time, "14");
        type(form, R.id.phone, "13800138000");
        type(form, R.id.number_people, people);
        type(form, R.id.check_in_people, "张三");
        type(form, R.id.check_in_vip, "张三");
    }

    private static void assertTabShown(Activity screen, int label, int arrow, int text) {
        assertEquals(screen.getResources().getColor(R.color.yellow_deep),
                ((TextView) screen.findViewById(label)).getCurrentTextColor());
        assertTrue(screen.findViewById(arrow).isShown() && screen.findViewById(text).isShown());
    }

    @Test
    public void introAndFacilitiesShowTheLoadedHotel() {
        HotelSimpleRoomListActivity rooms = singleHotel();
        click(rooms, R.id.linearLayout1);
        HotelIntroductionActivity intro = open(rooms, HotelIntroductionActivity.class);
        assertTrue(shown(intro).contains("五一大道1号") && shown(intro).contains("江景客房"));

        click(intro, R.id.linearLayout2);
        String facilities = shown(open(intro, HotelServiceActivity.class));
        assertTrue(facilities, facilities.contains("酒店设施\n免费WiFi\n停车场\n酒店服务\n叫醒服务"));
    }

    @Test
    public void roomShowsItsDetailAndBookingNeedsLogin() {
        server.answer("roomInfo", ROOM);
        HotelAloneRoomActivity room = room();
        waitShown(room, "会员价：￥188");
        assertEquals("r1", server.param("roomInfo", "id"));
        assertTrue(shown(room).contains("床型：大床"));

        click(room, R.id.reserve);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(room, UserLogin.class);
        login();
        click(room, R.id.reserve);
        Intent booking = next(room, HotelReserveActivity.class);
        assertEquals("r1", booking.getStringExtra("roomId"));
        assertEquals("2", booking.getStringExtra("maxPeople"));
        assertEquals(2, ((List<?>) booking.getSerializableExtra("attr")).size());
    }

    @Test
    public void bookingSendsTheFormAndGoesBackHome() {
        login();
        hotelShown();
        server.answer("roomInfo", ROOM).answer("reserve_hotel", "{\"state\":1}");
        HotelAloneRoomActivity room = room();
        waitShown(room, "会员价：￥188");
        click(room, R.id.reserve);
        HotelReserveActivity form = open(room, HotelReserveActivity.class);
        assertTrue(shown(form).contains("湘江大酒店\n标准间"));
        fillForm(form, 1, "3");
        ((TextView) ((ViewGroup) form.findViewById(R.id.colnum)).getChildAt(0).findViewById(R.id.check_in_people)).setText("李四");
        click(form, R.id.checkbox_morning);
        click(form, R.id.btn_commit_order);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        String today = Common.getToday();
        assertEquals("u7", server.param("reserve_hotel", "userId"));
        assertEquals("r1", server.param("reserve_hotel", "productId"));
        assertEquals(today, server.param("reserve_hotel", "occupyDate"));
        assertEquals(Common.getDate(today, 1), server.param("reserve_hotel", "departDate"));
        assertEquals("2", server.param("reserve_hotel", "orderCount"));
        assertEquals("12:00", server.param("reserve_hotel", "reachTime"));
        assertEquals("morning", server.param("reserve_hotel", "attr"));
        assertEquals("张三,李四", server.param("reserve_hotel", "names"));
        clickDialogButton(R.id.positiveButton);
        assertTrue(form.isFinishing() && room.isFinishing());
    }

    @Test
    public void bookingSendsTheBedOptionUnderItsOwnName() {
        login();
        hotelShown();
        server.answer("reserve_hotel", "{\"state\":1}");
        ArrayList<HotelAttrBean> attr = new ArrayList<HotelAttrBean>();
        attr.add(new Gson().fromJson("{\"name\":\"加床\",\"value\":50}", HotelAttrBean.class));
        HotelReserveActivity form = start(HotelReserveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelReserveActivity.class).putExtra("roomId", "r1").putExtra("attr", attr).putExtra("maxPeople", "2"));
        fillForm(form, 0, "2");
        click(form, R.id.checkbox_bed);
        click(form, R.id.btn_commit_order);
        TestServer.waitFor(() -> server.last("reserve_hotel") != null);
        assertEquals("加床", server.param("reserve_hotel", "attr"));
    }

    @Test
    public void bookingChecksTheFormBeforeSending() {
        login();
        hotelShown();
        HotelReserveActivity form = start(HotelReserveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelReserveActivity.class).putExtra("roomName", "标准间").putExtra("roomId", "r1")
                .putExtra("attr", new ArrayList<HotelAttrBean>()).putExtra("maxPeople", "2"));
        click(form, R.id.btn_commit_order);
        assertEquals(form.getString(R.string.feedback_enpty), ShadowToast.getTextOfLatestToast());
        click(form, R.id.room_number);
        clickRow((AdapterView<?>) lastWindow().findViewById(R.id.hotel_price), 0);
        type(form, R.id.check_in_people, "张三");
        type(form, R.id.check_in_vip, "张三");
        String[][] cases = {
            {"24", "14", "13800138000", "2", "feedback_time"},
            {"15", "14", "13800138000", "2", "feedback_time_error"},
            {"12", "14", "1380013800", "2", "phone_error"},
            {"12", "14", "12800138000", "2", "phone_error"},
            {"12", "14", "13800138000", "3", "people_number_error"},
        };
        for (String[] c : cases) {
            type(form, R.id.start_time, c[0]);
            type(form, R.id.end_time, c[1]);
            type(form, R.id.phone, c[2]);
            type(form, R.id.number_people, c[3]);
            click(form, R.id.btn_commit_order);
            int message = form.getResources().getIdentifier(c[4], "string", form.getPackageName());
            assertEquals(c[2], form.getString(message), ShadowToast.getTextOfLatestToast());
        }
        assertNull(server.last("reserve_hotel"));
    }
}

package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.hotel.bean.HotelSearchResult;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hotel and room lists with paging, the hotel map and the single hotel's room list. */
@RunWith(RobolectricTestRunner.class)
public class HotelListTest extends HotelScreens {

    /** The list as the search screen opens it. */
    private static HotelCommonListActivity hotelList() {
        return start(HotelCommonListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelCommonListActivity.class).putExtra("city", "12").putExtra("address", "")
                .putExtra("keyword", "").putExtra("common_listview_type", 81)
                .putExtra("startprice", "").putExtra("endprice", ""));
    }

    /** The room list as the hotel detail's book button opens it. */
    private static HotelCommonListActivity roomList() {
        return start(HotelCommonListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelCommonListActivity.class).putExtra("common_listview_type", 21).putExtra("id", "5"));
    }

    @Test
    public void hotelListPagesAndOpensTheDetail() {
        server.answer("hotel", HOTELS);
        HotelCommonListActivity list = hotelList();
        waitShown(list, "湘江大酒店");
        assertTrue(shown(list).contains("￥199起"));
        server.answer("hotel", HOTELS_PAGE2);
        list.onFooterRefresh(list.mPullToRefreshView);
        waitShown(list, "橘子洲酒店");
        assertEquals("2", server.param("hotel", "currentPage"));
        assertTrue(shown(list).contains("湘江大酒店"));

        clickRow(list.commonListView, 2);
        Intent detail = next(list, HotelChainIntroductionActivity.class);
        assertEquals("6", detail.getStringExtra("id"));
        assertEquals("橘子洲酒店", detail.getStringExtra("parentname"));
    }

    @Test
    public void hotelListAsksAgainAfterAFailedPull() {
        server.answer("hotel", HOTELS);
        HotelCommonListActivity list = hotelList();
        waitShown(list, "湘江大酒店");
        server.answer("hotel", "{\"state\":0,\"msg\":\"服务维护中\"}");
        list.onFooterRefresh(list.mPullToRefreshView);
        TestServer.waitFor(() -> list.getString(R.string.not_net).equals(ShadowToast.getTextOfLatestToast()));
        server.answer("hotel", HOTELS_PAGE2);
        list.onFooterRefresh(list.mPullToRefreshView);
        waitShown(list, "橘子洲酒店");
        assertEquals("2", server.param("hotel", "currentPage"));

        server.answer("hotel", "{\"state\":0,\"msg\":\"服务维护中\"}");
        for (int pull = 0; pull < 2; pull++) { // the second pull asks only once the first has failed
            int asked = server.requests.size();
            TestServer.waitFor(() -> {
                list.onHeaderRefresh(list.mPullToRefreshView);
                return server.requests.size() > asked;
            });
        }
    }

    @Test
    public void hotelMapShowsTheListedHotelsAndOpensOne() {
        TestServer.locate(28.18, 112.94);
        server.answer("hotel", HOTELS);
        HotelCommonListActivity list = hotelList();
        waitShown(list, "湘江大酒店");
        click(list, R.id.btn_title);
        HotelMapActivity map = open(list, HotelMapActivity.class);
        List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapsView)).getOverlays();
        TestServer.waitFor(() -> !overlays.isEmpty() && overlays.get(0) instanceof HotelMapActivity.MyOverlay);
        HotelMapActivity.MyOverlay markers = (HotelMapActivity.MyOverlay) overlays.get(0);
        assertEquals(1, markers.size());

        markers.onTap(0);
        PopupClickListener popup = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "pop"), "mListener");
        popup.onClickedPopup();
        assertEquals("5", next(map, HotelChainIntroductionActivity.class).getStringExtra("id"));
    }

    @Test
    public void hotelMapLeftWhileItsMarkersLoadDrawsNoMore() {
        TestServer.locate(28.18, 112.94);
        BaseApplication.getInstance().setHotelList(new Gson().fromJson(HOTELS, HotelSearchResult.class).getList());
        List<Runnable> loads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<HotelMapActivity> map = Robolectric.buildActivity(HotelMapActivity.class).setup();
        TestServer.waitFor(() -> !loads.isEmpty());
        map.pause().stop().destroy();
        loads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertTrue(((MapView) map.get().findViewById(R.id.bmapsView)).getOverlays().isEmpty());
    }

    @Test
    public void roomBookedFromTheSecondPageIsThatRoom() {
        login();
        server.answer("room", ROOMS);
        HotelCommonListActivity list = roomList();
        waitShown(list, "标准间");
        assertEquals("5", server.param("room", "id"));
        server.answer("room", ROOMS_PAGE2);
        list.onFooterRefresh(list.mPullToRefreshView);
        AdapterView<?> rows = list.commonListView;
        TestServer.waitFor(() -> rows.getAdapter().getCount() == 4); // the header and three rooms
        assertEquals("2", server.param("room", "currentPage"));

        rows.getAdapter().getView(3, null, rows).findViewById(R.id.hotel_room_book).performClick();
        Intent booking = next(list, HotelReserveActivity.class);
        assertEquals("r3", booking.getStringExtra("roomId"));
        assertEquals("行政套房", booking.getStringExtra("roomName"));
        assertEquals("3", booking.getStringExtra("maxPeople"));
        clickRow(rows, 1);
        assertEquals("r1", next(list, HotelAloneRoomActivity.class).getStringExtra("id"));
    }

    @Test
    public void singleHotelLoadsItsInfoThenPagesItsRooms() {
        HotelSimpleRoomListActivity rooms = singleHotel();
        assertEquals("5", server.param("hotelinfo", "id"));
        assertEquals("1", server.param("room", "currentPage"));
        assertTrue(shown(rooms).contains("订完"));
        server.answer("room", ROOMS_PAGE2);
        rooms.onFooterRefresh(null);
        waitShown(rooms, "行政套房");
        assertEquals("2", server.param("room", "currentPage"));
        assertTrue(shown(rooms).contains("大床房"));
    }

    @Test
    public void aSingleHotelsRoomsReloadOnEveryPullAfterAnEmptyAnswer() {
        server.answer("hotelinfo", HOTEL_INFO).answer("room", "{\"state\":1,\"list\":[]}");
        HotelSimpleRoomListActivity rooms = start(HotelSimpleRoomListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), HotelSimpleRoomListActivity.class).putExtra("id", 5));
        waitShown(rooms, rooms.getString(R.string.not_room));
        // A pull while the last one is pending is ignored, so each pull is repeated until it asks.
        for (int pull = 0; pull < 3; pull++) {
            if (pull == 2) {
                server.answer("room", ROOMS);
            }
            int asked = server.requests.size();
            TestServer.waitFor(() -> {
                rooms.onHeaderRefresh(null);
                return server.requests.size() > asked;
            });
        }
        waitShown(rooms, "标准间");
        assertFalse(shown(rooms).contains(rooms.getString(R.string.not_room)));
    }

    @Test
    public void listShowsTheServerErrorOrTheEmptyResult() {
        server.answer("hotel", "{\"state\":0,\"msg\":\"服务维护中\"}");
        HotelCommonListActivity failed = hotelList();
        waitShown(failed, "服务维护中");
        assertEquals(View.GONE, failed.mPullToRefreshView.getVisibility());

        server.answer("hotel", "{\"state\":1,\"list\":[],\"page\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":0}}");
        HotelCommonListActivity empty = hotelList();
        waitShown(empty, empty.getString(R.string.hotel_empty));
    }
}

package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My hotel orders, an order's detail, and cancelling from either. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest extends HotelScreens {

    static final String ORDERS = "{\"state\":1,\"list\":[{\"id\":\"o1\",\"nameCh\":\"湘江大酒店 标准间\","
            + "\"dealPrice\":\"416.00\",\"integral\":\"10\",\"ordercount\":\"2\",\"createtime\":\"2026-05-01 10:00\","
            + "\"tradeStatus\":\"未付款\",\"status\":0}]}";
    static final String ORDER = "{\"state\":1,\"info\":{\"orderId\":\"H0501\",\"status\":0,\"entityName\":\"湘江大酒店\","
            + "\"housename\":\"标准间\",\"createtime\":\"2026-05-01 10:00\",\"name\":\"张三\",\"names\":[\"张三\",\"李四\"],"
            + "\"dealPrice\":\"416.00\",\"userPrice\":188,\"integral\":\"10\",\"ordercount\":\"2\","
            + "\"serverlist\":[{\"name\":\"morning\",\"value\":20}]}}";

    /** The orders screen as the home page's tag 82 opens it. */
    private static ActivityController<HotelOrderActivity> orders() {
        return Robolectric.buildActivity(HotelOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelOrderActivity.class).putExtra("parentname", "我的订单")
                .putExtra("currindex", R.id.need_pay_order).putExtra("tradeStatus", "bepaid")).setup();
    }

    private static int ordersRequests(TestServer server) {
        int n = 0;
        for (okhttp3.mockwebserver.RecordedRequest r : server.requests) {
            n += "myOrders".equals(TestServer.action(r)) ? 1 : 0;
        }
        return n;
    }

    private static int tabsShown(HotelOrderActivity a) {
        return ((ViewGroup) a.findViewById(R.id.order_type)).getChildCount();
    }

    @Test
    public void ordersNeedLogin() {
        HotelOrderActivity orders = orders().get();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.mystore_none_relative).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.order_layout).getVisibility());
        click(orders, R.id.mystore_login_btn);
        next(orders, UserLogin.class);
    }

    @Test
    public void openedOnTheOtherTabListsTheOtherOrders() {
        login();
        server.answer("myOrders", ORDERS);
        Robolectric.buildActivity(HotelOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelOrderActivity.class).putExtra("currindex", R.id.other_order)).setup();
        TestServer.waitFor(() -> ordersRequests(server) == 1);
        assertEquals("1", server.param("myOrders", "tradeStatus"));
    }

    @Test
    public void cancellingFromTheListReloadsItAndStays() {
        login();
        server.answer("myOrders", ORDERS).answer("unorder", "{\"state\":1}");
        HotelOrderActivity orders = orders().get();
        waitShown(orders, "湘江大酒店 标准间");
        assertEquals("u7", server.param("myOrders", "userId"));
        assertEquals("0", server.param("myOrders", "tradeStatus"));

        AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.order_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cancle_book).performClick();
        clickDialogButton(R.id.positiveButton);
        TestServer.waitFor(() -> ordersRequests(server) == 2);
        assertEquals("o1", server.param("unorder", "id"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertFalse(orders.isFinishing());
        assertEquals(1, tabsShown(orders));
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelReloadsTheList() {
        login();
        server.answer("myOrders", ORDERS).answer("orderinfo", ORDER).answer("unorder", "{\"state\":1}");
        ActivityController<HotelOrderActivity> controller = orders();
        HotelOrderActivity orders = controller.get();
        waitShown(orders, "湘江大酒店 标准间");
        clickRow((AdapterView<?>) orders.findViewById(R.id.order_listview), 0);
        Intent request = next(orders, HotelOrderDetailActivity.class);
        HotelOrderDetailActivity detail = start(HotelOrderDetailActivity.class, request);
        waitShown(detail, "H0501");
        assertEquals("o1", server.param("orderinfo", "id"));
        String text = shown(detail);
        assertTrue(text.contains("标准间\nx2\n￥188.00\n加早餐\nx1\n￥20.00\n积分\n20\n订单金额\n416.00"));
        assertTrue(text.contains("张三\n李四"));

        click(detail, R.id.tv_pay);
        clickDialogButton(R.id.positiveButton);
        TestServer.waitFor(detail::isFinishing);
        assertEquals("o1", server.param("unorder", "id"));
        controller.pause().stop().restart(); // the result comes after onStart, before onResume
        shadowOf(orders).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        controller.resume();
        TestServer.waitFor(() -> ordersRequests(server) == 2);
        assertEquals(1, tabsShown(orders));
    }
}

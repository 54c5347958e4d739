/*
 * Robolectric tests that walk the shop from cart to checkout, through addresses and the order
 * list, to what each order state allows. Each test queues a canned JSON reply per server action
 * with answer, drives the screens with clicks, and checks both what is shown and the parameters
 * the request carried. Screens are chained by starting the next one with the intent the previous
 * one fired. Picker results are handed back with receiveResult, since no real activity stack runs
 * here. State shared across screens lives in the application's goods items and login user, and in
 * the server's request log.
 */
package com.evvovio.appplatform.sell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.view.RatingView;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.ChooseExpressActivity;
import com.evvovio.appplatform.sell.ui.GoodsCommentActivity;
import com.evvovio.appplatform.sell.ui.MGRAddressActivity;
import com.evvovio.appplatform.sell.ui.OrderActivity;
import com.evvovio.appplatform.sell.ui.OrderDetailActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.RefundDetailActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.ShoppingCartActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, addresses, the order list and what an order allows. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends SellTest {

    /**
     * One line of two tea pots at 35.50, so the goods come to 71.00; the checkout totals below are
     * built on that figure.
     */
    static final String CART = "{'state':1,'goodsList':[{'goodsId':'11','goods_name':'Tea pot','shop_price':35.5,'buyNum':2,"
            + "'spacId':'5'}]}";
    /**
     * A single address whose id a1 is later expected in the order and address requests.
     */
    static final String ADDRESSES = "{'state':1,'addressList':[{'address_id':'a1','province':'Hubei','city':'Wuhan',"
            + "'address':'1 Lake Rd','consignee':'Ann','mobile':'139'}]}";

    /** Opens the picker the order screen asked for, taps its row and hands the choice back. */
    private void pick(Activity order, int clickId, Class<? extends Activity> picker, int row) {
        // The click has to come first: it is what makes the order screen fire the picker intent
        // that next then reads.
        click(order, clickId);
        Intent asked = next(order);
        // A copy of the intent is passed, so nothing the picker does to its own intent can alter
        // the one receiveResult uses to find the order screen's request.
        Activity screen = start(picker, new Intent(asked));
        // The express picker lays out its rows under a different list id from the shared common
        // list screen, so the id is chosen by picker class.
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(picker == ChooseExpressActivity.class
                ? R.id.listview : R.id.common_listview);
        tapRow(list, row);
        // Delivers the picker's result code and data to the order screen as the answer to the
        // intent it started, which is how the choice reaches the order.
        shadowOf(order).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void chooseAddressAndExpress(Activity order) {
        answer("mall_getAddress", ADDRESSES);
        // The single EMS option costs 12, so with the 71.00 of goods the order stands at 83.00
        // before any coupon.
        answer("mall_getGoodsSendType", "{'state':1,'sendTypeList':[{'sendtype_id':'2','name':'EMS','price':12}]}");
        pick(order, R.id.choose_address, SellCommonListActivity.class, 1);
        pick(order, R.id.choose_express, ChooseExpressActivity.class, 0);
    }

    @Test
    public void cartChecksOutAnOrderThatIsPaidInItsDetailAndTheCartReloads() {
        login(0);
        answer("mall_getShoppingCart", CART);
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent(BaseApplication.getInstance(), ShoppingCartActivity.class).putExtra("parentname", "Cart")).setup();
        waitShown(cart.get(), "Tea pot");
        click(cart.get(), R.id.btn_cart_settle);
        ActivityController<AddOrderActivity> checkout = Robolectric.buildActivity(AddOrderActivity.class,
                next(cart.get())).setup();
        AddOrderActivity order = checkout.get();
        click(order, R.id.btn_commit_order);
        // Committing before an address is chosen must stop at a toast rather than send an order.
        assertEquals(str(R.string.please_select_address), toast());

        chooseAddressAndExpress(order);
        answer("mall_getCoupons", GoodsListTest.COUPONS);
        pick(order, R.id.choose_coupon, SellCommonListActivity.class, 2);
        // 73.00 is the 83.00 of goods and EMS after the chosen coupon, and the same 73.0 must
        // appear as orderamount in the sent order.
        assertTrue(shown(order).contains(str(R.string.group_good_price, "73.00")));
        answer("mall_addOrder", "{'state':1,'detail':{'order_id':'o1','order_sn':'SN1','extension_code':'',"
                + "'order_amount':73,'order_status':0}}");
        click(order, R.id.btn_commit_order);
        // Waits for both the request and the checkout closing, because the next screen is only
        // read from what the finished checkout started.
        TestServer.waitFor(() -> server.last("mall_addOrder") != null && order.isFinishing());
        String sent = server.param("mall_addOrder", "params");
        // Each fragment ties one earlier choice to the JSON in the params field: address a1,
        // shipping 2, coupon c2, the cart line and the discounted total.
        for (String part : new String[]{"\"addressid\":\"a1\"", "\"shippingid\":\"2\"", "\"couponid\":\"c2\"",
                "\"goodsid\":\"11\"", "\"goodsnumber\":\"2\"", "\"orderamount\":73.0"}) {
            assertTrue(sent, sent.contains(part));
        }
        OrderDetailActivity detail = start(OrderDetailActivity.class, next(order));
        assertTrue(shown(detail).contains(str(R.string.order_number, "SN1")));
        assertTrue(shown(detail).contains(str(R.string.now_pay)));

        // Destroying the checkout is what must empty the application's goods items; the cart then
        // reloads from the server on resume.
        checkout.pause().stop().destroy();
        assertTrue(BaseApplication.getInstance().getGoodsItems().isEmpty());
        answer("mall_getShoppingCart", "{'state':1,'goodsList':[]}");
        // Pausing and resuming the same cart controller makes it fetch again, now receiving the
        // empty list queued just above.
        cart.pause().resume();
        waitShown(cart.get(), str(R.string.cart_empty));
    }

    @Test
    public void aCouponIsCheckedAgainstTheGoodsPriceAndACancelledOneIsNotSent() {
        login(0);
        answer("mall_getShoppingCart", CART);
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent().putExtra("parentname", "Cart"));
        waitShown(cart, "Tea pot");
        click(cart, R.id.btn_cart_settle);
        AddOrderActivity order = start(AddOrderActivity.class, next(cart));
        chooseAddressAndExpress(order);
        // Goods 71.00: each coupon asks for 70.00, which the total after the first one (68.00) misses.
        answer("mall_getCoupons", "{'state':1,'couponslist':[{'id':'c3','couponSn':'Autumn','amount':15,"
                + "'min_amount':70,'state':0},{'id':'c4','couponSn':'Winter','amount':5,'min_amount':70,'state':0}]}");
        // Picking the second coupon after the first checks that its minimum is compared with the
        // 71.00 goods price, not with the total the first coupon already reduced.
        pick(order, R.id.choose_coupon, SellCommonListActivity.class, 1);
        pick(order, R.id.choose_coupon, SellCommonListActivity.class, 2);
        assertTrue(shown(order).contains("Winter"));

        // Cancelling drops the chosen coupon, so the order goes out at the full 83.00 and with no
        // couponid key at all.
        click(order, R.id.cancel);
        answer("mall_addOrder", "{'state':1,'detail':{'order_id':'o1','extension_code':'','order_amount':83}}");
        click(order, R.id.btn_commit_order);
        TestServer.waitFor(() -> server.last("mall_addOrder") != null);
        String sent = server.param("mall_addOrder", "params");
        assertTrue(sent, sent.contains("\"orderamount\":83.0") && !sent.contains("couponid"));
    }

    /** The checkout of two tea pots at 35.50 (71.00), as a product page hands them on. */
    private AddOrderActivity order() {
        login(0);
        // Places the goods in the application's list the way a product page does before opening
        // checkout, so no cart request is needed.
        BaseApplication.getInstance().getGoodsItems().add(new Gson().fromJson(
                j("{'goodsId':'11','goods_name':'Tea pot','shop_price':35.5,'buyNum':2}"), GoodDetail.class));
        return start(AddOrderActivity.class, new Intent().putExtra("activity_type", "common"));
    }

    @Test
    public void anOrderOpensWithItsTotalUnderACommaLocale() {
        // The default locale is JVM-wide, so it is saved here and restored in finally to keep the
        // German setting out of later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AddOrderActivity order = order();
            // Under Germany a default-locale format would read 71,00; the total must still show
            // 71.00.
            assertTrue(shown(order).contains(str(R.string.group_good_price, "71.00")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aCouponAboveTheTotalMakesAFreeOrderNotANegativeOne() {
        AddOrderActivity order = order();
        chooseAddressAndExpress(order);
        // A 100 coupon with a minimum of 10 on the 83.00 order would give -17.00 if subtracted
        // blindly; the order must go out at 0.0.
        answer("mall_getCoupons", "{'state':1,'couponslist':[{'id':'c5','couponSn':'Gift','amount':100,'min_amount':10,"
                + "'state':0}]}");
        pick(order, R.id.choose_coupon, SellCommonListActivity.class, 1);
        answer("mall_addOrder", "{'state':1,'detail':{'order_id':'o3','extension_code':'','order_amount':0}}");
        click(order, R.id.btn_commit_order);
        TestServer.waitFor(() -> server.last("mall_addOrder") != null);
        String sent = server.param("mall_addOrder", "params");
        assertTrue(sent, sent.contains("\"orderamount\":0.0"));
    }

    @Test
    public void cartAsksAGuestToLogIn() {
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent().putExtra("parentname", "Cart"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.mystore_none_relative).getVisibility());
        assertEquals(null, server.last("mall_getShoppingCart"));
        click(cart, R.id.mystore_login_btn);
        assertStarted(cart, UserLogin.class);
    }

    @Test
    public void aPointsOrderWithoutCashIsDoneAtOnce() {
        // Logs in with 100 so that the 50-point order leaves the 50 asserted at the end.
        login(100);
        answer("mall_getgooddetail", ProductDetailTest.DETAIL);
        ProductDetailActivity goods = start(ProductDetailActivity.class, ProductDetailTest.detail("integralMall"));
        waitShown(goods, "Tea pot");
        // On a points product the add-to-cart button leads straight to checkout, so its started
        // intent opens the order screen.
        click(goods, R.id.add_to_cart);
        AddOrderActivity order = start(AddOrderActivity.class, next(goods));
        chooseAddressAndExpress(order);
        answer("mall_addOrder", "{'state':1,'detail':{'order_id':'o2','extension_code':'integralMall','integral':50,"
                + "'order_amount':0}}");
        click(order, R.id.btn_commit_order);
        // With no cash due, success is announced as soon as the order is accepted, with no payment
        // step.
        TestServer.waitFor(() -> str(R.string.buy_success).equals(toast()));
        assertTrue(server.param("mall_addOrder", "params").contains("\"integral\":\"50\""));
        // The user's points must drop by the integral the server reported, 100 less 50.
        assertEquals(50, BaseApplication.getInstance().getLoginUser().getIntegral_amount());
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        login(0);
        answer("mall_getAddress", ADDRESSES);
        answer("mall_userAddress", "{'state':1}");
        answer("update_userAddress", "{'state':1}");
        SellCommonListActivity list = start(SellCommonListActivity.class,
                new Intent().putExtra("common_listview_type", 13).putExtra("parentname", "Addresses"));
        waitShown(list, "1 Lake Rd");
        // Row 1 holds the one address, and its edit button opens the editor for that address.
        row((ListView) list.findViewById(R.id.common_listview), 1).findViewById(R.id.tv_address_edit).performClick();
        Intent edit = next(list);
        MGRAddressActivity editor = start(MGRAddressActivity.class, new Intent(edit));
        EditText city = (EditText) editor.findViewById(R.id.et_city);
        // The editor comes prefilled from the chosen address.
        assertEquals("Wuhan", city.getText().toString());
        city.setText("Hankou");
        click(editor, R.id.btn_save_address);
        TestServer.waitFor(() -> editor.isFinishing());
        // The update goes to its own action and carries the address id, so it changes the existing
        // address rather than adding one.
        assertEquals("a1", server.param("update_userAddress", "addressId"));
        assertEquals("Hankou", server.param("update_userAddress", "city"));
        // Returning the editor's result to the list must make it fetch addresses again.
        shadowOf(list).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        // Two mall_getAddress requests: the first load plus the reload after the edit.
        TestServer.waitFor(() -> server.requests.stream().filter(r -> TestServer.action(r).equals("mall_getAddress")).count() == 2);

        // The same edit intent opens the editor again so that its delete button acts on address
        // a1.
        MGRAddressActivity remover = start(MGRAddressActivity.class, new Intent(edit));
        click(remover, R.id.btn_delete_address);
        TestServer.waitFor(() -> remover.isFinishing());
        assertEquals("delete", server.param("mall_userAddress", "operating"));
        assertEquals("a1", server.param("mall_userAddress", "addressId"));

        // The title button on the address list starts the editor in add mode.
        click(list, R.id.btn_title);
        MGRAddressActivity adder = start(MGRAddressActivity.class, next(list));
        int[] fields = {R.id.et_consignee, R.id.et_mobile, R.id.et_province, R.id.et_city, R.id.et_address};
        // Each field gets a value made from its own id, so every sent field can be traced back to
        // the box it came from.
        for (int field : fields) {
            ((EditText) adder.findViewById(field)).setText("x" + field);
        }
        click(adder, R.id.btn_save_address);
        TestServer.waitFor(() -> str(R.string.add_address_success).equals(toast()));
        // Adding and deleting share the mall_userAddress action and differ only in the operating
        // parameter.
        assertEquals("add", server.param("mall_userAddress", "operating"));
        assertEquals("x" + R.id.et_consignee, server.param("mall_userAddress", "consignee"));
    }

    /**
     * Three orders: unpaid, paid but not sent, and received, each of which draws its pay button
     * differently.
     */
    static final String ORDERS = "{'state':1,'orderList':[{'orderId':'o1','ordersn':'SN1','orderAmount':73,'orderStatus':0},"
            + "{'orderId':'o2','ordersn':'SN2','orderStatus':1,'shippingStatus':0},"
            + "{'orderId':'o3','ordersn':'SN3','orderStatus':1,'shippingStatus':2}],"
            + "'pageinfo':{'currentPage':1,'totalPages':1,'totalRecords':3}}";

    @Test
    public void ordersAreListedByStatusForAUser() {
        Intent intent = new Intent().putExtra("currindex", R.id.need_pay_order).putExtra("tradeStatus", "bepaid")
                .putExtra("parentname", "Orders");
        OrderActivity guest = start(OrderActivity.class, intent);
        // Without a login the order screen shows the not-logged-in layout instead of a list.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.mystore_none_relative).getVisibility());

        login(0);
        answer("mall_orderlist", ORDERS);
        OrderActivity orders = start(OrderActivity.class, intent);
        waitShown(orders, "SN1");
        // The tradeStatus extra in the starting intent becomes the filter sent with the list
        // request.
        assertEquals("bepaid", server.param("mall_orderlist", "tradeStatus"));
        row((ListView) orders.findViewById(R.id.order_listview), 0).performClick();
        // Detail is started for a result, so the list can react when an order changes there.
        Intent detail = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("orderId"));
        // An unpaid order's row built from a not-sent (grey) and from a received (hidden) row.
        ListView list = (ListView) orders.findViewById(R.id.order_listview);
        for (int earlier : new int[]{1, 2}) {
            // Passes the view of row 1 or row 2 as the recycled view for row 0, so any hiding or
            // greying left on the pay button from the earlier row would show up here.
            View pay = list.getAdapter().getView(0, list.getAdapter().getView(earlier, null, list), list)
                    .findViewById(R.id.btn_pay);
            assertTrue(pay.getVisibility() == View.VISIBLE && pay.isClickable());
            assertEquals(R.drawable.big_red_button_disable, shadowOf(pay.getBackground()).getCreatedFromResId());
        }
        answer("mall_orderlist", "{'state':1,'orderList':[]}");
        // Switching tab sends a new filter, and an empty reply must show the no-order text.
        click(orders, R.id.need_receipt_order);
        waitShown(orders, str(R.string.no_order));
        assertEquals("uponreceipt", server.param("mall_orderlist", "tradeStatus"));
    }

    /**
     * Status and shipping go straight into the reply, so openOrder(1, 2) gives order_status 1 and
     * shipping_status 2; the tests call it with 0/0, 1/1, 1/0 and 1/2.
     */
    private OrderDetailActivity openOrder(int status, int shipping) {
        login(0);
        answer("mall_getOrderDetail", "{'state':1,'detail':{'order_id':'o1','order_sn':'SN1','order_status':" + status
                + ",'shipping_status':" + shipping + ",'order_amount':73,'goodsList':[{'id':'11','name':'Tea pot',"
                + "'nowPrice':35.5,'num':2}]}}");
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "o1")
                .putExtra("tradeStatus", status));
        waitShown(detail, "Tea pot");
        return detail;
    }

    @Test
    public void anUnpaidOrderIsPaidOnTheServersPageOrCancelled() {
        OrderDetailActivity detail = openOrder(0, 0);
        // For an unpaid order the pay button loads the server's payment page in the screen's own
        // WebView instead of calling an API.
        click(detail, R.id.btn_order_pay);
        String page = shadowOf((WebView) detail.findViewById(R.id.pay_webview)).getLastLoadedUrl();
        assertTrue(page, page.contains("a=mall_setOrderPayed") && page.contains("order_id=o1"));
        answer("setOrderCancel", "{'state':1}");
        click(detail, R.id.btn_order_cancel);
        // Cancelling asks for confirmation first; only the dialog's positive button sends
        // setOrderCancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestServer.waitFor(() -> str(R.string.order_operate_success).equals(toast()));
        assertEquals("o1", server.param("setOrderCancel", "order_id"));
        // The detail screen sets result code 20 so the list that started it can see the order
        // changed.
        assertEquals(20, shadowOf(detail).getResultCode());
    }

    @Test
    public void aSentOrderIsConfirmedAsReceived() {
        OrderDetailActivity detail = openOrder(1, 1);
        answer("mall_setOrderOpera", "{'state':1}");
        // On a sent order the same pay button confirms receipt, sending operating=confirm.
        click(detail, R.id.btn_order_pay);
        TestServer.waitFor(() -> str(R.string.order_operate_success).equals(toast()));
        assertEquals("confirm", server.param("mall_setOrderOpera", "operating"));
    }

    @Test
    public void aPaidOrderNotSentAsksForARefund() {
        OrderDetailActivity detail = openOrder(1, 0);
        click(detail, R.id.btn_order_refund);
        Intent asked = next(detail);
        // The refund screen is told the order's status through the tradeStatus extra.
        assertEquals(1, asked.getIntExtra("tradeStatus", 0));
        RefundDetailActivity refund = start(RefundDetailActivity.class, new Intent(asked));
        ((EditText) refund.findViewById(R.id.apply_refund_account)).setText("acct-9");
        ((EditText) refund.findViewById(R.id.apply_refund_reason)).setText("Wrong colour");
        answer("setOrderRefundApply", "{'state':1}");
        click(refund, R.id.apply_btn);
        TestServer.waitFor(() -> server.last("setOrderRefundApply") != null);
        assertEquals("o1", server.param("setOrderRefundApply", "orderid"));
        assertEquals("acct-9", server.param("setOrderRefundApply", "liupayaccount"));
    }

    @Test
    public void aReceivedOrderIsReviewed() {
        OrderDetailActivity detail = openOrder(1, 2);
        // On a received order the pay button opens the review screen for the order's goods.
        click(detail, R.id.btn_order_pay);
        Intent asked = next(detail);
        assertEquals(GoodsCommentActivity.class.getName(), asked.getComponent().getClassName());
        GoodsCommentActivity review = start(GoodsCommentActivity.class, new Intent(asked));
        waitShown(review, "Tea pot");
        View item = row((ListView) review.findViewById(R.id.comment_goods_list), 0);
        // The comment button opens the row's input before text can be entered.
        item.findViewById(R.id.comment_btn).performClick();
        ((EditText) item.findViewById(R.id.et_goods_content)).setText("Pours well");
        answer("mall_setEvaluate", "{'state':1}");
        item.findViewById(R.id.btn_commit_comment).performClick();
        TestServer.waitFor(() -> str(R.string.comment_success).equals(toast()));
        assertEquals("Pours well", server.param("mall_setEvaluate", "evaluate"));
        assertEquals("o1", server.param("mall_setEvaluate", "order_id"));
        // No star was tapped, so the 5 sent is the rating a row starts with.
        assertEquals("5", server.param("mall_setEvaluate", "rating"));
    }

    @Test
    public void aReviewRowKeepsItsOwnRatingAndTextWhenItsViewIsReused() {
        login(0);
        answer("mall_getOrderDetail", "{'state':1,'detail':{'order_id':'o1','goodsList':[{'id':'11','name':'Tea pot'},"
                + "{'id':'12','name':'Cup'}]}}");
        GoodsCommentActivity review = start(GoodsCommentActivity.class, new Intent().putExtra("orderId", "o1"));
        waitShown(review, "Cup");
        ListView list = (ListView) review.findViewById(R.id.comment_goods_list);
        View pot = row(list, 0);
        pot.findViewById(R.id.comment_btn).performClick();
        ((ViewGroup) pot.findViewById(R.id.raing_view)).getChildAt(2).performClick();
        ((EditText) pot.findViewById(R.id.et_goods_content)).setText("Pours well");
        // Reusing the tea pot's view for the cup must not carry its text over, so each row's input
        // has to be kept per item, not in the view.
        View cup = list.getAdapter().getView(1, pot, list);
        assertEquals("", ((EditText) cup.findViewById(R.id.et_goods_content)).getText().toString());
        // Binding the tea pot back onto the reused view must restore both its text and its rating.
        pot = list.getAdapter().getView(0, cup, list);
        assertEquals("Pours well", ((EditText) pot.findViewById(R.id.et_goods_content)).getText().toString());
        assertEquals(3, ((RatingView) pot.findViewById(R.id.raing_view)).getRating());
    }
}

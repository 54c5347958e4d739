/*
 * Shows one order and acts on it. The order comes either ready-made in the intent or from
 * getOrder. paddingOrder fills the views and stores the order in order and orderId, which onClick
 * and orderParams then read. paddingStatus turns the order and shipping status into the status
 * text and decides which of the three buttons show and what they say. onClick uses the same two
 * values to decide what a press does. Changes are posted through operateOrder or go through the
 * payment WebView; both set ORDER_RESULT_CODE and reload the order with getOrder.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.OrderDetail;
import com.evvovio.appplatform.sell.bean.OrderResultBean;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情: shows one order, either the "detailOrder" just created by AddOrderActivity or the one
 * loaded by the "orderId" extra, and offers what its state allows: pay or cancel an unpaid order,
 * apply for a refund or a return, confirm receipt, review the goods. Any change answers result
 * code 20 to the order list.
 */
public class OrderDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener {

        /**
         * contentView and unexpectedLayout take turns: paddingOrder shows the content, and
         * onErrorResponse shows the error layout only while no order has been shown.
         */
        private ScrollView contentView;
    private FrameLayout unexpectedLayout;
    private TextView orderNumber;
    private TextView orderTime;
    private TextView orderStatus;
    private TextView consignee;
    private TextView address;
    private TextView shippingName;
    private LinearLayout goodsLayout;
    private TextView goodsAmount;
    private TextView shippingFee;
    private TextView couponPrice;
    private TextView orderAmount;
    private TextView orderScore;
    private LinearLayout payLayout;
    private Button cancelBtn;
    private Button refundBtn;
    private Button payBtn;
    private WebView payWebView;

    /**
     * Formats amounts with two decimals and at least one integer digit. With grouping turned off
     * in onCreate, 1234.5 prints as 1234.50 and 0.5 as 0.50.
     */
    private final DecimalFormat format = new DecimalFormat("##0.00");
    private String orderId;
    /**
     * Null until the first detail arrives. onClick ignores presses until then, and onErrorResponse
     * uses it to choose between a full error view and a toast.
     */
    private OrderDetail order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        super.onCreate(savedInstanceState);
        setLeftButton();
        setTitleText(R.string.order_detail);
        format.setGroupingUsed(false);

        contentView = (ScrollView) findViewById(R.id.order_scrollview);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        orderNumber = (TextView) findViewById(R.id.tv_order_number);
        orderTime = (TextView) findViewById(R.id.tv_order_time);
        orderStatus = (TextView) findViewById(R.id.tv_order_status);
        consignee = (TextView) findViewById(R.id.tv_consignee);
        address = (TextView) findViewById(R.id.tv_address);
        shippingName = (TextView) findViewById(R.id.tv_shipping_name);
        goodsLayout = (LinearLayout) findViewById(R.id.product_list_layout);
        goodsAmount = (TextView) findViewById(R.id.tv_goods_amount);
        shippingFee = (TextView) findViewById(R.id.tv_shipping_fee);
        couponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        orderAmount = (TextView) findViewById(R.id.tv_order_amount);
        orderScore = (TextView) findViewById(R.id.tv_order_score);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        cancelBtn = (Button) findViewById(R.id.btn_order_cancel);
        refundBtn = (Button) findViewById(R.id.btn_order_refund);
        payBtn = (Button) findViewById(R.id.btn_order_pay);
        cancelBtn.setOnClickListener(this);
        refundBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        payWebView = (WebView) findViewById(R.id.pay_webview);
        // JavaScript is enabled for the payment page, and PayWebViewClient checks each finished
        // page for the success addresses.
        payWebView.getSettings().setJavaScriptEnabled(true);
        payWebView.setWebViewClient(new PayWebViewClient());

        // orderId is needed only when the detail has to be fetched. A detail passed in supplies
        // its own id in paddingOrder.
        orderId = getIntent().getStringExtra("orderId");
        OrderResultBean result = (OrderResultBean) getIntent().getSerializableExtra("detailOrder");
        // A detail passed in is shown without any request; otherwise getOrder loads it by orderId.
        if (result != null && result.getDetail() != null) {
            paddingOrder(result.getDetail());
        } else {
            getOrder();
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrder() {
        showProgress();
        String url = Utils.createServerUrl(AppGrobalVars.G_URL_GETORDERDETAIL);
        // This activity handles both the reply in onResponse and the failure in onErrorResponse.
        BaseApplication.getInstance().getVolleyHttpClient().post(url, OrderResultBean.class, null, orderParams(),
                this, null, this, false);
    }

    private Map<String, String> orderParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Used for load, cancel, confirm and pay. It needs a signed-in user and takes orderId as
        // set from the intent or by paddingOrder.
        params.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("order_id", orderId);
        return params;
    }

    /**
     * Posts an order change (cancel, confirm receipt); on success the order is loaded again and
     * the list that opened this screen is told to refresh.
     */
    private void operateOrder(String path, Map<String, String> params) {
        showProgress();
        BaseApplication.getInstance().getVolleyHttpClient().post(Utils.createServerUrl(path), BaseResponse.class,
                null, params, new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        cancelProgress();
                        showToast(R.string.order_operate_success);
                        // The result is set before reloading, so the list refreshes even if the
                        // reload then fails.
                        setResult(AppGrobalVars.ORDER_RESULT_CODE);
                        getOrder();
                    }
                }, null, this, false);
    }

    private void cancelOrder() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, R.layout.alert_dialog);
        builder.setTitle(R.string.order_cancel_title).setMessage(getString(R.string.order_cancel_text));
        builder.setNegativeButton(R.string.version_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Only the positive button posts the cancel request; the negative button's listener does
        // nothing.
        builder.setPositiveButton(R.string.version_update_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                operateOrder(AppGrobalVars.G_URL_SETORDERCANCEL, orderParams());
            }
        });
        builder.create().show();
    }

    /**
     * Opens the server's payment page for this order. The page is watched until it reaches one of
     * the payment-success addresses.
     */
    private void payOrder() {
        Map<String, String> params = orderParams();
        StringBuilder url = new StringBuilder(Utils.createServerUrl(AppGrobalVars.G_URL_GETORDERPAY));
        // Each parameter is appended as an &key=value pair with its value passed through
        // Uri.encode, so the base payment address must already contain a query part.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append('&').append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
        // The WebView is shown over the page, and onKeyDown closes it on back.
        payWebView.setVisibility(View.VISIBLE);
        payWebView.loadUrl(url.toString());
    }

    private void paddingOrder(OrderDetail detail) {
        // Stored before any view is filled, so onClick and orderParams act on this detail; orderId
        // is replaced with the detail's own id.
        order = detail;
        orderId = detail.getOrder_id();
        unexpectedLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        orderNumber.setText(getString(R.string.order_number, detail.getOrder_sn()));
        orderTime.setText(getString(R.string.order_time, detail.getAdd_time()));
        // Falls back to tel when mobile is null or empty; for example, an empty mobile with a tel
        // set shows the tel.
        String mobile = detail.getMobile() == null || detail.getMobile().isEmpty() ? detail.getTel() : detail.getMobile();
        consignee.setText(getString(R.string.order_consignee, detail.getConsignee(), mobile));
        address.setText(getString(R.string.order_address, detail.getAddress()));
        shippingName.setText(getString(R.string.order_shipping, detail.getShipping_name()));

        // Cleared first, so reloading after a change does not duplicate the goods rows.
        goodsLayout.removeAllViews();
        if (detail.getGoodsList() != null) {
            for (GoodsItem item : detail.getGoodsList()) {
                View view = LayoutInflater.from(this).inflate(R.layout.order_good_item, null);
                ((TextView) view.findViewById(R.id.tv_product_name)).setText(item.getName());
                ((TextView) view.findViewById(R.id.tv_good_price)).setText(
                        getString(R.string.group_good_price, format.format(item.getNowPrice())));
                ((TextView) view.findViewById(R.id.tv_product_number)).setText(
                        getString(R.string.buy_num, item.getNum()));
                goodsLayout.addView(view);
            }
        }
        goodsAmount.setText(getString(R.string.group_good_price, format.format(detail.getGoods_amount())));
        shippingFee.setText(getString(R.string.group_good_price, format.format(detail.getShipping_fee())));
        couponPrice.setText(getString(R.string.group_good_price, format.format(detail.getCoupon_price())));
        orderAmount.setText(getString(R.string.group_good_price, format.format(detail.getOrder_amount())));
        // The points line appears only when the value is non-zero; zero hides it.
        if (detail.getIntegral() != 0) {
            orderScore.setText(getString(R.string.score, detail.getIntegral()));
            orderScore.setVisibility(View.VISIBLE);
        } else {
            orderScore.setVisibility(View.GONE);
        }
        paddingStatus(detail.getOrder_status(), detail.getShipping_status());
    }

    /**
     * Status text and buttons: 0 unpaid (pay, cancel); 1 paid with shipping 0 not sent (refund),
     * 1 sent (confirm receipt), 2 received (return, review); 2 cancelled and 4 void offer nothing.
     */
    private void paddingStatus(int status, int shipping) {
        // Resets to a base state on every call, because reloads after a change reuse the same
        // buttons: the bar shown, cancel and refund hidden, pay shown.
        payLayout.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        refundBtn.setVisibility(View.GONE);
        payBtn.setVisibility(View.VISIBLE);
        if (status == AppGrobalVars.ORDER_NO_PAY) {
            orderStatus.setText(R.string.order_wait_pay);
            cancelBtn.setVisibility(View.VISIBLE);
            payBtn.setText(R.string.now_pay);
        } else if (status == AppGrobalVars.ORDER_PAY && shipping == 0) {
            orderStatus.setText(R.string.goods_not_send);
            refundBtn.setText(R.string.apply_refund);
            refundBtn.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.GONE);
        } else if (status == AppGrobalVars.ORDER_PAY && shipping == 2) {
            orderStatus.setText(R.string.goods_received);
            refundBtn.setText(R.string.apply_regoods);
            refundBtn.setVisibility(View.VISIBLE);
            payBtn.setText(R.string.goods_comment);
        } else if (status == AppGrobalVars.ORDER_PAY) {
            orderStatus.setText(R.string.goods_sent);
            payBtn.setText(R.string.confirm_receipt);
        } else {
            // Any other status hides the whole bar, not only cancel and void. ORDER_CANCEL gets
            // the cancelled text and every other status gets the void text.
            orderStatus.setText(status == AppGrobalVars.ORDER_CANCEL ? R.string.order_cancel : R.string.order_in_vain);
            payLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Presses that come before the first detail arrives are dropped.
        if (order == null) {
            return;
        }
        int status = order.getOrder_status();
        int shipping = order.getShipping_status();
        switch (v.getId()) {
            case R.id.btn_order_cancel:
                cancelOrder();
                break;
            case R.id.btn_order_refund:
                // 1 = refund before shipping, 2 = return after receipt, as the order list sends it.
                Intent refund = new Intent(this, RefundDetailActivity.class);
                refund.putExtra("tradeStatus", shipping == 2 ? 2 : status);
                refund.putExtra("orderDetail", order);
                startActivity(refund);
                break;
            case R.id.btn_order_pay:
                // Follows the same order as paddingStatus: unpaid pays, shipping 2 opens the
                // review, and anything else confirms receipt. Cancelled and void orders never
                // reach here, because their bar is hidden.
                if (status == AppGrobalVars.ORDER_NO_PAY) {
                    payOrder();
                } else if (shipping == 2) {
                    Intent comment = new Intent(this, GoodsCommentActivity.class);
                    comment.putExtra("orderId", orderId);
                    startActivity(comment);
                } else {
                    Map<String, String> params = orderParams();
                    // Confirming receipt uses the general order operation endpoint with operating
                    // set to confirm.
                    params.put("operating", "confirm");
                    operateOrder(AppGrobalVars.G_URL_ORDEROPERA, params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the payment page.
        if (keyCode == KeyEvent.KEYCODE_BACK && payWebView.getVisibility() == View.VISIBLE) {
            payWebView.setVisibility(View.GONE);
            // Returning true consumes the back press, so the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        // Every successful load, whether the first one or one after a change, redraws the whole
        // order.
        paddingOrder(((OrderResultBean) response).getDetail());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        // With nothing shown yet, the error fills the screen; otherwise the current order stays
        // and a toast explains what went wrong.
        if (order == null) {
            contentView.setVisibility(View.GONE);
            initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                    Utils.error(error.mStatus, this, error.message));
        } else {
            showToast(Utils.error(error.mStatus, this, error.message));
        }
    }

    /**
     * Follows the payment page; reaching a success address closes it and reloads the order.
     */
    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The visibility check ignores success pages that finish after back has hidden the
            // WebView. Either success address closes the page, reports the change to the list and
            // reloads the order so its new status shows.
            if (view.getVisibility() == View.VISIBLE && (url.contains(AppGrobalVars.G_URL_GETPAYSUCCESS_ONE) || url.contains(AppGrobalVars.G_URL_GETPAYSUCCESS_TWO))) {
                view.setVisibility(View.GONE);
                showToast(R.string.pay_success);
                setResult(AppGrobalVars.ORDER_RESULT_CODE);
                getOrder();
            }
        }
    }
}

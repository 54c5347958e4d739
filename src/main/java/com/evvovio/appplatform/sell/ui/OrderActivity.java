/*
 * Lists the signed-in user's orders one tab at a time in a pull-to-refresh list. Each tab picks a
 * tradeStatus. reload clears the rows and requests page 1, while header and footer pulls request
 * page 1 again or the next page. Every request goes through requestOrders to onResponse or
 * onErrorResponse, which share currentPage, pageTotal and orderList with the adapter. The loaded
 * flag ties loading to onResume, so the list is fetched only once a user is signed in, and again
 * after an order detail reports a change.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.OrderItem;
import com.evvovio.appplatform.sell.ui.adapter.OrderAdapter;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单: the user's mall orders in three tabs (to pay, to receive, all), keyed by the tab's view
 * id as the "currindex" extra; a login prompt replaces them while no user is signed in.
 */
public class OrderActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Tab view ids and the tradeStatus each one asks the server for, in the same order.
     */
    private static final int[] TAB_IDS = {R.id.need_pay_order, R.id.need_receipt_order, R.id.other_order};
    /**
     * Kept in the same order as TAB_IDS, because selectTab takes the status at the same index as
     * the matched view id. Adding a tab means adding an entry to both arrays.
     */
    private static final String[] TAB_STATUS = {"bepaid", "uponreceipt", "other"};

    private RelativeLayout mLoginLayout;
    private LinearLayout mOrderLayout;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private FrameLayout unexpectedLayout;
    private OrderAdapter adapter;
    /**
     * The list handed to the adapter. Every change made to it here is followed by refreshData.
     */
    private final List<OrderItem> orderList = new ArrayList<OrderItem>();

    /**
     * These defaults match the first tab and are used when the intent carries no currindex.
     */
    private int currindex = R.id.need_pay_order;
    private String tradeStatus = "bepaid";
    /**
     * currentPage is the last page asked for or reported by the server, and pageTotal is the
     * server's page count. Footer pulls stop once currentPage reaches pageTotal.
     */
    private int currentPage = 1;
    private int pageTotal = 1;
    /**
     * False until the list of the current tab has been requested for the signed-in user.
     */
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        super.onCreate(savedInstanceState);
        setLeftButton();
        super.setTitleText(getIntent().getStringExtra("parentname"));

        mLoginLayout = (RelativeLayout) findViewById(R.id.mystore_none_relative);
        mOrderLayout = (LinearLayout) findViewById(R.id.order_layout);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.order_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView = (ListView) findViewById(R.id.order_listview);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        adapter = new OrderAdapter(this, orderList);
        mListView.setAdapter(adapter);

        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.mystore_login_btn).setOnClickListener(this);

        // If currindex is not one of the tab ids, selectTab highlights no tab and the default
        // tradeStatus stays.
        currindex = getIntent().getIntExtra("currindex", currindex);
        selectTab(currindex);
        // An explicit tradeStatus extra is applied after selectTab, so it replaces the tab's
        // status while the highlighted tab stays as chosen.
        if (getIntent().getStringExtra("tradeStatus") != null) {
            tradeStatus = getIntent().getStringExtra("tradeStatus");
        }
    }

    /**
     * Highlights the tab with the given id and takes its tradeStatus.
     */
    private void selectTab(int id) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Every tab is set on each call, so only the matching one stays selected.
            findViewById(TAB_IDS[i]).setSelected(TAB_IDS[i] == id);
            if (TAB_IDS[i] == id) {
                tradeStatus = TAB_STATUS[i];
                currindex = id;
            }
        }
    }

    /**
     * 获取订单列表
     */
    private void requestOrders() {
        // getLoginUser is used without a null check. A user is signed in here, because onResume
        // shows the order layout only in that case.
        UserInfo user = BaseApplication.getInstance().getLoginUser();
        showProgress();
        String url = Utils.createServerUrl(AppGrobalVars.G_URL_GETORDERLIST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user.getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("tradeStatus", tradeStatus);
        params.put("currentPage", String.valueOf(currentPage));
        // The page size is the app's default page count. onResponse then takes currentPage and
        // pageTotal from the server's page info.
        params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
        BaseApplication.getInstance().getVolleyHttpClient().post(url, OrderListResult.class, null, params,
                this, null, this, false);
    }

    /**
     * Empties the list and loads page 1 of the current tab again.
     */
    private void reload() {
        // The rows are cleared and redrawn before the request, so a slow or failed load shows the
        // empty or error view instead of the old tab's rows.
        orderList.clear();
        adapter.refreshData(orderList);
        currentPage = 1;
        pageTotal = 1;
        // Undoes what an earlier empty result or error did, which was to hide the list and show
        // the unexpected layout.
        unexpectedLayout.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        // Set before the request, so the next onResume does not start the load again, even if this
        // one fails.
        loaded = true;
        requestOrders();
    }

    private void completeRefresh() {
        // Both ends are completed, since either pull may have started the request.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.mystore_login_btn) {
            // Opens the login screen; the onResume check afterwards swaps in the list once a user
            // exists.
            showToast(R.string.fisrt_logon);
            startActivity(new Intent(this, UserLogin.class));
        } else if (id == R.id.need_pay_order || id == R.id.need_receipt_order || id == R.id.other_order) {
            // Tapping the tab that is already current does nothing, which avoids a duplicate load.
            if (id != currindex) {
                selectTab(id);
                reload();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so that coming back from UserLogin swaps the prompt for the list.
        if (BaseApplication.getInstance().getLoginUser() == null) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mOrderLayout.setVisibility(View.GONE);
        } else {
            mLoginLayout.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.VISIBLE);
            // Only the first resume after sign-in, or after an order detail reported a change,
            // reloads the list; other resumes keep the rows already shown.
            if (!loaded) {
                reload();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderDetailActivity answers 20 when it changed the order (paid, cancelled, received).
        if (requestCode == AppGrobalVars.ORDER_REQUEST_CODE && resultCode == AppGrobalVars.ORDER_RESULT_CODE) {
            // Android calls onActivityResult before onResume, so clearing loaded here makes the
            // following onResume call reload and start again from page 1.
            loaded = false;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down only resets the page and sends the request again. onResponse clears the rows
        // when page 1 arrives, so the old rows stay visible until then.
        currentPage = 1;
        requestOrders();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, with pageTotal 3, pulls at pages 1 and 2 request pages 2 and 3. At page 3
        // the pull just ends with the no-more-pages toast.
        if (currentPage >= pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            showToast(R.string.no_more_page);
        } else {
            // Incremented before the request, so requestOrders sends the next page number.
            currentPage++;
            requestOrders();
        }
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        completeRefresh();
        OrderListResult result = (OrderListResult) response;
        // Page 1 (first load or pull-down) replaces the rows, later pages are appended.
        if (currentPage == 1) {
            orderList.clear();
        }
        if (result.getOrderList() != null) {
            orderList.addAll(result.getOrderList());
        }
        if (result.getPageinfo() != null) {
            // The server's page info overrides the local counter. Without page info, pageTotal
            // keeps its old value (1 after reload), so footer pulls ask for no further pages.
            currentPage = result.getPageinfo().getCurrentPage();
            pageTotal = result.getPageinfo().getTotalPages();
        }
        adapter.refreshData(orderList);
        // An empty result swaps the list for the empty view. Only reload makes the list visible
        // again.
        if (orderList.isEmpty()) {
            mPullToRefreshView.setVisibility(View.GONE);
            initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content, getString(R.string.no_order));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        completeRefresh();
        // With no rows yet, the error replaces the list. With rows already shown it is only a
        // toast, so those rows stay.
        if (orderList.isEmpty()) {
            mPullToRefreshView.setVisibility(View.GONE);
            initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                    Utils.error(error.mStatus, this, error.message));
        } else {
            showToast(Utils.error(error.mStatus, this, error.message));
        }
    }

    /**
     * Server result of mall_orderlist: one page of orders.
     */
    public static class OrderListResult extends BaseResponse {
        /**
         * Either field may be missing from the reply; onResponse checks each one for null before
         * using it.
         */
        private List<OrderItem> orderList;
        private PageInfo pageinfo;

        public List<OrderItem> getOrderList() {
            return orderList;
        }

        public PageInfo getPageinfo() {
            return pageinfo;
        }
    }
}

/*
 * Loads and lists the signed-in user's hotel orders for one tab. onCreateView finds the views and
 * calls requestOrders, which posts the token, user id and the fragment's "tradeStatus" argument to
 * myOrders with this fragment as both listeners. onResponse or onErrorResponse then hides the
 * progress and fills either the list or the placeholder layout. A row click opens the order detail
 * through the host activity.
 */
package com.evvovio.appplatform.hotel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup;
import com.evvovio.appplatform.hotel.ui.HotelOrderDetailActivity;
import com.evvovio.appplatform.hotel.ui.adapter.HotelOrderAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of HotelOrderActivity: the signed-in user's hotel orders of the "tradeStatus" argument
 * (0 待付款, 1 其他). A row opens HotelOrderDetailActivity for a result, so a cancel there (result
 * code 20) reaches the host activity.
 */
public class HotelListFragment extends Fragment implements Response.Listener<Object>,
        Response.ErrorListener, AdapterView.OnItemClickListener {

    /**
     * Response of myOrders: {list:[...]} like the other hotel lists.
     */
    public static class OrderListResult extends BaseResponse {
        /**
         * Rows of the order list; null or empty when the user has no orders of this tab.
         */
        private List<ListOrderInfoGroup> list;

        public List<ListOrderInfoGroup> getList() {
            return list;
        }
    }

    /**
     * The host activity, cast once in onCreateView and used for progress, placeholders, the
     * adapter and starting the detail screen.
     */
    private BaseActivity mActivity;
    private ListView listView;
    /**
     * Placeholder shown instead of the list for the empty and the error cases.
     */
    private FrameLayout unexpectedLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_order_list, null);
        // The host must be a BaseActivity, otherwise this cast throws.
        mActivity = (BaseActivity) getActivity();
        listView = (ListView) view.findViewById(R.id.order_listview);
        unexpectedLayout = (FrameLayout) view.findViewById(R.id.unexpected_layout);
        listView.setOnItemClickListener(this);
        // Runs on each onCreateView, so a recreated view requests the orders again.
        requestOrders();
        return view;
    }

    /**
     * Shows progress before posting; the progress is cancelled by whichever listener method runs.
     */
    private void requestOrders() {
        mActivity.showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", BaseApplication.getInstance().getmToken());
        // getLoginUser() must return a user, so this screen must only be reached while signed in.
        params.put("userId", BaseApplication.getInstance().getLoginUser().getUserid());
        // Bundle.getInt gives 0 when the key is absent, which selects the 0 tab; getArguments()
        // must not be null.
        params.put("tradeStatus", String.valueOf(getArguments().getInt("tradeStatus")));
        String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=myOrders");
        // OrderListResult.class names the type the response is parsed into, and this fragment
        // receives both the result and the error.
        BaseApplication.getInstance().getVolleyHttpClient().post(url, OrderListResult.class, null,
                params, this, null, this, false);
    }

    @Override
    public void onResponse(Object o) {
        // Cancelled before anything else, so the progress goes away in both the empty and the
        // filled branch.
        mActivity.cancelProgress();
        // The cast relies on the client delivering an instance of the class passed to post in
        // requestOrders.
        List<ListOrderInfoGroup> orders = ((OrderListResult) o).getList();
        // A null list and an empty list both show the empty-content placeholder; the list gets no
        // adapter in that case.
        if (orders == null || orders.isEmpty()) {
            mActivity.initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content,
                    getString(R.string.hotel_order_empty));
        } else {
            // The adapter's context must be the host activity: its cancel button casts it.
            listView.setAdapter(new HotelOrderAdapter(mActivity, orders));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Status and message of the error pick the placeholder image and text through the common
        // Utils helpers.
        mActivity.cancelProgress();
        mActivity.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, mActivity, error.message));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because the adapter set in onResponse holds ListOrderInfoGroup rows.
        ListOrderInfoGroup order = (ListOrderInfoGroup) parent.getItemAtPosition(position);
        Intent intent = new Intent(mActivity, HotelOrderDetailActivity.class);
        intent.putExtra("orderId", order.getId());
        // Started from the activity, not the fragment, so the result with request code 0 goes to
        // the activity's onActivityResult.
        mActivity.startActivityForResult(intent, 0);
    }

}

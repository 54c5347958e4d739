/*
 * Drives the cart screen. load() either shows the login prompt or posts the user's id and token
 * for the cart, and onResponse fills cartList, refreshes the adapter and sums the total. Each
 * row's delete button carries its GoodDetail as a tag, so onClick can post a delete for that goods
 * and spec and then call load() again. Settling copies cartList into the application's shared
 * goods list before starting the order screen, which is how the lines reach it. Progress is shown
 * before each request and cancelled in each handler, except a successful delete, which leaves that
 * to the load it starts.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车 on a shop_cart layout, for the cart tab of the mall home and ShoppingCartActivity: lists the
 * signed-in user's cart (or the login prompt), deletes lines, and checks out all lines through
 * AddOrderActivity as a common order.
 */
public class ShoppingCart implements View.OnClickListener, Response.Listener<Object>, Response.ErrorListener {
    /**
     * Host activity, used for progress, toasts, string resources and the helper that fills the
     * unexpected layout.
     */
    private final BaseActivity activity;
    private final View loginLayout;
    private final View cartLayout;
    /**
     * Holds the empty-cart and error states; load() hides it again before each request.
     */
    private final FrameLayout unexpected;
    private final TextView totalPrice;
    /**
     * Lines from the last successful cart response; backs both the adapter and settle(), and is
     * replaced on every response.
     */
    private final List<GoodDetail> cartList = new ArrayList<GoodDetail>();
    private final CartAdapter adapter = new CartAdapter();
    /**
     * At least one integer digit and always two decimals, with no grouping: 5 gives "5.00", 0.5
     * gives "0.50", 1234.5 gives "1234.50".
     */
    private final DecimalFormat format = new DecimalFormat("##0.00");

    /**
     * Wires the views under root; the prompt's login button goes to the given listener.
     */
    public ShoppingCart(BaseActivity activity, View root, View.OnClickListener login) {
        this.activity = activity;
        loginLayout = root.findViewById(R.id.mystore_none_relative);
        cartLayout = root.findViewById(R.id.cart_layout);
        unexpected = (FrameLayout) root.findViewById(R.id.unexpected_layout);
        totalPrice = (TextView) root.findViewById(R.id.tv_cart_total);
        // The login button goes to the caller's listener, while the settle button and every row's
        // delete button route to onClick here.
        root.findViewById(R.id.mystore_login_btn).setOnClickListener(login);
        root.findViewById(R.id.btn_cart_settle).setOnClickListener(this);
        ((ListView) root.findViewById(R.id.cart_listview)).setAdapter(adapter);
    }

    /**
     * Builds a new mutable map on each call so delete() can add keys to it; getLoginUser() is
     * dereferenced directly, so call it only while a user is signed in.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        return params;
    }

    /**
     * 获取购物车数据, or shows the login prompt when no user is signed in; clears the refresh flag.
     *
     * @return whether the cart was asked for
     */
    public boolean load() {
        // The flag is cleared first, so a host that reloads on it (ShoppingCartActivity in
        // onResume) won't reload again until something sets it.
        BaseApplication.getInstance().setRefreshCart(false);
        unexpected.setVisibility(View.GONE);
        // Returning false tells the host nothing was requested; ShoppingCartActivity's loaded flag
        // then stays false and it tries again on the next resume.
        if (BaseApplication.getInstance().getLoginUser() == null) {
            loginLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            return false;
        }
        loginLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.VISIBLE);
        activity.showProgress();
        // The reply is parsed as CartResult and goes to this object's onResponse or
        // onErrorResponse.
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl(AppGrobalVars.G_URL_GETSHOPPINGCART), CartResult.class, null, userParams(),
                this, null, this, false);
        return true;
    }

    /**
     * Removes one line (goods and spec) from the cart, then loads it again.
     */
    private void delete(GoodDetail detail) {
        activity.showProgress();
        Map<String, String> params = userParams();
        // The goods id together with the spec id picks out one line, so the same goods bought in
        // two specs are deleted one line at a time.
        params.put("operating", "delete");
        params.put("goodsId", detail.getGoodsId());
        params.put("spec_id", detail.getSpacId());
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl(AppGrobalVars.G_URL_USEDSHOPPINGCART), BaseResponse.class, null, params,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        activity.showToast(R.string.delete_success);
                        // The progress shown above is not cancelled here; the reload shows it
                        // again and its own handlers cancel it.
                        load();
                    }
                }, null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No reload follows an error, so progress is cancelled here and the list
                        // keeps its lines.
                        activity.cancelProgress();
                        activity.showToast(Utils.error(error.mStatus, activity, error.message));
                    }
                }, false);
    }

    /**
     * 结算: hands every cart line to AddOrderActivity through the application's goods list.
     */
    private void settle() {
        // With an empty cart the settle button does nothing.
        if (cartList.isEmpty()) {
            return;
        }
        // The shared list is cleared and refilled in place, so whatever goods it held before are
        // replaced by exactly the cart lines.
        List<GoodDetail> goodsItems = BaseApplication.getInstance().getGoodsItems();
        goodsItems.clear();
        goodsItems.addAll(cartList);
        Intent intent = new Intent(activity, AddOrderActivity.class);
        intent.putExtra("activity_type", "common");
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the settle button and the delete button of every row; for a delete,
        // the row's tag set in getView gives the line.
        if (v.getId() == R.id.btn_cart_settle) {
            settle();
        } else if (v.getId() == R.id.btn_cart_delete) {
            delete((GoodDetail) v.getTag());
        }
    }

    @Override
    public void onResponse(Object response) {
        activity.cancelProgress();
        List<GoodDetail> goods = ((CartResult) response).getGoodsList();
        cartList.clear();
        // A null goods list counts as an empty cart.
        if (goods != null) {
            cartList.addAll(goods);
        }
        adapter.notifyDataSetChanged();
        // Sum of shop price times quantity.
        double total = 0;
        for (GoodDetail detail : cartList) {
            total += detail.getShop_price() * detail.getBuyNum();
        }
        totalPrice.setText(activity.getString(R.string.cart_total, format.format(total)));
        // The total is set to "0.00" first; then the list is hidden and the empty-content image
        // shown.
        if (cartList.isEmpty()) {
            cartLayout.setVisibility(View.GONE);
            activity.initUnexpectedLayout(unexpected, R.drawable.empty_content, activity.getString(R.string.cart_empty));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.cancelProgress();
        // The image and message are both chosen from the error's status.
        cartLayout.setVisibility(View.GONE);
        activity.initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, activity, error.message));
    }

    /**
     * Server result of mall_getShoppingCart: the cart lines, each a goods detail with its chosen
     * spec and quantity.
     */
    public static class CartResult extends BaseResponse {
        /**
         * Filled when the reply is parsed; may be null, which onResponse treats as empty.
         */
        private List<GoodDetail> goodsList;

        public List<GoodDetail> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * 购物车列表适配器; the delete button carries its line as tag.
     */
    private class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads cartList directly, so every change must be followed by
            // notifyDataSetChanged(), as onResponse does.
            return cartList.size();
        }

        @Override
        public GoodDetail getItem(int position) {
            return cartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.shop_cart_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_cart_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_cart_name);
                holder.price = (TextView) convertView.findViewById(R.id.tv_cart_price);
                holder.num = (TextView) convertView.findViewById(R.id.tv_cart_num);
                holder.delete = (Button) convertView.findViewById(R.id.btn_cart_delete);
                // Every row shares the outer listener; rows are told apart only by the delete
                // button's tag.
                holder.delete.setOnClickListener(ShoppingCart.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodDetail detail = getItem(position);
            BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(detail.getGoods_img()), holder.image);
            holder.name.setText(detail.getGoods_name());
            holder.price.setText(activity.getString(R.string.group_good_price, format.format(detail.getShop_price())));
            holder.num.setText(activity.getString(R.string.buy_num, detail.getBuyNum()));
            // The tag is set on every bind, not only when the row is inflated, because a recycled
            // row shows a different line.
            holder.delete.setTag(detail);
            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView name;
            private TextView price;
            private TextView num;
            private Button delete;
        }
    }
}

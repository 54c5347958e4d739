package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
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
 * 购物车 tab of the mall home: lists the signed-in user's cart, reloads it whenever the refresh
 * flag is set (tab clicked, order placed), deletes lines, and checks out all lines through
 * AddOrderActivity as a common order. The request, adapter and checkout parts are shared with
 * ShoppingCartActivity.
 */
public class ShoppingCartFragment extends HomeFragment implements View.OnClickListener, Response.Listener<Object> {
    private RelativeLayout loginLayout;
    private LinearLayout cartLayout;
    private TextView totalPrice;
    private final List<GoodDetail> cartList = new ArrayList<GoodDetail>();
    private CartAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_cart, container, false);
        mTopLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
        mTitleText = (TextView) view.findViewById(R.id.tv_title);
        mBack = (Button) view.findViewById(R.id.btn_title_left);
        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
        }
        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
            mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
        }
        setLeftButton();
        setTitleText(R.string.nav_cart);

        loginLayout = (RelativeLayout) view.findViewById(R.id.mystore_none_relative);
        cartLayout = (LinearLayout) view.findViewById(R.id.cart_layout);
        totalPrice = (TextView) view.findViewById(R.id.tv_cart_total);
        unexpected = (FrameLayout) view.findViewById(R.id.unexpected_layout);
        view.findViewById(R.id.mystore_login_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_cart_settle).setOnClickListener(this);
        adapter = new CartAdapter(getActivity(), cartList, this);
        ((ListView) view.findViewById(R.id.cart_listview)).setAdapter(adapter);

        requestCart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null && BaseApplication.getInstance().isRefreshCart()) {
            requestCart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppGrobalVars.G_USER_LOGIN_REQUESTCODE) {
            requestCart();
        }
    }

    private void requestCart() {
        BaseApplication.getInstance().setRefreshCart(false);
        unexpected.setVisibility(View.GONE);
        if (BaseApplication.getInstance().getUser_2() == null) {
            loginLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            return;
        }
        loginLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.VISIBLE);
        mActivity.showProgress();
        getCart(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mystore_login_btn:
                startActivityForResult(new Intent(getActivity(), UserLogin.class),
                        AppGrobalVars.G_USER_LOGIN_REQUESTCODE);
                break;
            case R.id.btn_cart_settle:
                settle(getActivity(), cartList);
                break;
            case R.id.btn_cart_delete:
                mActivity.showProgress();
                deleteGoods((GoodDetail) v.getTag(), new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        mActivity.showToast(getString(R.string.delete_success));
                        requestCart();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mActivity.cancelProgress();
                        mActivity.showToast(Utils.error(error.mStatus, getActivity(), error.message));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        List<GoodDetail> goods = ((CartResult) response).getGoodsList();
        cartList.clear();
        if (goods != null) {
            cartList.addAll(goods);
        }
        adapter.notifyDataSetChanged();
        totalPrice.setText(getString(R.string.cart_total, totalPrice(cartList)));
        if (cartList.isEmpty()) {
            cartLayout.setVisibility(View.GONE);
            initUnexpectedLayout(unexpected, R.drawable.empty_content, getString(R.string.cart_empty));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cartLayout.setVisibility(View.GONE);
        super.onErrorResponse(error);
    }

    /**
     * 获取购物车数据
     */
    public static void getCart(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl(AppGrobalVars.G_URL_GETSHOPPINGCART), CartResult.class, null, params,
                listener, null, errorListener, false);
    }

    /**
     * Removes one line (goods and spec) from the cart.
     */
    public static void deleteGoods(GoodDetail detail, Response.Listener<BaseResponse> listener,
                                   Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getInstance().getUser_2().getUserid());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("operating", "delete");
        params.put("goodsId", detail.getGoodsId());
        params.put("spec_id", detail.getSpacId());
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl(AppGrobalVars.G_URL_USEDSHOPPINGCART), BaseResponse.class, null, params,
                listener, null, errorListener, false);
    }

    /**
     * 结算: hands every cart line to AddOrderActivity through the application's goods list.
     */
    public static void settle(Context context, List<GoodDetail> cartList) {
        if (cartList.isEmpty()) {
            return;
        }
        List<GoodDetail> goodsItems = BaseApplication.getInstance().getGoodsItems();
        goodsItems.clear();
        goodsItems.addAll(cartList);
        Intent intent = new Intent(context, AddOrderActivity.class);
        intent.putExtra("activity_type", "common");
        context.startActivity(intent);
    }

    /**
     * Sum of shop price times quantity, two decimals.
     */
    public static String totalPrice(List<GoodDetail> cartList) {
        double total = 0;
        for (GoodDetail detail : cartList) {
            total += detail.getShop_price() * detail.getBuyNum();
        }
        return new DecimalFormat("##0.00").format(total);
    }

    /**
     * Server result of mall_getShoppingCart: the cart lines, each a goods detail with its chosen
     * spec and quantity.
     */
    public static class CartResult extends BaseResponse {
        private List<GoodDetail> goodsList;

        public List<GoodDetail> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * 购物车列表适配器; the delete button carries its line as tag and reports to the given listener.
     */
    public static class CartAdapter extends BaseListAdapter<GoodDetail> {
        private final Context context;
        private List<GoodDetail> list;
        private final View.OnClickListener deleteListener;
        private final DecimalFormat format = new DecimalFormat("##0.00");

        public CartAdapter(Context context, List<GoodDetail> list, View.OnClickListener deleteListener) {
            this.context = context;
            this.list = list;
            this.deleteListener = deleteListener;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public GoodDetail getItem(int position) {
            return list.get(position);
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
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_cart_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_cart_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_cart_name);
                holder.price = (TextView) convertView.findViewById(R.id.tv_cart_price);
                holder.num = (TextView) convertView.findViewById(R.id.tv_cart_num);
                holder.delete = (Button) convertView.findViewById(R.id.btn_cart_delete);
                holder.delete.setOnClickListener(deleteListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodDetail detail = getItem(position);
            BaseApplication.getInstance().getImageLoader().displayImage(Utils.appendUrl(detail.getGoods_img()), holder.image);
            holder.name.setText(detail.getGoods_name());
            holder.price.setText(context.getString(R.string.group_good_price, format.format(detail.getShop_price())));
            holder.num.setText(context.getString(R.string.buy_num, detail.getBuyNum()));
            holder.delete.setTag(detail);
            return convertView;
        }

        @Override
        public void refreshData(List<GoodDetail> list) {
            this.list = list;
            notifyDataSetChanged();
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

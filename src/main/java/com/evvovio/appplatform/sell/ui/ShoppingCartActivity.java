package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.fragment.ShoppingCartFragment;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 as a screen of its own (opened from goods detail and the menu), titled by "parentname";
 * it works like the cart tab and shares its requests, adapter and checkout.
 */
public class ShoppingCartActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener {
    private RelativeLayout loginLayout;
    private LinearLayout cartLayout;
    private FrameLayout unexpectedLayout;
    private TextView totalPrice;
    private final List<GoodDetail> cartList = new ArrayList<GoodDetail>();
    private ShoppingCartFragment.CartAdapter adapter;
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shop_cart);
        super.onCreate(savedInstanceState);
        setLeftButton();
        setTitleText(getIntent().getStringExtra("parentname"));

        loginLayout = (RelativeLayout) findViewById(R.id.mystore_none_relative);
        cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        totalPrice = (TextView) findViewById(R.id.tv_cart_total);
        findViewById(R.id.mystore_login_btn).setOnClickListener(this);
        findViewById(R.id.btn_cart_settle).setOnClickListener(this);
        adapter = new ShoppingCartFragment.CartAdapter(this, cartList, this);
        ((ListView) findViewById(R.id.cart_listview)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on first show, after login and whenever an order has changed the cart.
        if (!loaded || BaseApplication.getInstance().isRefreshCart()) {
            requestCart();
        }
    }

    private void requestCart() {
        BaseApplication.getInstance().setRefreshCart(false);
        unexpectedLayout.setVisibility(View.GONE);
        if (BaseApplication.getInstance().getUser_2() == null) {
            loginLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            return;
        }
        loaded = true;
        loginLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.VISIBLE);
        showProgress();
        ShoppingCartFragment.getCart(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mystore_login_btn:
                startActivity(new Intent(this, UserLogin.class));
                break;
            case R.id.btn_cart_settle:
                ShoppingCartFragment.settle(this, cartList);
                break;
            case R.id.btn_cart_delete:
                showProgress();
                ShoppingCartFragment.deleteGoods((GoodDetail) v.getTag(), new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        showToast(R.string.delete_success);
                        requestCart();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelProgress();
                        showToast(Utils.error(error.mStatus, ShoppingCartActivity.this, error.message));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        List<GoodDetail> goods = ((ShoppingCartFragment.CartResult) response).getGoodsList();
        cartList.clear();
        if (goods != null) {
            cartList.addAll(goods);
        }
        adapter.notifyDataSetChanged();
        totalPrice.setText(getString(R.string.cart_total, ShoppingCartFragment.totalPrice(cartList)));
        if (cartList.isEmpty()) {
            cartLayout.setVisibility(View.GONE);
            initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content, getString(R.string.cart_empty));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        cartLayout.setVisibility(View.GONE);
        initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, this, error.message));
    }
}

package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.hncshi.R;

/**
 * 购物车 as a screen of its own (opened from goods detail and the menu), titled by "parentname";
 * it works like the cart tab.
 */
public class ShoppingCartActivity extends BaseActivity {
    private ShoppingCart cart;
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shop_cart);
        super.onCreate(savedInstanceState);
        setLeftButton();
        setTitleText(getIntent().getStringExtra("parentname"));
        // The content root is passed so ShoppingCart can find the shop_cart views that
        // setContentView put there.
        cart = new ShoppingCart(this, findViewById(android.R.id.content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingCartActivity.this, UserLogin.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on first show, after login and whenever an order has changed the cart.
        if (!loaded || BaseApplication.getInstance().isRefreshCart()) {
            // OR-ing keeps loaded false while signed out, so every resume, including the return
            // from UserLogin, asks for the cart again until a fetch is sent.
            loaded |= cart.load();
        }
    }
}

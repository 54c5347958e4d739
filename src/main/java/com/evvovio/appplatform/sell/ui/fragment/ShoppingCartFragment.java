/*
 * Shows the shopping cart in a tab. It inflates the cart layout, tints the title bar from the
 * inherited theme and hands the view to a ShoppingCart, which loads the contents. The cart loads
 * when the view is built, again on resume if the application's refresh-cart flag is set, and again
 * when the login screen it started returns.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.ui.ShoppingCart;
import com.evvovio.hncshi.R;

/**
 * 购物车 tab of the mall home: the cart under the themed title bar, reloaded whenever the refresh
 * flag is set (tab clicked, order placed) and after login.
 */
public class ShoppingCartFragment extends HomeFragment {
    /**
     * Built in onCreateView; onResume and onActivityResult use it, relying on the view having been
     * created first.
     */
    private ShoppingCart cart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_cart, container, false);
        mTopLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
        mTitleText = (TextView) view.findViewById(R.id.tv_title);
        mBack = (Button) view.findViewById(R.id.btn_title_left);
        // Each colour applies only when a theme exists and the value is non-empty; otherwise the
        // layout's own colours stay.
        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
        }
        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
            mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
        }
        setLeftButton();
        setTitleText(R.string.nav_cart);

        // The cart calls this listener when it needs a login, and the request code routes the
        // answer to onActivityResult.
        cart = new ShoppingCart(mActivity, view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), UserLogin.class),
                        AppGrobalVars.G_USER_LOGIN_REQUESTCODE);
            }
        });
        cart.load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() is null before onCreateView has run, which is when cart is still unset.
        if (getView() != null && BaseApplication.getInstance().isRefreshCart()) {
            cart.load();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the resultCode, so a cancelled login also reloads the cart.
        if (requestCode == AppGrobalVars.G_USER_LOGIN_REQUESTCODE) {
            cart.load();
        }
    }
}

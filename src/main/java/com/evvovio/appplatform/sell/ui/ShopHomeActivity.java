/*
 * Builds the shop's bottom-tab home screen: onCreate inflates app_home, then initControl creates
 * four fragments and the four bottom LinearLayouts and hands both lists, with the tabcontent
 * container, to FragmentTabAdapter.
 */
package com.evvovio.appplatform.sell.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.sell.ui.adapter.FragmentTabAdapter;
import com.evvovio.appplatform.sell.ui.fragment.ShopHomeFragment;
import com.evvovio.appplatform.sell.ui.fragment.ShoppingCartFragment;
import com.evvovio.appplatform.sell.ui.fragment.TypeFragment;
import com.evvovio.appplatform.sell.ui.fragment.UserCenterFragment;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装首页展示内容
 */

public class ShopHomeActivity extends BaseActivity {
	private List<Fragment> fragments;
	private List<LinearLayout> layouts;
	
	private void initControl() {
		fragments = new ArrayList<Fragment>();
		layouts = new ArrayList<LinearLayout>();
		
		fragments.add(new ShopHomeFragment());
		fragments.add(new TypeFragment());
		fragments.add(new UserCenterFragment());
		fragments.add(new ShoppingCartFragment());

		// findViewById needs app_home to be set already, which is why onCreate calls initControl
		// only after setContentView.
		layouts.add((LinearLayout) findViewById(R.id.buttom_one));
		layouts.add((LinearLayout) findViewById(R.id.buttom_two));
		layouts.add((LinearLayout) findViewById(R.id.buttom_three));
		layouts.add((LinearLayout) findViewById(R.id.buttom_four));
		
		// Both lists use the same indexing: position 0 holds ShopHomeFragment and buttom_one, and
		// position 3 holds ShoppingCartFragment and buttom_four.
		new FragmentTabAdapter(ShopHomeActivity.this, fragments,
				R.id.tabcontent, layouts);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_home);
		
		initControl();
	}
}

/*
 * Reads a keyword, turns away a blank one and passes it as an Intent extra to the shared goods
 * list screen, which does the search. The box starts with the keyword held in a static field of
 * ShopHomeFragment.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.fragment.ShopHomeFragment;
import com.evvovio.hncshi.R;

/**
 * 商品搜索: takes a keyword (the mall home's last one is filled in) and shows the matching goods
 * in the mall goods list (list type 12).
 */
public class SearchActivity extends BaseActivity {
	private EditText keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
		setLeftButton();
		setTitleText(R.string.search);
		keyword = (EditText) findViewById(R.id.search_keyword);
		// TEXTKEY is static, so whatever the mall home last stored there shows up here.
		keyword.setText(ShopHomeFragment.TEXTKEY);
		Button search = (Button) findViewById(R.id.search_submit);
		// The activity itself is the listener, and onClick picks the button by view id.
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first, so its own handling of other views still runs.
		super.onClick(v);
		if (v.getId() == R.id.search_submit) {
			// Trimmed so a keyword of only spaces, such as "  ", becomes "" and gets the toast.
			String key = keyword.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				showToast(R.string.key_not_null);
				return;
			}
			Intent intent = new Intent(this, SellCommonListActivity.class);
			intent.putExtra("goodsKeyWord", key);
			intent.putExtra("parentname", getString(R.string.search_result));
			// The three extra keys must match what SellCommonListActivity reads.
			intent.putExtra("common_listview_type", 12);
			startActivity(intent);
		}
	}
}

/*
 * Lets the user pick a shipping method for the order screen. On creation it posts the session
 * token to the server for the send types; the answer fills a list that shows each method's name
 * and price. A tap puts the chosen ExpressBean in the result intent under "express", sets result
 * code CHOOSE_EXPRESS and finishes, which AddOrderActivity reads when that request returns.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.ExpressBean;
import com.evvovio.appplatform.sell.bean.ExpressResultBean;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseExpressActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

	private VolleyHttpClient volleyHttpClient;
	private ListView listView;
	private ExpressAdapter adapter;
	private List<ExpressBean> list;

	private void initViews() {
		super.setLeftButton();
		super.setTitleText(R.string.select_express);
		// The request starts at once, so the list appears only after the server answers.
		getSendMethod();
	}

	/**
	 * 从服务器端获取运送方式
	 */
	public void getSendMethod() {
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getGoodsSendType");
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApplication.getInstance().getmToken());
		// Only the token is sent; this activity receives the success, cache and error callbacks.
		volleyHttpClient.post(url, ExpressResultBean.class, null, param, this, this, this, true);
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_choose_express);
		super.onCreate(savedInstanceState);
		// The client is fetched before initViews because getSendMethod posts through it right
		// away.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		initViews();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		ExpressResultBean expressResultBean = (ExpressResultBean) response;
		// The list view and its adapter are built only when a response arrives; on error the
		// screen stays empty after the message.
		list = expressResultBean.getSendTypeList();
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ExpressAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("express", list.get(position));
				// The result code matches AddOrderActivity's constant; AddOrderActivity itself
				// switches on the request code, which it also set to CHOOSE_EXPRESS.
				ChooseExpressActivity.this.setResult(AddOrderActivity.CHOOSE_EXPRESS, intent);
				ChooseExpressActivity.this.finish();
			}
		});
	}

	class ExpressAdapter extends BaseAdapter {
		private final List<ExpressBean> list;
		private final Context context;
		private DecimalFormat format;

		public ExpressAdapter(Context context, List<ExpressBean> list) {
			this.context = context;
			this.list = list;
			// Unlike the order screen, this format uses the device locale's symbols, so the
			// decimal separator shown can vary.
			format = new DecimalFormat("##0.00");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ExpressBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ExpressBean bean = getItem(position);
			// A new row is inflated on every call; the recycled contentView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.express_item_layout, null);
			TextView expressName = (TextView) view.findViewById(R.id.tv_express_name);
			TextView expressPrice = (TextView) view.findViewById(R.id.tv_express_price);
			expressName.setText(bean.getName());
			// The price label text comes from the enclosing activity's resources.
			expressPrice.setText(getString(R.string.group_good_price, format.format(bean.getPrice())));
			return view;
		}
	}
}

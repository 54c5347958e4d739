/*
 * A refreshable product list whose rows show picture, name, formatted price, brand and creation
 * time, and open the product detail by id when tapped. It follows the BaseListAdapter contract: it
 * is built with a raw List, refreshed with refreshData, and a null list means no rows.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ProductList;
import com.evvovio.appplatform.common.ui.CompanyGoodsDetailActivity;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Showroom product list of SellCommonListActivity (list type 120); a tap opens the product in
 * CompanyGoodsDetailActivity.
 */
public class ProductGridViewAdapter extends BaseListAdapter<ProductList> {
	private Context context;
	private List<ProductList> list;

	/**
	 * The raw List fits the reflective constructor. The elements must be ProductList, or getView
	 * throws ClassCastException.
	 */
	public ProductGridViewAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public void refreshData(List<ProductList> list) {
		// The whole list is replaced, so paging callers pass every loaded product.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_grid_item, parent, false);
		}
		// final lets the click listener below capture the product at this position. The price line
		// puts getNowPrice into the group_good_price format string, so that string's placeholder
		// must suit the value's type.
		final ProductList product = list.get(position);
		BaseApplication.getInstance().getImageLoader().displayImage(product.getLitpic(),
				(ImageView) convertView.findViewById(R.id.product_img));
		((TextView) convertView.findViewById(R.id.product_name)).setText(product.getProductName());
		((TextView) convertView.findViewById(R.id.product_price)).setText(
				String.format(context.getString(R.string.group_good_price), product.getNowPrice()));
		((TextView) convertView.findViewById(R.id.product_brand)).setText(product.getBrandName());
		((TextView) convertView.findViewById(R.id.product_time)).setText(product.getCreateTime());
		// A new listener is set on each bind and replaces the one from the row's previous
		// position, so a recycled row opens the product it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CompanyGoodsDetailActivity.class);
				// Only the id is passed, under the key productId.
				intent.putExtra("productId", product.getProductId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

/*
 * Shows each Category's name in a plain row, using the same company_list_item layout as the portal
 * item lists. getItem returns the Category at a position, so a click handler can get the one
 * chosen.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Category names in the dropdown of the portal home's dialog style.
 */
public class CompanyPopwindowAdapter extends BaseAdapter {
	private Context context;
	private List<Category> list;

	public CompanyPopwindowAdapter(Context context, List<Category> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return list.size();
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
			// Inflation happens only without a recycled view. A reused row just gets the new name.
			convertView = LayoutInflater.from(context).inflate(R.layout.company_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(list.get(position).getCateName());
		return convertView;
	}
}

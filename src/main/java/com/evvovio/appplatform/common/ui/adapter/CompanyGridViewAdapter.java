/*
 * Binds a list of portal items to cells that hold only a name, reusing the cells the grid passes
 * back. Count and items come straight from the list given to the constructor, and that list must
 * not be null.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * One page (up to 4 items) of a portal home grid block. EPortalItemInfo carries no picture, so
 * a cell shows the item name.
 */
public class CompanyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<EPortalItemInfo> list;

	public CompanyGridViewAdapter(Context context, List<EPortalItemInfo> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null guard here, so a null list throws as soon as the grid asks for its
		// size.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which stays stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only when no recycled view is offered. A reused view just gets its
			// text replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.company_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(list.get(position).getItemName());
		return convertView;
	}
}

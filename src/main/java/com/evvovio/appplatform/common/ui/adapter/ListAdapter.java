package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Item list of a portal home block: a general list (full=true) lets a name take two lines, a
 * title list keeps each name on one line.
 */
public class ListAdapter extends BaseAdapter {
	private Context context;
	private List<EPortalItemInfo> list;
	private boolean full;

	public ListAdapter(Context context, List<EPortalItemInfo> list, boolean full) {
		this.context = context;
		this.list = list;
		this.full = full;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.company_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		// A general list allows two lines per name, a title list one; longer names are cut. Set on
		// every bind because cells are reused.
		name.setMaxLines(full ? 2 : 1);
		name.setText(list.get(position).getItemName());
		return convertView;
	}
}

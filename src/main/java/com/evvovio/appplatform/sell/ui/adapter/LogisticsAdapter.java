/*
 * Lists logistics steps from LogisticsBean records, one row each with date, clock time and
 * delivery text. Rows alternate white and light grey backgrounds. Row 0 gets an arrival icon,
 * while later rows get a pass icon and a connecting line.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.sell.bean.LogisticsBean;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 物流详情适配器
 */
public class LogisticsAdapter extends BaseAdapter {
	private List<LogisticsBean> list;
	private Context con;

	public LogisticsAdapter(Context mContext, List<LogisticsBean> arrayList) {
		this.con = mContext;
		this.list = arrayList;
	}

	@Override
	public int getCount() {
		// list must not be null; the constructor stores it as given.
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		// Always null; rows are reached only by position inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout commonItem = (LinearLayout) LayoutInflater.from(con)
					.inflate(R.layout.logistics_item, null);
			holder.item = (LinearLayout) commonItem.findViewById(R.id.item);
			holder.days = (TextView) commonItem.findViewById(R.id.days);
			holder.time = (TextView) commonItem.findViewById(R.id.time);
			holder.delivery = (TextView) commonItem.findViewById(R.id.delivery);
			holder.arrive = (ImageView) commonItem.findViewById(R.id.arrive);
			holder.pass = (ImageView) commonItem.findViewById(R.id.pass);
			holder.line = (ImageView) commonItem.findViewById(R.id.line);
			commonItem.setTag(holder);
			convertView = commonItem;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions are white and odd positions grey, so rows 0, 2 and 4 are white and rows 1
		// and 3 grey.
		if (index % 2 == 0) {
			holder.item.setBackgroundColor(con.getResources().getColor(
					R.color.white));
		} else {
			holder.item.setBackgroundColor(con.getResources().getColor(
					R.color.gray_eeeeee));
		}
		// getTime must hold at least 16 characters: for a "yyyy-MM-dd HH:mm:ss" string, characters
		// 0 to 9 give "yyyy-MM-dd" and 11 to 15 give "HH:mm". A shorter string throws
		// StringIndexOutOfBoundsException.
		holder.days.setText(list.get(index).getTime().substring(0, 10));
		holder.time.setText(list.get(index).getTime().substring(11, 16));
		holder.delivery.setText(list.get(index).getDistribution());
		// Each branch sets all three icons, so a recycled row never keeps another row's icons;
		// INVISIBLE keeps the line's space so row 0 lines up with the rest.
		if (index == 0) {
			holder.line.setVisibility(View.INVISIBLE);
			holder.arrive.setVisibility(View.VISIBLE);
			holder.pass.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.arrive.setVisibility(View.GONE);
			holder.pass.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private LinearLayout item;
		private TextView days;
		private TextView time;
		private TextView delivery;
		private ImageView arrive;
		private ImageView pass;
		private ImageView line;
	}
}

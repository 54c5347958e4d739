/*
 * Shows a fixed grid of three mail apps, built from two parallel resource arrays for icon and
 * name, with no data passed in.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.hncshi.R;

/**
 * The mail apps offered by AppConfig.getEmail, in the order of AppConfig.PKGEMAIL: QQ mail,
 * Sina mail, NetEase mail.
 */
public class EmailGridViewAdapter extends BaseAdapter {
	/**
	 * ICONS and NAMES are parallel: index i in each describes the same app. Adding an app means
	 * adding to both arrays at the same index.
	 */
	private static final int[] ICONS = { R.drawable.email_qq, R.drawable.email_sina, R.drawable.email_netease };
	private static final int[] NAMES = { R.string.email_qq, R.string.email_sina, R.string.email_netease };
	private Context context;

	public EmailGridViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from ICONS, so NAMES must be at least as long. Otherwise getItem and
		// getView throw at the last positions.
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id as an Integer, not the text.
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.company_grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.grid_img)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.grid_name)).setText(NAMES[position]);
		return convertView;
	}
}

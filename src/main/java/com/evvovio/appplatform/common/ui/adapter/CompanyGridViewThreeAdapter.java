/*
 * Fills grid cells with each Category's picture, loaded in the background by the given
 * ImageLoader, and its name. CompanyGridViewTwoAdapter extends this class and only adds a
 * background colour to the same cells.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Three-column category grid of the portal home (gridlistview and banner styles).
 */
public class CompanyGridViewThreeAdapter extends BaseAdapter {
	private Context context;
	private List<Category> list;
	private ImageLoader imageLoader;

	public CompanyGridViewThreeAdapter(Context context, List<Category> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		// The caller's loader is used for every cell, so its cache and settings apply to all the
		// pictures.
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// The list must not be null, because there is no guard.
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
			// A recycled cell skips inflation. Its image and name are still reset below for the
			// new position.
			convertView = LayoutInflater.from(context).inflate(R.layout.company_grid_item, parent, false);
		}
		// displayImage returns at once and puts the picture into the ImageView once it is loaded.
		imageLoader.displayImage(list.get(position).getImageUrl(),
				(ImageView) convertView.findViewById(R.id.grid_img));
		((TextView) convertView.findViewById(R.id.grid_name)).setText(list.get(position).getCateName());
		return convertView;
	}
}

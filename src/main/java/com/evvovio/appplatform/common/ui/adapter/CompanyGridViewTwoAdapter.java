/*
 * Reuses the parent's cell building and only paints each cell's background with the colour given
 * at construction.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * Category grid of the portal home's gridview style: the three-column cells in the theme colour.
 */
public class CompanyGridViewTwoAdapter extends CompanyGridViewThreeAdapter {
	/**
	 * A colour value as setBackgroundColor takes it (ARGB), not a resource id.
	 */
	private int color;

	public CompanyGridViewTwoAdapter(Context context, List<Category> list, ImageLoader imageLoader, int color) {
		super(context, list, imageLoader);
		this.color = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The colour is set on every bind, for new and recycled cells alike, so all cells share
		// it.
		view.setBackgroundColor(color);
		return view;
	}
}

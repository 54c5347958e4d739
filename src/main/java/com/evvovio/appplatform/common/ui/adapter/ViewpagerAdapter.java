/*
 * Pages are views built beforehand and held in the list. The pager only adds and removes them, so
 * each page keeps its state between visits.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views (the 4-item grid pages of the portal home).
 */
public class ViewpagerAdapter extends PagerAdapter {
	private List<View> pages;

	public ViewpagerAdapter(List<View> pages, Context context) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// The list must not be null, and it is the same list the pages were built into.
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent. destroyItem removes it before it is added again;
		// without that, addView would throw IllegalStateException.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned for a page is the page view itself.
		return view == object;
	}
}

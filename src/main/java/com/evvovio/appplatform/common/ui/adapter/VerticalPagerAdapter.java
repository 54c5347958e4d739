package com.evvovio.appplatform.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of common.view.VerticalViewPager: instantiateItem adds the page for a position to the
 * pager and returns it, destroyItem takes it away again.
 */
public abstract class VerticalPagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/**
	 * Here the container is a View, while destroyItem receives a ViewGroup.
	 */
	public abstract Object instantiateItem(View container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);
}

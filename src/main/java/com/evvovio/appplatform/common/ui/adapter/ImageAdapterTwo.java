/*
 * Builds one stretched ImageView per URL when the pager asks for a page, and removes it when the
 * pager discards it. refreshDatas swaps the list, and because of POSITION_NONE the pager then
 * rebuilds every page.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;

import java.util.List;

/**
 * Image pager over plain image URLs (product and hotel pictures); paging itself is driven by
 * the caller (Utils.refresh).
 */
public class ImageAdapterTwo extends PagerAdapter {
	private Context context;
	private List<String> urls;

	public ImageAdapterTwo(Context context, List<String> urls, ViewPager viewPager) {
		this.context = context;
		this.urls = urls;
	}

	public void refreshDatas(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// After notifyDataSetChanged every page counts as changed, so no image from the old list
		// stays on screen.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The picture loads in the background, and the page is returned before it arrives.
		BaseApplication.getInstance().getImageLoader().displayImage(urls.get(position), image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself.
		return view == object;
	}
}

/*
 * Shows banner pictures in a ViewPager and opens a web page or an article when one is tapped. The
 * constructor builds one ImageView per Banner at once, so the page count is fixed when the adapter
 * is made. The pager then attaches and detaches these same views, which stay in the list for
 * reuse. Each view carries its Banner as tag, which onClick reads to choose the target screen.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.appplatform.sell.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播适配器
 */
public class ImageAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * One view per banner, in the same order as datas; filled by initialization.
	 */
	private List<ImageView> bannersList;
	private List<Banner> datas;
	private Context context;
	private ImageLoader imageLoader;
	public ImageAdapter(Context context, List<Banner> datas) {
		this.context = context;
		this.datas = datas;
		imageLoader = BaseApplication.getInstance().getImageLoader();
		initialization();
	}

	/**
	 * Only detaches; the view stays in bannersList to be attached again later.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return bannersList.size();
	}

	/**
	 * Runs from the constructor; calling it again rebuilds every view from datas, which must not
	 * be null.
	 */
	public void initialization() {
		bannersList = new ArrayList<ImageView>();
		Banner bean;
		for (int i = 0; i < datas.size(); i++) {
			bean = datas.get(i);
			LinearLayout.LayoutParams lam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView ims = new ImageView(context);
			ims.setLayoutParams(lam);
			ims.setTag(bean);
			// FIT_XY stretches the picture to fill the full-width view.
			ims.setScaleType(ImageView.ScaleType.FIT_XY);
			ims.setOnClickListener(this);
			imageLoader.displayImage(bean.getImgUrl(), ims);
			bannersList.add(ims);
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			// A view can have only one parent, so it is removed from any earlier parent first,
			// else addView throws IllegalStateException.
			if (bannersList.get(position).getParent() != null) {
				((ViewGroup) bannersList.get(position).getParent())
						.removeView(bannersList.get(position));
			}
			((ViewPager) container).addView(bannersList.get(position));
		} catch (Exception e) {
			// A failure is only logged; the view is still returned as the page key.
			e.printStackTrace();
		}
		return bannersList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity matches a page to its view.
		return view == object;
	}

	@Override
	public void onClick(View v) {
		Banner banner = (Banner) v.getTag();
		// Type 0 passes target_id as the URL for WebActivity; any other type opens
		// ArticleDetailActivity with the banner id.
		if (banner.getType() == 0) {
			Intent webIntent = new Intent(context, WebActivity.class);
			webIntent.putExtra("parentname", banner.getName());
			webIntent.putExtra("webUrl", banner.getTarget_id());
			context.startActivity(webIntent);
		} else {
			Intent noticeInfo = new Intent(context, ArticleDetailActivity.class);
			noticeInfo.putExtra("parentname", banner.getName());
			noticeInfo.putExtra("articleId", banner.getId());
			context.startActivity(noticeInfo);
		}

	}
}

/*
 * A banner pager whose pages are ImageViews built on demand. Each page is tagged with its Banner,
 * so the adapter, acting as the one shared click listener, knows what was tapped. Automatic paging
 * is a Runnable on a Handler of the thread that built the adapter. It moves to the next page and
 * reposts itself every INTERVAL until stop removes it. start always calls stop first, so calling
 * start twice does not double the speed.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.WebActivity;

import java.util.List;

/**
 * 轮播广告适配器: one image per Banner; a tap opens the banner's web page (type 0) or article, and
 * start/stop turn the automatic paging on and off.
 */
public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
	/**
	 * Milliseconds between automatic page turns, so 4 seconds.
	 */
	private static final long INTERVAL = 4000;
	private Context context;
	private List<Banner> datas;
	private ViewPager viewPager;
	private Handler handler = new Handler();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 0) {
				// Wraps to the first page after the last. With 3 banners the pages run 0, 1, 2, 0.
				// The true argument animates the move.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % getCount(), true);
			}
			// It reposts even with no banners, so paging begins by itself once refreshDatas
			// supplies some.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public ImageAdapter(Context context, List<Banner> datas, ViewPager viewPager) {
		this.context = context;
		this.datas = datas;
		this.viewPager = viewPager;
	}

	public void refreshDatas(List<Banner> datas) {
		this.datas = datas;
		// Together with POSITION_NONE in getItemPosition, this makes the pager rebuild every page.
		notifyDataSetChanged();
	}

	public void start() {
		stop();
		handler.postDelayed(next, INTERVAL);
	}

	public void stop() {
		handler.removeCallbacks(next);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after refreshDatas.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Banner banner = datas.get(position);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The tag carries the Banner to onClick, which receives only the view.
		image.setTag(banner);
		image.setOnClickListener(this);
		// The image loads in the background, so the page can appear before its picture does.
		BaseApplication.getInstance().getImageLoader().displayImage(banner.getImgUrl(), image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The pager removes pages that move out of range. instantiateItem builds a fresh one when
		// it is needed again.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its view, so identity decides.
		return view == object;
	}

	@Override
	public void onClick(View v) {
		Banner banner = (Banner) v.getTag();
		Intent intent;
		// For type 0, target_id is passed as the web URL. Any other type opens an article by the
		// banner's own id.
		if (banner.getType() == 0) {
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("webUrl", banner.getTarget_id());
		} else {
			intent = new Intent(context, ArticleDetailActivity.class);
			intent.putExtra("articleId", banner.getId());
		}
		intent.putExtra("parentname", banner.getName());
		context.startActivity(intent);
	}
}

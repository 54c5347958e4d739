/*
 * Shows a photo album full screen, one image per page, with photos taken from the application-wide
 * list and loaded through Universal Image Loader. The "albumtype" extra picks either a vertical
 * pager or a horizontal JazzyViewPager with a transition effect. In both cases, each page
 * selection goes through changeButtonStatus, which keeps the arrow icons, caption and play state
 * in step. Slideshow play runs a daemon Timer whose task messages a main-thread Handler, and that
 * Handler advances whichever pager is active. Reaching the last photo or leaving the screen
 * cancels the timer.
 */
package com.evvovio.appplatform.news.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.VerticalPagerAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.JazzyViewPager;
import com.evvovio.appplatform.common.view.MyLinearLayout;
import com.evvovio.appplatform.common.view.VerticalViewPager;
import com.evvovio.appplatform.common.view.ZoomImageView;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.hncshi.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 
  * @ClassName ViewPagerActivity
  * @Description : 图片详细
  */
public class ViewPagerActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int ADD_NUMBER = 1;
	
	private TextView photoDesc;
	
	private ImageView mIvClose;
	
	private ImageView mIvPlay;
	
	private ImageView mIvLeft;
	
	private ImageView mIvRight;
	//上下切换
	private VerticalViewPager myViewPager;
	
	private MyLinearLayout closeLayout;
	//左右图片切换
	private JazzyViewPager mViewPager;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;
	
	private List<Photo> photos;
	
	/**
	 * Index of the shown photo. It starts from the "photo_index" extra (default 0) and is updated
	 * on every page selection. The play button compares it with the last index.
	 */
	private int currentPosition;
	
	/**
	 * Null whenever the slideshow is not running; stop() clears it so the next start() builds a
	 * fresh Timer.
	 */
	private Timer mTimer; 

	private boolean isPlay = false;
	
	/**
	 * Set by changeButtonStatus; arrow clicks do nothing while the matching flag is false, which
	 * keeps the pager index in range.
	 */
	private boolean isMoveLeft = true;
	
	private boolean isMoveRight = true;
	
	/**
	 * Value "verticalLinearAnim" sends arrow clicks and slideshow steps to myViewPager; any other
	 * value, including null, uses mViewPager.
	 */
	private String type ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_photo_detail);
		super.onCreate(savedInstanceState);
		// 初始化视图控件
		initViews();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the intent extras, binds the views, then configures exactly one of the two pagers and
	 * syncs the buttons to the starting photo.
	 */
	private void initViews() {
		
		setTitleText(getIntent().getStringExtra("albumname"));
		setLeftButton();
		
		currentPosition = getIntent().getIntExtra("photo_index", 0);
		photoDesc = (TextView) findViewById(R.id.tv_photo_desc);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mIvPlay = (ImageView) findViewById(R.id.iv_play);
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvRight = (ImageView) findViewById(R.id.iv_right);
		mViewPager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		myViewPager = (VerticalViewPager) findViewById(R.id.directional_pager);
		closeLayout=(MyLinearLayout) findViewById(R.id.close_layout);
		
		mIvClose.setOnClickListener(this);
		mIvPlay.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mIvLeft.setOnClickListener(this);
		
		// Both adapters and changeButtonStatus index into this shared list, so it must be
		// non-empty and must cover photo_index.
		photos =  BaseApplication.getInstance().getPhotos();
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		type = getIntent().getStringExtra("albumtype");//扩展字段记录切换类型
		
		imageLoader = BaseApplication.getInstance().getImageLoader();
		// Empty URIs and failed loads fall back to the loading drawable. RGB_565 stores 2 bytes
		// per pixel instead of 4, halving the memory of cached full-screen bitmaps.
		options =  new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_icon)
				.showImageOnFail(R.drawable.loading_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Custom effects apply only when the theme has its first expand field set and a type was
		// passed. For example, "innerRingAnim" with no theme still gets the default pager.
		if (themeStyle != null && themeStyle.getExpandOne() != null 
				&& type != null) {
			if (type.equals("verticalLinearAnim")) {
				mViewPager.setVisibility(View.GONE);
				myViewPager.setVisibility(View.VISIBLE);
				myViewPager.setAdapter(new VerticalPagerAdapter() {
					
					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}
					
					@Override
					public int getCount() {
						return photos.size();
					}
					
					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						((VerticalViewPager) container).removeView((View) object);
					}
					
					@Override
					public Object instantiateItem(View container, int position) {
						View v = LayoutInflater.from(ViewPagerActivity.this)
								.inflate(R.layout.news_item_pager_image, (VerticalViewPager)container, false);
						assert v != null;
						final ZoomImageView imageView = (ZoomImageView) v.findViewById(R.id.image);
						final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
						// The request URL is derived from the photo's picture URL and the screen
						// width.
						imageLoader.displayImage(Utils.createImageUrl(photos.get(position).getPicUrl(), BaseApplication.getInstance().getScreenWidth()), imageView,
								options,new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									// On failure only the spinner is hidden; the image view keeps
									// the fail drawable set in options.
									Toast.makeText(ViewPagerActivity.this, getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
									spinner.setVisibility(View.GONE);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									imageView.setImageBitmap(loadedImage);
								}
							});
						((VerticalViewPager) container).addView(v, 0);						
						return v;
					}
				});
				// The listener is attached only after the jump, so onPageSelected does not fire
				// for the starting page; the explicit changeButtonStatus call covers it.
				myViewPager.setCurrentItem(currentPosition);
				changeButtonStatus(currentPosition);
				myViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
						
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
						
					@Override
					public void onPageSelected(int position) {
						changeButtonStatus(position);
						currentPosition = position;
					}
						
					@Override
					public void onPageScrollStateChanged(int state) {}
				});
					
			} else if (type.equals("innerRingAnim")) {
				// Tablet effect with fading turned off, while the stack style below turns fading
				// on.
				mViewPager.setFadeEnabled(false);
				mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
				showPagerView();
			} else if (type.equals("leftStackAnim")) {
				mViewPager.setFadeEnabled(true);
				mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
				showPagerView();
			} else {
				showPagerView();
			}
		} else {
			showPagerView();
		}	
		
	}
	
	
	/**
	 * Works out whether each arrow can move, swaps the arrow icons, and shows the photo's title. A
	 * single photo (size 1, position 0) disables both arrows. With 5 photos, position 4 disables
	 * right only; if the slideshow is playing it is also stopped here, which is how play ends at
	 * the last photo. The position must be a valid index into photos.
	 */
	public void changeButtonStatus(int position) {
		
		//两边的都不能点击
		if (position == 0 && position == photos.size() - 1) {
			isMoveLeft = false;
			isMoveRight = false;
		} else {
			//第一张
			if (position == 0) {
				isMoveLeft = false;
				isMoveRight = true;
			} else if (position == photos.size() - 1) { //最后一张
				isMoveRight = false;
				isMoveLeft = true;
				//正在播放，却到了最后一张
				if (isPlay == true) {
					stop();
					mIvPlay.setImageResource(R.drawable.btn_photo_detail_play);
					isPlay = false;
				}
			} else {
				isMoveLeft = true;
				isMoveRight = true;
			}
		}
		if (isMoveLeft == true) {
			mIvLeft.setImageResource(R.drawable.btn_photo_detail_left);
		} else {
			mIvLeft.setImageResource(R.drawable.photo_detail_left_end);
		}
		if (isMoveRight == true) {
			mIvRight.setImageResource(R.drawable.btn_photo_detail_right);
		} else {
			mIvRight.setImageResource(R.drawable.photo_detail_rigth_end);
		}
		photoDesc.setText(photos.get(position).getTitle());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the title-bar back button and the close icon leave the screen.
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.iv_close:
			finish();
			break;
		case R.id.iv_play:
			// Play is refused on the last photo. With one photo the toast says so; otherwise it
			// says this is the last photo. On any other photo the button toggles between start and
			// stop and swaps its icon.
			if (currentPosition == photos.size() -1) {
				if (photos.size() == 1) {
					showToast(R.string.onlyone_photo);
				} else {
					showToast(R.string.last_photo);
				}
			} else {
				if (isPlay == true) {
					stop();
					mIvPlay.setImageResource(R.drawable.btn_photo_detail_play);
					isPlay = false;
				} else {
					start();
					mIvPlay.setImageResource(R.drawable.btn_photo_detail_pause);
					isPlay = true;
				}
			}
			break;
		case R.id.iv_left:
			// Steps one page back on whichever pager the album type selected.
			if (isMoveLeft == true) {
				if ("verticalLinearAnim".equals(type)) {
					myViewPager.setCurrentItem(myViewPager.getCurrentItem() - 1);
				} else {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				}
			}
			break;
		case R.id.iv_right:
			if (isMoveRight == true) {
				if ("verticalLinearAnim".equals(type)) {
					myViewPager.setCurrentItem(myViewPager.getCurrentItem() + 1);
				} else {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
			}
			break;
		}
	}
	
	/**
	 * Sets up the horizontal pager with a 30-pixel gap between pages, then jumps to the starting
	 * photo. The listener is attached after the jump, which is why changeButtonStatus is called
	 * directly.
	 */
	public void showPagerView() {
		mViewPager.setAdapter(new ViewPagerAdapter());
		mViewPager.setPageMargin(30);
		mViewPager.setCurrentItem(currentPosition);
		changeButtonStatus(currentPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
					
			@Override
			public void onPageSelected(int position) {
				changeButtonStatus(position);
				currentPosition = position;
			}
					
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	/**
	 * Schedules page steps with a first one after 2000 ms and then one every 4000 ms. When a timer
	 * already exists, another task is added to it.
	 */
	public void start() {
		if (mTimer == null) {
			mTimer = new Timer(true);
			mTimer.schedule(new MyTask(), 2000, 4000);
		} else {
			mTimer.schedule(new MyTask(), 2000, 4000);
		}
	} 
	
	/**
	 * A cancelled Timer cannot schedule again, so the field is cleared and start() will create a
	 * new one.
	 */
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Created on the main thread, so page changes made here run where views may be touched. The
	 * timer thread only sends messages. Each message advances the active pager by one page.
	 */
	private final Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	if ("verticalLinearAnim".equals(type)) {
	    		myViewPager.setCurrentItem(myViewPager.getCurrentItem() + 1);
			} else {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
	    }
	};
	
		
	/**
	 * Pages for the horizontal JazzyViewPager; the count is 0 while photos is null.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// When a page is wrapped in an OutlineContainer, its first child is the view returned
			// by instantiateItem, so that child is compared with the key.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem registered for this position, looked up
			// through the pager rather than the passed object.
			container.removeView(mViewPager.findViewFromObject(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = LayoutInflater.from(ViewPagerActivity.this).inflate(R.layout.news_item_pager_image, container, false);
			assert v != null;
			final ZoomImageView imageView = (ZoomImageView) v.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
			imageLoader.displayImage(Utils.createImageUrl(photos.get(position).getPicUrl(), BaseApplication.getInstance().getScreenWidth()), imageView,
					options,new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							Toast.makeText(ViewPagerActivity.this, getString(R.string.image_download_error), Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imageView.setImageBitmap(loadedImage);
						}
					});
			container.addView(v, 0);
			// Registers the page with the pager so findViewFromObject can return it later, as
			// destroyItem relies on.
			mViewPager.setObjectForPosition(v, position);
			return v;
		}
	}
	
	/**
	 * Runs on the timer's own thread and only posts an empty message, leaving the page change to
	 * the handler.
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			handler.sendMessage(Message.obtain());
		}
	}
	
	/**
	 * Cancels the slideshow timer whenever the screen stops being visible, so no page steps are
	 * sent while it is hidden.
	 */
	@Override
    protected void onStop() {
        stop();
        super.onStop();
    }
	
}

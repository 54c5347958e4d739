/*
 * Shows the details of one hotel whose id arrives in the launching intent's "id" extra. onCreate
 * sets the layout, then initializeView binds the views, wires the click listeners and calls
 * requestHotelInfo, which posts the id to the server with this activity as cache, success and
 * error listener. onResponse stores the returned HotelInfo both in the hotelInfo field and in the
 * application, then fills the texts, the banner pager and the rating. onErrorResponse swaps the
 * scroll view for a placeholder and disables the booking, map and service rows. Dialing and the
 * map read hotelInfo, so they only work after a successful response, while the introduction and
 * traffic tabs only toggle which section is visible.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.bean.HotelResult;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, cache, success and error listener, so all server callbacks and taps for
 * the screen arrive at the methods below.
 */
public class HotelChainIntroductionActivity extends BaseActivity implements
		View.OnClickListener, Response.CacheListener<Object>,
		Response.Listener<Object>, Response.ErrorListener {

	private Button hotelRoomBook;
	private TextView hotelName;
	private TextView hotelNameTwo;
	private TextView hotelPrice;
	private TextView hotelPriceNum;
	private TextView hotelTel;
	private LinearLayout hotelType;
	private RelativeLayout hotelTraffic;
	private RelativeLayout hotelIntroduction;
	private RelativeLayout hotelMap;
	private RelativeLayout hotelServe;
	private FrameLayout hotelChoose;
	private TextView hotelDes;
	private TextView hotelAirport;
	private TextView hotelTrain;
	private TextView hotelRecreation;
	private TextView hotelBuy;
	private TextView hotelTrade;
	private LinearLayout hotelTrafficInfo;
	private TextView textTraffic;
	private TextView textIntroduction;
	private ImageView imgTraffic;
	private ImageView imgIntroduction;
	private ScrollView scroll;

	private TextView imageTitle; // 顶部广告轮播图标题
	private RelativeLayout bannerBottom; // 指示布局
	private CirclePageIndicator indicator; // 指示器
	private ViewPager viewPager; // 滚动器
	private LinearLayout homeRootLayout; // 根 目录
	private FrameLayout unexpected;
	/**
	 * Null until onResponse runs; onClick checks it before dialing or opening the map.
	 */
	private HotelInfo hotelInfo;
	private ImageLoader imageLoader;
	/**
	 * Created by the first addHeadView call and reused by later calls.
	 */
	private ImageAdapterTwo imageAdapter;
	private MyListView listView;
	/**
	 * Reused for each screen opened from onClick; each case overwrites it before starting the
	 * activity.
	 */
	private Intent intent;
	private RatingView hotelRating;

	
	/**
	 * 请求数据
	 */
	private void requestHotelInfo() {
		// The progress shown here is dismissed by whichever callback arrives: onCacheResponse,
		// onResponse or onErrorResponse.
		super.showProgress(true);
		// If the extra is absent, hotelId is null and is still put into the request parameters as
		// is.
		final String hotelId = getIntent().getStringExtra("id");
		final String url = Utils
				.createServerUrl("/index.php?g=Api&m=Hotel&a=hotelinfo");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", hotelId);

		BaseApplication
				.getInstance()
				.getVolleyHttpClient()
				.post(url, HotelResult.class, null, params, this, this, this,
						false);
	}

	/**
	 * 占位布局
	 */
	private void setUnexpectedView(int imgId, String msg) {
		scroll.setVisibility(View.GONE);
		// Hiding the scroll view first leaves only the placeholder visible in its place.
		super.initUnexpectedLayout(unexpected, imgId, msg);
	}

	/**
	 * 给顶部添加轮播图片
	 */
	public void addHeadView(List<String> imgUrls) {
		// The first call builds the adapter and wires the pager and indicator; later calls only
		// swap the image list, so that wiring is done once.
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapterTwo(this, imgUrls, viewPager);
			viewPager.setAdapter(imageAdapter);
			// The limit equals the image count, so for 4 images up to 4 pages on each side of the
			// current one are kept alive instead of being rebuilt while swiping.
			viewPager.setOffscreenPageLimit(imgUrls.size());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			// All three callbacks are empty, so page changes need no extra handling here.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			imageAdapter.refreshDatas(imgUrls);
		}
		// Runs on both paths with the new image count, after the adapter holds the current list.
		Utils.refresh(viewPager, imgUrls.size());
	}

	/**
	 * Must run after setContentView, because every lookup below searches that layout; it ends by
	 * starting the hotel request.
	 */
	public void initializeView() {
		super.setLeftButton();
		
		bannerBottom = (RelativeLayout) findViewById(R.id.list_banner_bottom);
		unexpected = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		imageLoader = BaseApplication.getInstance().getImageLoader();

		homeRootLayout = (LinearLayout) findViewById(R.id.home_layout);
		imageTitle = (TextView) findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
		scroll = (ScrollView) findViewById(R.id.scrollview);
		scroll.requestChildFocus(viewPager, null);

		hotelName = (TextView) findViewById(R.id.hotel_name);
		hotelMap = (RelativeLayout) findViewById(R.id.linearLayout1);
		hotelServe = (RelativeLayout) findViewById(R.id.linearLayout2);
		hotelNameTwo = (TextView) findViewById(R.id.hotel_name_two);
		hotelPrice = (TextView) findViewById(R.id.hotel_price);
		hotelPriceNum = (TextView) findViewById(R.id.hotel_price_num);
		hotelRoomBook = (Button) findViewById(R.id.hotel_room_book);
		hotelTel = (TextView) findViewById(R.id.hotel_tel);
		hotelType = (LinearLayout) findViewById(R.id.hotel_type);
		hotelTraffic = (RelativeLayout) findViewById(R.id.hotel_traffic);
		hotelIntroduction = (RelativeLayout) findViewById(R.id.hotel_introduction);
		hotelChoose = (FrameLayout) findViewById(R.id.hotel_choose);
		hotelDes = (TextView) findViewById(R.id.hotel_des);
		hotelAirport = (TextView) findViewById(R.id.airport);
		hotelTrain = (TextView) findViewById(R.id.train);
		hotelRecreation = (TextView) findViewById(R.id.recreation);
		hotelBuy = (TextView) findViewById(R.id.buy);
		hotelTrade = (TextView) findViewById(R.id.trade);

		hotelTrafficInfo = (LinearLayout) findViewById(R.id.hotel_traffic_info);
		textTraffic = (TextView) findViewById(R.id.text_traffic);
		textIntroduction = (TextView) findViewById(R.id.text_introduction);
		imgTraffic = (ImageView) findViewById(R.id.img_traffic);
		imgIntroduction = (ImageView) findViewById(R.id.img_introduction);
		hotelRating = (RatingView) findViewById(R.id.raing_view);

		// The banner's bottom bar stays hidden on this screen.
		bannerBottom.setVisibility(View.GONE);

		// 轮播图指示器
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The indicator spans the width and is placed at the parent's bottom, centred
		// horizontally, with a 5-pixel bottom margin.
		indicator.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 5);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Only these six views send taps to onClick; the cases for the other ids in onClick are
		// reached through them.
		hotelTel.setOnClickListener(this);
		hotelRoomBook.setOnClickListener(this);
		hotelTraffic.setOnClickListener(this);
		hotelIntroduction.setOnClickListener(this);
		hotelMap.setOnClickListener(this);
		hotelServe.setOnClickListener(this);

		// 请求数据
		requestHotelInfo();
	}

	/**
	 * A cached reply only dismisses the progress; the views are filled by onResponse alone.
	 */
	@Override
	public void onCacheResponse(Object response) {
		cancelProgress();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hotel_room_book:
			// Opens the room list with the room-list type and the same hotel id, which
			// HotelCommonListActivity reads to choose and send its room request.
			intent = new Intent(this, HotelCommonListActivity.class);
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ROOMLIST);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(intent);
			break;
		case R.id.hotel_tel:
			// The phone number is this screen's hotel's, once a response has set it; the
			// application-wide hotel info may still hold another hotel or none.
			if (hotelInfo != null) {
				Uri uri = Uri.parse("tel:" + hotelInfo.getTel());
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(dialIntent);
			}
			break;
		case R.id.linearLayout1:
			intent = new Intent(this, CommonMapNavigationActivity.class);
			// The map is opened only when the hotel has loaded with both coordinates. They are
			// strings parsed with Double.valueOf, so a non-numeric value throws NumberFormatException.
			if (hotelInfo != null && hotelInfo.getLat() != null && hotelInfo.getLng() != null) {
				intent.putExtra("lat", Double.valueOf((hotelInfo.getLat())));
				intent.putExtra("log", Double.valueOf((hotelInfo.getLng())));
				startActivity(intent);
			} else {
                showToast(R.string.not_hotel_position);	
			}
			
			break;
		case R.id.linearLayout2:
			// The service screen is opened without extras.
			intent = new Intent(this, HotelServiceActivity.class);
			startActivity(intent);
			break;

		// Each tab highlights its own label and arrow while its text shows.
		case R.id.hotel_introduction:
			textIntroduction.setTextColor(getResources()
					.getColor(R.color.yellow_deep));
			textTraffic.setTextColor(getResources().getColor(
					R.color.gray_bdbdbd));
			imgIntroduction.setVisibility(View.VISIBLE);
			imgTraffic.setVisibility(View.GONE);
			// Only one of the two sections shows at a time: the description here, the traffic
			// details in the other tab.
			hotelTrafficInfo.setVisibility(View.GONE);
			hotelDes.setVisibility(View.VISIBLE);
			break;

		case R.id.hotel_traffic:
			textIntroduction.setTextColor(getResources()
					.getColor(R.color.gray_bdbdbd));
			textTraffic.setTextColor(getResources().getColor(
					R.color.yellow_deep));
			imgIntroduction.setVisibility(View.GONE);
			imgTraffic.setVisibility(View.VISIBLE);
			hotelTrafficInfo.setVisibility(View.VISIBLE);
			hotelDes.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is registered with the application before its layout is set and its views
		// are bound.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hotel_introduction);
		super.onCreate(savedInstanceState);
		initializeView();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();

		// The error's details are not shown; the placeholder always uses the same image and the
		// not_hotel_info message.
		setUnexpectedView(R.drawable.empty_content,
				getString(R.string.not_hotel_info));
		// With no hotel loaded, booking, the map and the service rows are turned off; the phone
		// and tab rows keep their listeners.
		hotelRoomBook.setClickable(false);
		hotelMap.setClickable(false);
		hotelServe.setClickable(false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(Object response) {
		cancelProgress();

		HotelResult hotelResult = ((HotelResult) response);
		// Each response replaces the field and the application's copy, so both refer to the same
		// HotelInfo.
		hotelInfo = hotelResult.getInfo();
		BaseApplication.getInstance().setHotelInfo(hotelInfo);
		// The title is set only once a reply arrives, whether or not it carries usable data.
		super.setTitleText(R.string.hotel_detail);
		// A missing start price counts as no hotel data: a toast appears and none of the fields
		// below are filled.
		if (hotelInfo.getStartPrice() == null) {
			showToast(R.string.not_hotel_info);
			
		} else {
			// The banner is built only when there is at least one image URL; with none the pager
			// keeps no adapter.
			if (hotelInfo.getAttr().size() > 0) {
				addHeadView(hotelInfo.getAttr());
			}
			
			hotelName.setText(hotelInfo.getNameCh());
			hotelNameTwo.setText(hotelInfo.getAddress());
			if (hotelInfo.getStartPrice() != null) {
				// The start price is inserted into the room_price_mem_mini format string, so a
				// price of 199 appears in that template's wording.
				hotelPriceNum.setText(String.format(
						getString(R.string.room_price_mem_mini),
						hotelInfo.getStartPrice()));
			}
			hotelTel.setText(hotelInfo.getTel());
			if (hotelInfo.getDesc() != null) {
				// The description is rendered as HTML, so its markup is shown as formatting rather
				// than as raw tags.
				hotelDes.setText(Html.fromHtml(hotelInfo.getDesc()));
			}
			hotelAirport.setText(hotelInfo.getAirport());
			hotelTrain.setText(hotelInfo.getTrain());
			hotelRecreation.setText(hotelInfo.getRecreation());
			hotelBuy.setText(hotelInfo.getBuy());
			hotelTrade.setText(hotelInfo.getTrade());
			hotelRating.setRating(hotelInfo.getStarLevel());
			hotelRating.setClicked(false);
		}

	}
}

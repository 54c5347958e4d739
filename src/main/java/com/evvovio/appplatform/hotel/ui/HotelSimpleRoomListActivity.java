/*
 * Shows a hotel's banner and its list of rooms, with pull-down refresh and pull-up paging. On
 * creation it loads the hotel info for the "id" intent extra, stores it in the application, and
 * fills the banner from its attribute images. Only after that succeeds does it request the room
 * list for today, and each further request comes from a refresh or paging gesture. Cached and
 * network room replies go through the same path but fill separate lists, so one adapter shows
 * whichever list the latest reply filled. Paging state comes from the server's page info.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.bean.HotelResult;
import com.evvovio.appplatform.hotel.bean.RoomInfo;
import com.evvovio.appplatform.hotel.bean.RoomList;
import com.evvovio.appplatform.hotel.ui.adapter.SimpleRoomListAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 酒店客房
 */
public class HotelSimpleRoomListActivity extends BaseActivity implements Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	// ListCache
	private static final int TYPE_CACHE = 1;
	// ListServer
	private static final int TYPE_NET = 2;

	private String topTitle;
	private String navId;
	private FrameLayout frameLayout;
	private BaseListAdapter listAdapter;
	private MyListView listView;
	private TextView imageTitle;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private ImageAdapterTwo imageAdapter;
	private RelativeLayout bannerBottom;
	private FrameLayout unexpectedLayout;
	private FrameLayout unexpectedLayoutTwo;
	/**
	 * True from a pull-down until a reply is handled; the next non-empty batch then wipes both
	 * lists before appending, so a refresh replaces rather than extends the list.
	 */
	private boolean isRefresh;
	private PullToRefreshView mPullToRefreshView;
	private List<Banner> bannerList;
	private FrameLayout bannerLayout;
	private Intent intent;
	private RelativeLayout hotelIntroduction;

	private ImageView hotelImg;

	private  VolleyHttpClient volleyHttpClient;
	private int typeId;	// 栏目 id
	private int listType;
	private int currentPage = 1;

	private final List<?> generalListServer = new ArrayList<Object>(); // 联网数据
	private final List<?> generalListCache = new ArrayList<Object>(); // 缓存数据(客户端保存的数据)
	public PageInfo pageinfo;
	/**
	 * Stays 1 until a reply carries page info, which keeps pull-up paging disabled and stops
	 * onFooterRefresh before any request.
	 */
	public int pageTotal = 1;
	public final String ordertype = "desc";

	/**
	 * Chooses how failures are shown: with 0 known records an error or empty placeholder replaces
	 * the content, otherwise the loaded rooms stay and only a toast or nothing is shown.
	 */
	public int totalRecords = 0;


	@Override
	public void onCacheResponse(Object result) {
		super.cancelProgress();
		// A cached reply is tagged TYPE_CACHE so it fills generalListCache, and an empty one never
		// shows the empty placeholder.
		response(result, TYPE_CACHE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this screen with the application's activity list before the layout is set and
		// the base setup runs.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hotel_simple_homepage);
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		super.cancelProgress();
		completeRefresh();
		isRefresh = false;
	// For example, a failed first load with no records hides the whole pull-to-refresh area behind
	// an error view, while a failed page-2 load keeps the list and just toasts.
	if (totalRecords == 0) {
		setUnexpectedView(
				Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, this,
					error.message));
	} else {
			showToast(R.string.not_room);
	}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Stops paging at the last page, or when only one page exists. Otherwise the page counter
		// advances and the next page is requested.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
			return;
		}
		// This is only the requested page; setPageInfo later overwrites currentPage with the page
		// number the server reports.
		currentPage++;
		requestDataSource();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Ignores repeated pulls while a refresh is pending. The flag is cleared once the reply,
		// empty or failed too, has been handled.
		if (!this.isRefresh) {
			currentPage = 1;
			this.isRefresh = true;
			requestDataSource();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onResponse(Object result) {

		super.cancelProgress();
		completeRefresh();
		// The network reply is also stored globally as the latest RoomInfo before the list is
		// updated.
		RoomInfo roomInfo = (RoomInfo) result;
		BaseApplication.getInstance().setRoomInfo(roomInfo);
		response(result, TYPE_NET);
		// Cleared after the reply is handled so an empty refresh reply, which never reaches
		// setCommonAdapter, still ends the pending refresh.
		isRefresh = false;
	}

	/**
	 * 填充数据
	 * 
	 * @param list
	 * @param adapterCls
	 *            适配器类
	 * @param type
	 *            数据类型
	 * @param resourceId
	 *            文字资源ID
	 */
	private void filledData(final List<?> list, final Class<?> adapterCls, final int type,
			int resourceId) {

		// 如果第一页的内容为空
		setPageInfo(pageinfo);
		// An empty batch never clears the current list. The empty placeholder is shown only for a
		// network reply when no records are known, so an empty cache reply shows nothing; rooms
		// that come later take its place again.
		if (list.isEmpty()) {
			if (type == TYPE_NET) {
				if (totalRecords == 0) {
					setUnexpectedViewTwo(R.drawable.empty_content, getString(resourceId));
				}
			}
		} else {
			super.cancelProgress();
			unexpectedLayoutTwo.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			setCommonAdapter(type, list, adapterCls);
		}
	}

	private void initView() {
		super.setLeftButton();
		final ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		bannerBottom = ((RelativeLayout) findViewById(R.id.list_banner_bottom));
		bannerLayout = (FrameLayout) findViewById(R.id.fl);
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		unexpectedLayoutTwo = (FrameLayout) findViewById(R.id.home_unexpected_layout_two);
		unexpectedLayout = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.common_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		imageTitle = (TextView) findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
		ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Asks the scroll view to bring the banner pager into view, so the page starts at the top
		// rather than at the inner list.
		scrollview.requestChildFocus(viewPager, null);
		hotelIntroduction = (RelativeLayout) findViewById(R.id.linearLayout1);
		listView = (MyListView) findViewById(R.id.common_listview);
		bannerBottom.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicator.setLayoutParams(lp);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 0, 5);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Each row opens the single-room screen, passing that room's id and name as "id" and
		// "parentname".
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				RoomList roomList = (RoomList) parent.getItemAtPosition(position);
				Intent intent = new Intent(HotelSimpleRoomListActivity.this, HotelAloneRoomActivity.class);
				intent.putExtra("id", roomList.getId());
				intent.putExtra("parentname", roomList.getName());
				startActivity(intent);
			}
		});
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getListbgcolor())) {
			listView.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
		}
		// The hotel info request starts the whole load chain; room data is only requested from its
		// success callback.
		requestHotelInfo();

	}

	private void requestDataSource() {
		requestSimpleRoomList();
		// Title comes from the "parentname" extra and is reapplied on every room request.
		super.setTitleText(getIntent().getStringExtra("parentname"));
	}

	private void requestHotelInfo() {
	showProgress(true);
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=hotelinfo");
		Map<String, String> paramsMap = new HashMap<String, String>();
		// A missing extra sends id 0.
		paramsMap.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
		BaseApplication
				.getInstance()
				.getVolleyHttpClient()
				.post(url, HotelResult.class, null, paramsMap, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object object) {
						cancelProgress();
						HotelInfo hotelInfo = ((HotelResult) object).getInfo();
						BaseApplication.getInstance().setHotelInfo(hotelInfo);
						// The banner is only built when the hotel has at least one attribute
						// image; otherwise the pager stays empty.
						if (hotelInfo.getAttr().size() > 0) {
							addHeadView(hotelInfo.getAttr());
						}
						hotelIntroduction.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								intent = new Intent(HotelSimpleRoomListActivity.this, HotelIntroductionActivity.class);
								startActivity(intent);
							}
						});
						// Room list loading starts only here, so a failed hotel info request
						// leaves no room list at all.
						requestDataSource();
					}
				}, new Response.CacheListener<Object>() {
					@Override
					public void onCacheResponse(Object result) {
						// A cached hotel info reply only hides the progress indicator; the hotel
						// is stored and the rooms are loaded only on the network reply.
						cancelProgress();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgress();
						// Hides the whole pull-to-refresh area behind the hotel-info error
						// placeholder.
						setUnexpectedView(R.drawable.empty_content,
								getString(R.string.not_hotel_info));
					}
				}, false);
	}


	/**
	 * 请求房间列表
	 */
	private void requestSimpleRoomList() {
		// Locale.US keeps the digits in yyyy-MM-dd ASCII whatever the device locale; both btime
		// and etime are today, so the query covers a single day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String date = format.format(new Date());
		Map<String, String> params = new HashMap<>();
		String projectUrl = "/index.php?g=Api&m=Hotel&a=room";
		String requestUrl = Utils.createServerUrl(projectUrl);

		params.put("currentPage", String.valueOf(currentPage));
		params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
		params.put("etime", date);
		params.put("btime", date);
		// This activity receives the reply, cached reply and error, so results go to onResponse,
		// onCacheResponse and onErrorResponse.
		volleyHttpClient.post(requestUrl, RoomInfo.class, null, params, this, this, this, true);
	}

	private void response(Object result, int type) {
		RoomInfo roomInfo = (RoomInfo) result;
		pageinfo = roomInfo.getPage();
		List<RoomList> list = roomInfo.getList();
		filledData(list, SimpleRoomListAdapter.class, type, R.string.not_room);
	}



	private void setCommonAdapter(final int type, final List itemList, final Class<?> adapterCls) {

		List list = null;
		// Only the first non-empty batch after a pull-down clears the lists; the flag is reset
		// here so later batches append.
		if (isRefresh) {
			generalListServer.clear();
			generalListCache.clear();
			isRefresh = false;
		}
		// Page 1 then page 2 from the network, each with 10 rooms, leave 20 rooms in
		// generalListServer.
		switch (type) {
		case TYPE_CACHE:
			generalListCache.addAll(itemList);
			list = generalListCache;
			break;
		case TYPE_NET:
			generalListServer.addAll(itemList);
			list = generalListServer;
			break;
		}

		// The adapter is built once, through reflection, from a constructor taking (Context,
		// List), and gets whichever list the first batch filled.
		if (listAdapter == null) {
			try {
				// 通过反射创建适配器 (Context, List)
				Constructor<?> constructor = adapterCls.getDeclaredConstructor(Context.class, List.class);
				listAdapter = (BaseListAdapter) constructor.newInstance(HotelSimpleRoomListActivity.this, list);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			listView.setAdapter(listAdapter);
		} else {
			// Later batches point the existing adapter at the list just filled, so it can switch
			// between the cache and server lists.
			listAdapter.refreshData(list);
		}
	}

	private void setPageInfo(final PageInfo page) {

		// A reply without page info keeps the previous paging values.
		if (page != null) {
			currentPage = page.getCurrentPage();
			pageTotal = page.getTotalPages();
			totalRecords = page.getTotalRecords();
		}
		// With a single page, pull-up paging is turned off; with 3 pages it stays on until
		// currentPage reaches 3.
		if (pageTotal == 1) {
			this.mPullToRefreshView.setBottomRefresh(false);
		} else {
			this.mPullToRefreshView.setBottomRefresh(true);
		}
	}

	private void setUnexpectedView(int imageRes, String msg) {
		// This error placeholder replaces the whole pull-to-refresh area, banner included.
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, imageRes, msg);
	}
	private void setUnexpectedViewTwo(int imageRes, String msg) {
		// Unlike setUnexpectedView, only the list is hidden, so the banner and introduction stay
		// visible above the empty placeholder.
		listView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayoutTwo, imageRes, msg);
	}
	/**
	 * ListView添加滚动头部
	 * @param bannerList
	 */
	public void addHeadView(final List<String> bannerList) {
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapterTwo(HotelSimpleRoomListActivity.this, bannerList, viewPager);
			viewPager.setAdapter(imageAdapter);
			// The offscreen limit equals the image count, so the pager keeps every banner page
			// loaded.
			viewPager.setOffscreenPageLimit(bannerList.size());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
				}

			});
		} else {
			imageAdapter.refreshDatas(bannerList);
		}
		Utils.refresh(viewPager,bannerList.size());
	}

	public void completeRefresh() {
		// Both indicators are ended because callers do not know which gesture, if any, started the
		// request.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}

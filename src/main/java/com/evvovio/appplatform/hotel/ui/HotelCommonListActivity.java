/*
 * Shows a paged, pull-to-refresh list of either one hotel's rooms or hotels matching search
 * conditions, chosen by the "common_listview_type" extra. onCreate reads the type in initControl,
 * stores the search extras, then requestDataSource sends the room or hotel request for
 * currentPage. Every reply passes through response(), which saves the result in the application,
 * records the page info and hands the list to filledData with the matching adapter. A header pull
 * reloads page 1, a footer pull moves currentPage forward, and a failure moves it back. Item taps
 * open the room detail or hotel detail screen with the item's id.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.CommonListActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.bean.HotelSearchResult;
import com.evvovio.appplatform.hotel.bean.RoomInfo;
import com.evvovio.appplatform.hotel.bean.RoomList;
import com.evvovio.appplatform.hotel.ui.adapter.HotelChainAdapter;
import com.evvovio.appplatform.hotel.ui.adapter.SimpleRoomListAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HotelCommonListActivity extends CommonListActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>,
		Response.ErrorListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	/**
	 * Holds the launching intent until the first item tap, when onItemClick replaces it with the
	 * outgoing intent; onCreate reads the search extras before any tap can happen.
	 */
	private Intent intent;

	/**
	 * The search conditions are taken from the extras once and sent with every hotel list request,
	 * as null when an extra is absent.
	 */
	private String city;
	private String address;
	private String keyword;
	private String startPrice;
	private String endPrice;

	/**
	 * 初始化控件
	 */
	private void initControl() {
		intent = getIntent();
		if (null == intent) {
			// Without an intent there is no list type to load, so the screen closes.
			finish();
		} else {
			// A missing type yields 0, which requestDataSource rejects with a parameter error
			// toast before closing.
			listType = intent.getIntExtra("common_listview_type", 0);
			super.showProgress(true);
		}
	}

	/**
	 * 请求数据
	 */
	private void requestDataSource() {
		// Also called by both refresh handlers, so each page or reload repeats the same request
		// with the updated currentPage.
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_ROOMLIST:
			requestRoomList();
			break;
		case 81:
			// 设置右边按钮
			super.setImg(R.drawable.hotel_list_map);
			requestHotelList();
			break;
		default:
			super.showToast(R.string.param_error);
			finish();
			break;
		}
		// topTitle is assigned inside the request methods, so the title is set only after one of
		// them has run.
		super.setTitleText(topTitle);
	}

	/**
	 * 酒店连锁搜索列表
	 */
	private void requestHotelList() {
		final String url = Utils
				.createServerUrl("/index.php?g=Api&m=Hotel&a=hotel");
		topTitle = getString(R.string.hotel_list);

		final Map<String, String> param = new HashMap<String, String>();
		// The application's token is sent with the search.
		param.put("token", BaseApplication.getInstance().getmToken());
		param.put("city", city);
		param.put("address", address);
		param.put("keyword", keyword);
		param.put("tradeStatus", "");
		param.put("orderfield", "");
		param.put("static", "");
		param.put("startprice", startPrice);// 最少价格范围
		param.put("endprice", endPrice); // 最高价格范围

		param.put("currentPage", String.valueOf(currentPage));
		// No cache listener is given here, so hotel lists come only from network replies.
		volleyHttpClient.post(url, HotelSearchResult.class, null, param, this,
				null, this, false);
	}

	/**
	 * 请求房间列表数据
	 */
	private void requestRoomList() {
		// A US locale keeps the digits of the formatted date ASCII.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);// 设置日期格式
		String date = df.format(new Date());// 当前系统日期
		final String hotelId = getIntent().getStringExtra("id");
		topTitle = getString(R.string.hotel_room_list);
		final Map<String, String> param = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=room");
		param.put("currentPage", String.valueOf(currentPage));
		param.put("id", hotelId);
		// Both the start and end time are sent as today's date.
		param.put("etime", date);
		param.put("btime", date);
		volleyHttpClient.post(url, RoomInfo.class, null, param, this, this,
				this, true);
	}

	/**
	 * 根据列表的不同类型，做不同的处理
	 */
	private void response(Object response, int needStatusFlag) {

		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_ROOMLIST:

			RoomInfo roomInfo = ((RoomInfo) response);
			BaseApplication.getInstance().setRoomInfo(roomInfo);

			final List<RoomList> roomList = roomInfo.getList();
			// The page info returned with each batch is stored for filledData to use.
			pageinfo = roomInfo.getPage();
			filledData(roomList, SimpleRoomListAdapter.class, needStatusFlag,
					R.string.not_room);
			break;

		case 81:
			HotelSearchResult searchResult = ((HotelSearchResult) response);
			BaseApplication.getInstance().setHotelList(
					searchResult.getList());
			final List<HotelList> hotels = searchResult.getList();
			pageinfo = searchResult.getPage();
			filledData(hotels, HotelChainAdapter.class, needStatusFlag,
					R.string.hotel_empty);
			break;
		}
	}

	@Override
	public void onCacheResponse(Object response) {
	}

	@Override
	public void onClick(View v) {
		// Only the title image is handled; requestDataSource sets its map icon for list type 81
		// alone.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title:
			// 地图搜索
			startActivity(new Intent(this, HotelMapActivity.class));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		initControl();

		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// 读取搜索条件，再根据列表类型请求数据
		city = intent.getStringExtra("city");
		address = intent.getStringExtra("address");
		keyword = intent.getStringExtra("keyword");
		startPrice = intent.getStringExtra("startprice");
		endPrice = intent.getStringExtra("endprice");
		requestDataSource();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		completeRefresh();
		// Clearing the flag lets the next header pull send a new request.
		isRefresh = false;
		// A page that failed is not counted, so the next pull up asks for it again.
		if (currentPage > 1) {
			currentPage -= 1;
		}

		// After any failure the title image no longer opens the map.
		titleImg.setClickable(false); // 导航页，网络没返回数据，不让跳转

		// With no rows loaded yet the error replaces the list; once rows exist they stay and only
		// a toast appears.
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, this, error.message));
		} else {
			showToast(R.string.not_net);
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 判断是否还有下一页，如果有，往下翻页，如果没有，显示 没有更多数据的Toast
		if (pageTotal == 1 || currentPage == pageTotal) {
			// No request is sent on this path, so the footer is stopped here; for example with
			// pageTotal 3 and currentPage 3 the toast shows, while with currentPage 2 the else
			// branch asks for page 3.
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		} else {
			// The page is advanced before the request; a failed request steps it back.
			currentPage += 1;
			requestDataSource();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// isRefresh guards against a second pull starting a request while one is already pending;
		// it is cleared by the first batch or a failure.
		if (!isRefresh) {
			// A reload restarts at page 1.
			currentPage = 1;
			isRefresh = true;
			requestDataSource();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_ROOMLIST:
			// Items are cast to the type the adapter for this list type was filled with.
			final RoomList room = (RoomList) parent.getItemAtPosition(position);
			intent = new Intent(this, HotelAloneRoomActivity.class);
			// The detail screen receives the room's id and name under the same keys used for
			// hotels.
			intent.putExtra("id", room.getId());
			intent.putExtra("parentname", room.getName());
			startActivity(intent);
			break;
		case 81:
			final HotelList hotel = (HotelList) parent.getItemAtPosition(position);
			intent = new Intent(this, HotelChainIntroductionActivity.class);
			// HotelChainIntroductionActivity reads this "id" extra to request the hotel's details.
			intent.putExtra("id", hotel.getId());
			intent.putExtra("parentname", hotel.getNameCh());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		completeRefresh();
		// Every network reply is passed to response() with the status flag 2.
		response(response, 2);
	}
}

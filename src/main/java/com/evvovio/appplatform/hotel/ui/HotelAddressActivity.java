/*
 * Presents a city picker that loads a server city list into a list view and also tries to locate
 * the device, so its current place can be offered as a shortcut. onCreate makes sure a map manager
 * exists, builds the views and sends the city request through init, then starts the map manager
 * and the location client. A location fix that carries a city fills myPlace directly. Otherwise a
 * reverse geocode through MKSearch fills it later. Tapping a list row or myPlace ends the activity
 * with result code 1002: a row sends the "city" and "citych" extras, and myPlace sends "address".
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.hotel.bean.HotelAddressBean;
import com.evvovio.appplatform.hotel.bean.HotelAddressResult;
import com.evvovio.appplatform.hotel.ui.adapter.AddressAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelAddressActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener, View.OnClickListener{

	private VolleyHttpClient volleyHttpClient;
	private ThemeStyle themeStyle;
	private RelativeLayout mTopLayout;
	private TextView mTitleText;
	private Button mBack;
	private TextView myPlace;
	private MyListView listView;
	private AddressAdapter adapter;
	private HotelAddressBean provinceBean,cityBean,districtBean;
	/**
	 * onResponse replaces this list wholesale, and onItemClick indexes into it by row position, so
	 * its order must match what the adapter shows.
	 */
	private List<HotelAddressBean> cityList = new ArrayList<HotelAddressBean>();
	private BMapManager mMapManager;
	private MKSearch mSearch;
	private LocationClient locationClient;
	/**
	 * Stays an empty string until a fix or a reverse geocode supplies a city; onClick tests it to
	 * decide whether myPlace may return a result.
	 */
	private String locationCity = "";
	/**
	 * This text is returned as the "address" extra: the city name for a direct fix, or the full
	 * geocoded address otherwise.
	 */
	private String cityName = "";
	private BDLocationListener locationlistener;
	
	
	
	private void initLocation(){
		locationClient = new LocationClient(this); 
    	locationlistener = new BDLocationListener() {  
    	    public void onReceiveLocation(BDLocation location) {
    	         if (location == null)
    	             return ; 
    	         // When the SDK supplies a city name it is shown right away; otherwise the
    	         // coordinates are reverse-geocoded and the text arrives later in onGetAddrResult.
    	         if(location.getCity() != null) {
    	        	 locationCity = location.getCity();
    	        	 cityName = locationCity;
    	        	 myPlace.setText(locationCity);
    	         } else {
    	        	 initSearch();
    	        	 // Degrees are scaled to integer microdegrees for GeoPoint, so a latitude of
    	        	 // 28.123456 becomes 28123456, and the cast truncates any digits past the
    	        	 // sixth.
    	        	 mSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6)));  
    	         }
    	    }  
    	   @Override  
    	   public void onReceivePoi(BDLocation location) { 
    	   }
    	};
    	LocationClientOption option = new LocationClientOption();
    	option.setOpenGps(true); 
    	option.setCoorType("bd09ll");    
    	option.setPriority(2);   
    	option.setProdName("LocationDemo");  
    	// With a 10000 ms span the client keeps reporting every ten seconds, so the listener can
    	// overwrite myPlace again and again until onDestroy stops it.
    	option.setScanSpan(10000);   
    	locationClient.setLocOption(option);  
    	locationClient.registerLocationListener(locationlistener);
    	locationClient.start();
    	// A fix is requested at once only when start() has left the client reporting as running;
    	// otherwise the state is just logged.
    	if (locationClient != null && locationClient.isStarted()) {   
    		locationClient.requestLocation(); 
    	} else {   
    	    Log.d("LocSDK_2.0_Demo1", "locClient is null or not started"); 
    	}   
	}
	
	private void initSearch() {
		mSearch = new MKSearch();
		// The search is bound to the map manager that onCreate set up before location started, and
		// of its callbacks only onGetAddrResult does any work.
		mSearch.init(mMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {
			}
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
			}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
			}
			@Override
			public void onGetAddrResult(MKAddrInfo addrInfo, int rCode) {
				// type 1: reverse geocoding result
				if (addrInfo.type == MKAddrInfo.MK_REVERSEGEOCODE) {
					// locationCity is what makes the my_place row clickable, while cityName (the
					// full address) is what gets returned to the caller.
					locationCity = addrInfo.addressComponents.city;
					cityName = addrInfo.strAddr;
					myPlace.setText(cityName);
				}
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {
				
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {
				
			}
		});
	}
	
	/**
	 * Used only when onCreate builds its own BMapManager instead of taking one from the
	 * application.
	 */
	public class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Log.d("MyGeneralListener", "onGetNetworkState error is "+ iError);
			// Every network-state callback shows the weak-network toast, whatever the error code.
			Toast.makeText(HotelAddressActivity.this,R.string.weak_net, Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState error is "+ iError);
			// Only permission error 300 gets a visible message; every other code is only logged.
			if (iError == 300) {
				Toast.makeText(HotelAddressActivity.this, "baiduMap Key error\uff01",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void getCityArray(){
		Map<String, String> params = new HashMap<String, String>();
		String requestURL = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=cities");
		params.put("token", BaseApplication.getInstance().getmToken());
		// The response is parsed as HotelAddressResult and handed to onResponse; failures go to
		// onErrorResponse, because this activity is passed as both listeners.
		volleyHttpClient.post(requestURL, HotelAddressResult.class, null, params, this, null, this, false);
	}
	
	public void init(){
		// The HTTP client must be set here, before getCityArray at the end of this method uses it.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		mTopLayout = (RelativeLayout)findViewById(R.id.common_title_layout);
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mBack = (Button)findViewById(R.id.btn_title_left);
		myPlace = (TextView) findViewById(R.id.my_place);
		listView = (MyListView) findViewById(R.id.list);
		
		mTitleText.setText(R.string.choose_city);
		// Theme colours are applied only when a theme exists and its colour string is non-empty;
		// otherwise the layout defaults stay.
		if(themeStyle!=null&&!TextUtils.isEmpty(themeStyle.getTitlebgcolor())){
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getTitlebgcolor()));
		}
		if(themeStyle!=null&&!TextUtils.isEmpty(themeStyle.getTitlefontcolor())){
			mTitleText.setTextColor(Utils.getSimpleColor(themeStyle
					.getTitlefontcolor()));
		}
		
		mBack.setVisibility(View.VISIBLE);
		mTitleText.setVisibility(View.VISIBLE);
		
		getCityArray();
		mBack.setOnClickListener(this);
		myPlace.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.my_place:
			// Tapping does nothing until a location has produced a city.
			if (!locationCity.isEmpty()) {
				Intent intent = new Intent();
				intent.putExtra("address", cityName);
				// This shares result code 1002 with onItemClick, so the caller tells the two apart
				// by which extras are present.
				this.setResult(1002, intent);
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application's map manager is reused when it has one; otherwise a local one is built
		// with the key from resources.
		mMapManager = BaseApplication.getInstance().getAppMap();
		if (mMapManager == null) {
			String strKey = getString(R.string.map_key);
			mMapManager = new BMapManager(getApplicationContext());
			mMapManager.init(strKey, new MyGeneralListener());
		}
		this.setContentView(R.layout.activity_hotel_address);
		init();
		// It is started before initLocation because a fix without a city triggers a search that is
		// bound to this manager.
		mMapManager.start();
		initLocation();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the ten-second location reports that would otherwise keep
		// writing into myPlace.
		locationClient.stop();
		mMapManager.stop();
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes straight into cityList, the same list that onResponse handed to the
		// adapter.
		cityBean = cityList.get(position);
		Intent intent = new Intent();
		intent.putExtra("city", cityBean.getId());
		intent.putExtra("citych", cityBean.getCityname());
		this.setResult(1002, intent);
		this.finish();
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();//cancel progress dialog
		HotelAddressResult hotelAddressResult = (HotelAddressResult) response;
		// The list is replaced rather than appended to, so the adapter and onItemClick both see
		// only the latest server list.
		cityList = hotelAddressResult.getList();
		adapter = new AddressAdapter(HotelAddressActivity.this, cityList);
		listView.setAdapter(adapter);
	}
}

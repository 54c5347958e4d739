/*
 * Draws a driving route from the device's current position to a target coordinate passed in the
 * intent extras "lat" and "log". onCreate reuses or creates the shared map manager, colors the
 * title bar from the theme and builds the map view. It also creates the location client, its
 * listener and the route search with its result listener. onResume then calls setLocation, which
 * configures and starts the client. Each location fix starts a driving search, and the search
 * result replaces the map's overlays with the route and recenters the map on the route start.
 * onPause stops the client, and the next resume restarts it.
 */
package com.evvovio.appplatform.common.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hncshi.R;

/**
 * Lifecycle order matters here: every object that setLocation and the listeners use is created in
 * onCreate, before the first onResume.
 */
public class CommonMapNavigationActivity extends Activity {

	private MapView mapView;
	
	/**
	 * Target coordinates in degrees. They are read from the intent on every location fix, and a
	 * missing extra gives 0.
	 */
	private double companyLat,companyLog;
	
	// 定位相关
	// 网络定位客户端
	private LocationClient locClient;
	/**
	 * Created in onCreate and registered on each setLocation call. It turns each fix into a route
	 * search.
	 */
	private BDLocationListener locationlistener;
	
	private TextView title;
	private Button back;
	
	/**
	 * Shared through the application object. MKSearch.init needs it, so it is made ready before
	 * searchModel is set up.
	 */
	private BMapManager mMapManager;

	//路线搜索
	private MKSearch searchModel;

	private RelativeLayout mTopLayout;
	
	private ThemeStyle themeStyle;
	
	/**
	 * Must run after onCreate, because it uses the client and listener that onCreate creates. It
	 * asks for bd09ll latitude/longitude, starts the client and requests an immediate fix once the
	 * client reports that it has started.
	 */
	private void setLocation() {
		

		LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setPriority(2);
			option.setProdName("GlobalInterCloud");

			locClient.setLocOption(option);
			locClient.registerLocationListener(locationlistener);
			
			locClient.start();
			// If start did not leave the client running, no fix is requested here and only a debug
			// line is logged.
			if (locClient != null && locClient.isStarted()) {
				locClient.requestLocation();
			} else {
				Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");
			}
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps one map manager across screens. Only a screen that finds none creates one and
		// initializes it with the map key, then stores it in the application for later screens.
		mMapManager = BaseApplication.getInstance().getAppMap();

		if (mMapManager == null) {

			String mapKey = this.getString(R.string.map_key);
			mMapManager = new BMapManager(getApplicationContext());

			mMapManager.init(mapKey, new MyGeneralListener());

			BaseApplication.getInstance().setAppMap(mMapManager);

		}
		this.setContentView(R.layout.activity_daohang);

		BaseApplication.getInstance().setmContext(this);
		
		back = (Button) findViewById(R.id.btn_title_left);
		title = (TextView) findViewById(R.id.tv_title);
		mTopLayout = (RelativeLayout)findViewById(R.id.common_title_layout);
		back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		
		title.setText(R.string.navigation);
		
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		
		// Each theme color is applied only when a theme is loaded and that value is non-empty.
		// Otherwise the layout's colors stay.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			
			mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
			
		}
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
			
			title.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
			
		}
		
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 CommonMapNavigationActivity.this.finish();
				
			}
		});
		mapView = (MapView) findViewById(R.id.bmapsView);

		mapView.setLongClickable(true);
		mapView.setBuiltInZoomControls(true);
		// Initial zoom level. The route callback later recenters the map but does not set the
		// zoom.
		mapView.getController().setZoom(10);
		/* 定位相关的设置 */
		locClient = new LocationClient(getApplicationContext());
		locationlistener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					double myLat = location.getLatitude();
					double myLog = location.getLongitude();
					
					
					
					// The extras are read again on each fix rather than once, so the target
					// follows the current intent.
					companyLat = CommonMapNavigationActivity.this.getIntent().getDoubleExtra("lat", 0);
					companyLog = CommonMapNavigationActivity.this.getIntent().getDoubleExtra("log", 0);

					MKPlanNode mkNode = new MKPlanNode();
					// GeoPoint takes integer microdegrees. A latitude of 28.1234567 becomes
					// 28123456 because the cast drops the remaining fraction.
					mkNode.pt = new GeoPoint((int) (myLat * 1e6), (int) (myLog * 1e6));
					
					MKPlanNode mkEndNode = new MKPlanNode();
					mkEndNode.pt = new GeoPoint((int) (companyLat * 1e6), (int) (companyLog * 1e6));
					// Each fix starts a new search. Its result arrives in onGetDrivingRouteResult
					// below.
					searchModel.drivingSearch(
							"中国", mkNode, "中国", mkEndNode);
					
					
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}
		};
		searchModel = new MKSearch();
		searchModel.setDrivingPolicy(1);
		searchModel.init(mMapManager, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {

			}

			// 驾车规划
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {
				// Only the first route of the first plan is drawn. A non-zero error code or a null
				// result shows a toast instead.
				if (iError == 0 && result != null) {
					final RouteOverlay routeOverlay = new RouteOverlay(
							CommonMapNavigationActivity.this, mapView);
					routeOverlay.setData(result.getPlan(0).getRoute(0));
					// The search result can arrive after the user has left the screen, so the map
					// is not touched once the activity is finishing.
					if (!isFinishing()) {
						// Clearing first means that a route from a later fix replaces the old one
						// instead of being drawn on top of it.
						mapView.getOverlays().clear();
						mapView.getOverlays().add(routeOverlay);
						mapView.refresh();
						mapView.getController().animateTo(result.getStart().pt);
					}

				}else{
					Toast.makeText(CommonMapNavigationActivity.this, getResources().getString(R.string.net_dataisnull), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result,
					int iError) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int iError) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {

			}
		});

	}

	@Override
	protected void onDestroy() {

		// The map view is destroyed before the superclass call. onPause has already stopped the
		// location client by this point.
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// setLocation in onResume starts it again.
		locClient.stop();
		mapView.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Restarts location every time the screen returns, which produces a fresh fix and
		// therefore a fresh route search.
		setLocation();
		mapView.onResume();
		super.onResume();
	}
	
	
	// 权限校验
			public class MyGeneralListener implements MKGeneralListener {
				/**
				 * Every network-state callback shows the weak-network toast. The error code is
				 * only logged.
				 */
				@Override
				// 网络校验
				public void onGetNetworkState(int iError) {
					Log.d("MyGeneralListener", "onGetNetworkState error is "
							+ iError);
					Toast.makeText(CommonMapNavigationActivity.this, R.string.weak_net, Toast.LENGTH_SHORT)
							.show();

				}

				@Override
				public void onGetPermissionState(int iError) {
					Log.d("MyGeneralListener", "onGetPermissionState error is "
							+ iError);
					// Only code 300 shows a toast. Other permission codes are just logged.
					if (iError == 300) {

						// 百度地图key验证失败
						Toast.makeText(CommonMapNavigationActivity.this,
								"baiduMap Key error！", Toast.LENGTH_LONG).show();

					}
				}
			}

	
	
}

/*
 * Draws a driving route on a Baidu map from the device's current position to a destination fetched
 * from the server. onCreate reuses or creates the application's shared BMapManager, sets up the
 * MapView and calls getMap. When the lbs reply arrives, onResponse stores it in mapInfo and
 * showMap builds the location client, its listener and the route search, then starts locating.
 * Each non-null location fix runs a driving search to the mapInfo point, and the search listener
 * puts the first route of the first plan on the map.
 */
package com.evvovio.appplatform.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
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
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.MapInfoResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

public class NewsMapNavigationActivity extends Activity implements
		Response.Listener<Object>, Response.ErrorListener {
	private LocationClient locClient;
	private BDLocationListener locationlistener;
	private MapView mapView;
	private BMapManager mMapManager;
	/**
	 * Created in showMap before setLocation starts locating, so the location callback finds it
	 * set.
	 */
	private MKSearch searchModel;
	/**
	 * Set in onResponse before showMap runs; the location listener reads the destination from it
	 * on every fix.
	 */
	private MapInfoResult mapInfo;

	/**
	 * 设置定位参数
	 */
	private void setLocation() {
		LocationClientOption option = new LocationClientOption();
		// bd09ll asks for Baidu's own latitude/longitude system, the form the route GeoPoints are
		// built from.
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("GlobalInterCloud");
		locClient.setLocOption(option);
		// The listener is registered before start, so the first fix reaches it.
		locClient.registerLocationListener(locationlistener);
		locClient.start();
		// An explicit request is only made once the client reports it has started; otherwise a
		// debug line is logged.
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else {
			Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");
		}
	}

	/**
	 * 获取地图数据
	 */
	public void getMap() {
		VolleyHttpClient volley = BaseApplication.getInstance()
				.getVolleyHttpClient();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=lbs");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		// null sits in the cache-listener position, so only the network reply reaches onResponse;
		// errors go to onErrorResponse.
		volley.get(url, MapInfoResult.class, this, null, this, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The manager is kept on the application object, so it is created and initialised with the
		// map key only when none exists yet.
		mMapManager = BaseApplication.getInstance().getAppMap();
		// 初始化百度地图管理器
		if (mMapManager == null) {
			String map_key = getString(R.string.map_key);
			mMapManager = new BMapManager(getApplicationContext());
			mMapManager.init(map_key, new MyGeneralListener());
			BaseApplication.getInstance().setAppMap(mMapManager);
		}
		// The layout is inflated only after the map manager exists, because it contains the
		// MapView.
		setContentView(R.layout.activity_daohang);

		BaseApplication.getInstance().setmContext(this);

		// 实例化地图组件
		mapView = (MapView) findViewById(R.id.bmapsView);
		// 设置是否触发长按监听
		mapView.setLongClickable(true);

		mapView.setBuiltInZoomControls(true);
		// 地图设置
		mapView.getController().setZoom(10);

		// 请求地图信息
		getMap();
	}

	/**
	 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
	 */
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int result) {
			Log.d("MyGeneralListener", "onGetNetworkState error is " + result);
			Toast.makeText(NewsMapNavigationActivity.this,
					R.string.weak_net, Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState error is "
					+ iError);
			if (iError == 300) {// 300: Key无效
				Toast.makeText(NewsMapNavigationActivity.this,
						"baiduMap Key error！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The location client runs from the destination's arrival until the screen goes.
		if (locClient != null) {
			locClient.stop();
		}
		mapView.destroy();

		super.onDestroy();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this, Utils.error(error.mStatus, this, error.message),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		mapView.onPause();

		super.onPause();
	}

	@Override
	public void onResponse(Object o) {
		// The cast relies on getMap having requested MapInfoResult; without a successful reply
		// showMap never runs and no location is started.
		mapInfo = (MapInfoResult) o;
		showMap();
	}

	@Override
	protected void onResume() {
		mapView.onResume();

		super.onResume();
	}

	public void showMap() {
		// 定位SDK监听函数
		locClient = new LocationClient(getApplicationContext());

		locationlistener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				if (location != null) {
					double currentLatitude = location.getLatitude();
					double currentLongitude = location.getLongitude();

					MKPlanNode start = new MKPlanNode();
					// Degrees are scaled to GeoPoint's integer microdegrees: latitude 28.2 becomes
					// 28200000, and digits beyond six decimals are cut off by the cast.
					start.pt = new GeoPoint(
							(int) (currentLatitude * 1000000),
							(int) (currentLongitude * 1000000));

					MKPlanNode end = new MKPlanNode();

					// The destination coordinates are strings, parsed with Double.valueOf before
					// the same scaling; a non-numeric value throws NumberFormatException.
					end.pt = new GeoPoint(
							(int) (Double.valueOf(mapInfo.getInfo()
									.getLatitude()) * 1000000),
							(int) (Double.valueOf(mapInfo.getInfo()
									.getLongitude()) * 1000000));

					// Empty city names are passed, so only the two points define the search; each
					// fix starts a new search.
					searchModel.drivingSearch("", start, "", end);

				}
			}

			@Override
			public void onReceivePoi(BDLocation location) {

			}

		};

		// 查询实例化
		searchModel = new MKSearch();
		// 驾车路线策略
		searchModel.setDrivingPolicy(1);
		// 初始化searchModel
		searchModel.init(mMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result,
					int iError) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {
				// 错误号可参考MKEvent中的定义
				if (iError == 0 && result != null) {
					RouteOverlay routeOverlay = new RouteOverlay(
							NewsMapNavigationActivity.this, mapView);
					// 此处仅展示一个方案作为示例
					routeOverlay.setData(result.getPlan(0).getRoute(0));
					// 如果activity不处于退出状态
					if (!isFinishing()) {
						// Clearing first keeps a single route on the map, so a later fix replaces
						// the old overlay instead of stacking another.
						mapView.getOverlays().clear();
						mapView.getOverlays().add(routeOverlay);
						mapView.refresh();
						mapView.getController().animateTo(result.getStart().pt);
					}
				} else {
					Toast.makeText(
							NewsMapNavigationActivity.this,
							NewsMapNavigationActivity.this.getResources()
									.getString(R.string.net_dataisnull),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int iError) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result,
					int iError) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int iError) {

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {

			}
		});

		// Locating starts last because the first fix calls searchModel.drivingSearch, which needs
		// the listener and the search set up.
		setLocation();
	}
}

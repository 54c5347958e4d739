/*
 * Shows a Baidu map and draws a driving route from the device's current location to the car
 * story's address. onCreate prepares the shared BMapManager, title bar, map view, a LocationClient
 * and an MKSearch. onResume calls setLocation, which starts location and asks for a fix. Each fix
 * that reaches the listener starts a driving search, and the search listener draws the first
 * returned route as the only overlay and moves the map to its start. onPause stops location and
 * onDestroy frees the map view.
 */
package com.evvovio.appplatform.car.ui;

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

public class MapNavigationActivity extends Activity {

    /**
     * Held on BaseApplication so that one manager serves every opening of this screen; it is
     * created here only when none is stored yet.
     */
    private BMapManager mMapManager;
    private ThemeStyle themeStyle;
    private Button back;
    private TextView title;
    private MapView mapView;
    /**
     * Created in onCreate; setLocation configures and starts it on every resume, and onPause stops
     * it.
     */
    private LocationClient locClient;
    private BDLocationListener locationlistener;
    /**
     * Read from inside the location listener; it is assigned in onCreate before any fix can
     * arrive, because location starts only in onResume.
     */
    private MKSearch searchModel;
    private RelativeLayout mTopLayout;

    /**
     * Called from onResume, so each return to the screen sets the options, registers the listener
     * and starts the client again. bd09ll asks for Baidu latitude/longitude coordinates, which the
     * listener turns into a GeoPoint.
     */
    private void setLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setPriority(2);
        option.setProdName("GlobalInterCloud");
        locClient.setLocOption(option);

        locClient.registerLocationListener(locationlistener);
        locClient.start();
        // requestLocation is sent only once the client reports itself started; otherwise the
        // message is logged and no fix is requested.
        if (locClient != null && locClient.isStarted()) {
            locClient.requestLocation();
        }
        else
            Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");
    }
    @Override
    public void onCreate(Bundle param) {
        super.onCreate(param);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMapManager = BaseApplication.getInstance().getAppMap();
        if (mMapManager == null) {
            String key = getString(R.string.map_key);
            mMapManager = new BMapManager(getApplicationContext());
            // The SDK checks the key from R.string.map_key and reports the result to
            // MyGeneralListener.
            mMapManager.init(key, new MyGeneralListener());
            BaseApplication.getInstance().setAppMap(mMapManager);
        }
        setContentView(R.layout.activity_daohang);
        BaseApplication.getInstance().setmContext(MapNavigationActivity.this);
        back = (Button) findViewById(R.id.btn_title_left);
        title = (TextView) findViewById(R.id.tv_title);
        mapView = (MapView) findViewById(R.id.bmapsView);
        mTopLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.navigation);
        // Each colour is applied only when the theme exists and holds a non-empty value; otherwise
        // the layout's own colour stays.
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
        }
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
            title.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
        }
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView.setLongClickable(true);
        mapView.setBuiltInZoomControls(true);
        mapView.getController().setZoom(10);

        locClient = new LocationClient(getApplicationContext());
        locationlistener = new BDLocationListener() {

            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored, and no search starts for that callback.
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    MKPlanNode start = new MKPlanNode();
                    // GeoPoint takes whole microdegrees, so latitude 28.228209 becomes 28228209;
                    // the cast truncates any digits beyond six decimals.
                    start.pt = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
                    MKPlanNode end = new MKPlanNode();
                    // The destination is given only by name, the car story's address, so the
                    // search must resolve it itself; both city arguments are empty.
                    end.name = BaseApplication.getInstance().getCarStory().getStoryAddr();
                    searchModel.drivingSearch("", start, "", end);
                }
            }
        };
        
        searchModel = new MKSearch();
        searchModel.setDrivingPolicy(1);
        searchModel.init(mMapManager, new MKSearchListener() {
            
            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
            }
            
            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
            }
            
            @Override
            public void onGetSuggestionResult(MKSuggestionResult result, int error) {
            }
            
            @Override
            public void onGetPoiResult(MKPoiResult result, int type, int error) {
            }
            
            @Override
            public void onGetPoiDetailSearchResult(int type, int error) {
            }
            
            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult results, int error) {
                // A route is drawn only when the error is zero and a result exists; every other
                // case shows the net_dataisnull toast.
                if (error == 0 && results != null) {
                    // 自定义覆盖对象，绘制路线
                    RouteOverlay routeOverlay = new RouteOverlay(MapNavigationActivity.this, mapView);
                    // Only the first route of the first plan is drawn; any others are ignored.
                    routeOverlay.setData(results.getPlan(0).getRoute(0));
                    // Leaves the map alone once the activity is finishing, because the result can
                    // arrive after the user has left.
                    if (!isFinishing()) {
                        // Clearing first keeps a single route on the map when several searches
                        // complete.
                        mapView.getOverlays().clear();
                        // 给mapview添加Overlay
                        mapView.getOverlays().add(routeOverlay);
                        // 刷新地图
                        mapView.refresh();
                        // 移动到当前点
                        mapView.getController().animateTo(results.getStart().pt);
                    }
                }
                else {
                    Toast.makeText(MapNavigationActivity.this, getResources().getString(R.string.net_dataisnull), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int error) {
            }
            
            @Override
            public void onGetAddrResult(MKAddrInfo result, int error) {
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // The map view is released before super.onDestroy.
        mapView.destroy();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // Location stops while paused; onResume starts it again.
        locClient.stop();
        // The map view's pause and resume follow the activity's own lifecycle.
        mapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        setLocation();
        mapView.onResume();
        super.onResume();
    }

    /**
     * Receives BMapManager's network and key-check callbacks for the manager created in onCreate;
     * it only logs and shows toasts.
     */
    public class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
            // Every network-state callback shows the weak_net toast, whatever its error code.
            Toast.makeText(MapNavigationActivity.this, R.string.weak_net, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Permission codes other than the one checked below are only logged.
            Log.d("MyGeneralListener", "onGetPermissionState error is " + iError);
            // 300: the map key was rejected
            if (iError == 300) {
                Toast.makeText(MapNavigationActivity.this, "baiduMap Key error！", Toast.LENGTH_LONG).show();
            }
        }
    }
}

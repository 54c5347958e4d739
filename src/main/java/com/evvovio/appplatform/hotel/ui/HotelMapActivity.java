/*
 * Shows hotels as markers around the device's position on a Baidu map. onCreate reuses or creates
 * the app-wide BMapManager, styles the title bar, builds the map view at zoom 14, and sets up the
 * popup and the location client. onResume applies the location options and starts the client. Each
 * fix stores the coordinates, starts a ShowOverlaysTask that loads the hotel list off the UI
 * thread, and animates the map to the fix. The task's result replaces the map's overlays with a
 * MyOverlay. Tapping a marker records tappedIndex and shows a popup. Tapping the popup opens
 * HotelChainIntroductionActivity for shownHotels.get(tappedIndex), so those two fields must stay
 * in step.
 */
package com.evvovio.appplatform.hotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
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
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店地图
 */
public class HotelMapActivity extends Activity implements View.OnClickListener {
    ArrayList<Double> weblat = new ArrayList<Double>();
    ArrayList<Double> weblong;
    ArrayList<GeoPoint> poi = new ArrayList<GeoPoint>();
    // 定位相关
    private LocationClient mLocClient;
    private MyLocationListener myListener;
    private BMapManager mMapManager;
    private MapController mMapController;
    private MapView mMapView;
    private LocationData locData = null;
    private MyLocationOverlay myLocationOverlay = null;
    /**
     * Set by MyOverlay.onTap and read by the popup's click handler as an index into shownHotels.
     * It stays valid because the marker overlay and shownHotels are built from the same list in
     * onPostExecute.
     */
    private int tappedIndex;
    private PopupOverlay pop;
    private MKSearch mSearch; // 搜索模块，也可策略路径规划功能
    /**
     * Starts empty in initWidget and is replaced only by a non-empty load result. After a null or
     * empty load it keeps the previous list.
     */
    private List<HotelList> shownHotels;
    /**
     * Holds the last drawn driving route, so the next route result or onResume can remove it
     * before anything else is added.
     */
    private RouteOverlay routeOverlay;
    private MyOverlay myOverlay;
    private ShowOverlaysTask overlaysTask;
    private ThemeStyle themeStyle;
    // UI相关
    private Button mBack;
    private RelativeLayout mTopLayout;
    private TextView mTitleText;

    ArrayList<MKPoiInfo> allPoi;

    private GeoPoint geoPoint;
    /**
     * Written by MyLocationListener on each fix and read by moveToCenter.
     */
    private double longitude;
    private double latitude;
    private ArrayList<OverlayItem> items;

    /**
     * The view is measured with UNSPECIFIED specs so it takes its natural size, then laid out at
     * the origin. Without this, an inflated view that is not attached anywhere would have zero
     * size and an empty drawing cache. The returned bitmap is the view's drawing cache, which the
     * popup overlay draws.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * This must run after initMapview, since the popup and the location overlay are both bound to
     * mMapView.
     */
    private void initLocation() {
        // 创建pop
        pop = new PopupOverlay(mMapView, new PopupClickListener() {

            @Override
            public void onClickedPopup() {
                // The popup is hidden before launching, so it is gone on return. The hotel's id
                // and Chinese name are passed as "id" and "parentname".
                pop.hidePop();

                Intent intent = new Intent(HotelMapActivity.this,
                        HotelChainIntroductionActivity.class);
                intent.putExtra("id", shownHotels.get(tappedIndex).getId());
                intent.putExtra("parentname", shownHotels.get(tappedIndex)
                        .getNameCh());
                startActivity(intent);
            }
        });
        // 定位初始化
        mLocClient = new LocationClient(this.getApplicationContext());
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);

        myLocationOverlay = new MyLocationOverlay(mMapView);
        locData = new LocationData();
        // The location overlay goes into the same overlay list that onPostExecute later clears in
        // full before adding the hotel markers.
        mMapView.getOverlays().add(myLocationOverlay);
    }

    private void initMapview() {

        mMapView = (MapView) findViewById(R.id.bmapsView);

        mMapController = mMapView.getController();
        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        mMapController.enableClick(true);
        // 设置地图是否响应点击事件 .
        mMapController.setZoom(14);// 设置地图zoom级别
    }

    private void initWidget() {
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        mTopLayout = (RelativeLayout) findViewById(R.id.common_title_layout);

        mTitleText = (TextView) findViewById(R.id.tv_title);
        mBack = (Button) findViewById(R.id.btn_title_left);

        shownHotels = new ArrayList<HotelList>();
        mTitleText.setText(R.string.hotel_map);

        // Each theme colour is applied only when the theme exists and that colour string is
        // non-empty; otherwise the layout's own colours remain.
        if (themeStyle != null
                && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
                    .getTitlebgcolor()));
        }
        if (themeStyle != null
                && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
            mTitleText.setTextColor(Utils.getSimpleColor(themeStyle
                    .getTitlefontcolor()));
        }
        mBack.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelMapActivity.this.finish();

            }
        });

    }

    /**
     * GeoPoint takes integer microdegrees, so each coordinate is scaled by 1e6 and truncated:
     * latitude 28.123456 becomes 28123456.
     */
    private void moveToCenter() {

        geoPoint = new GeoPoint((int) (latitude * 1e6),
                (int) (longitude * 1e6));

        mMapController.animateTo(geoPoint);
    }

    public class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // Every network state callback shows the weak-network toast, whatever the error value.
            Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
            Toast.makeText(HotelMapActivity.this, R.string.weak_net,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            Log.d("MyGeneralListener", "onGetPermissionState error is "
                    + iError);
            // Only this value gets a toast; other permission errors are only logged.
            if (iError == 300) {
                // 授权Key错误：
                Toast.makeText(HotelMapActivity.this,
                        "baiduMap Key error！", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * 覆写ItemizedOverlay，在地图上添加多个标注
     */
    class MyOverlay extends ItemizedOverlay<OverlayItem> {
        private List<OverlayItem> geoList = new ArrayList<OverlayItem>();
        private List<HotelList> hotelList = new ArrayList<HotelList>();

        /**
         * Each hotel's lat and lng are parsed with Double.valueOf and turned into a marker titled
         * with its name and address. populate() is called only after the whole list is built, so
         * createItem and size see every marker. The hotelList field holds the caller's list, which
         * keeps marker index i matched to hotel i.
         */
        public MyOverlay(Drawable defaultMarker, List<HotelList> list) {
            super(defaultMarker);

            hotelList = list;
            for (HotelList hotel : hotelList) {
                double lat = Double.valueOf(hotel.getLat());
                double lng = Double.valueOf(hotel.getLng());
                GeoPoint point = new GeoPoint((int) (lat * 1E6),
                        (int) (lng * 1E6));
                geoList.add(new OverlayItem(point, hotel.getNameCh(), hotel
                        .getAddress()));
            }
            populate();
        }

        @Override
        protected OverlayItem createItem(int i) {
            return geoList.get(i);
        }

        @Override
        protected boolean onTap(int i) {
            // Any popup already open is hidden first, so at most one popup shows. A new popup view
            // is inflated on every tap and placed at the hotel's coordinates with a vertical
            // offset of 25.
            pop.hidePop();

            View viewCache = LayoutInflater.from(HotelMapActivity.this)
                    .inflate(R.layout.popup_view, null);

            TextView name = (TextView) viewCache.findViewById(R.id.name);
            TextView content = (TextView) viewCache
                    .findViewById(R.id.content);
            name.setText(hotelList.get(i).getNameCh());
            content.setText(hotelList.get(i).getAddress());
            GeoPoint p = new GeoPoint(
                    (int) (hotelList.get(i).getLat() * 1e6),
                    (int) (hotelList.get(i).getLng() * 1e6));
            pop.showPopup(HotelMapActivity.getBitmapFromView(viewCache), p,
                    25);
            tappedIndex = i;

            // Returning true consumes the tap, so it does not also reach the map-wide onTap below.
            return true;
        }

        @Override
        public boolean onTap(GeoPoint point, MapView mapView) {
            if (pop != null) {
                pop.hidePop();

            }
            return false;
        }

        @Override
        public int size() {
            return geoList.size();
        }
    }

    private void setListener() {

    }

    /**
     * Called from onResume before start, so the options are set again each time the client starts.
     * A scan span of 600000 ms asks for a fix every 10 minutes.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(600000);// 设置发起定位请求的间隔时间为600000ms
        option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
        option.disableCache(true);// 禁止启用缓存定位
        option.setPoiNumber(5); // 最多返回POI个数
        option.setPoiDistance(1000); // poi查询距离
        mLocClient.setLocOption(option);
    }

    /**
     * 定位监听器
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored. Each fix starts a new task, but overlaysTask keeps only the
            // latest one, and that is the only task onDestroy can cancel.
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                System.out.println("精度=" + longitude);
                System.out.println("维度=" + latitude);
                overlaysTask = new ShowOverlaysTask();
                overlaysTask.execute();
                moveToCenter();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // This is called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The map manager lives in BaseApplication. It is created and initialised with the map key
        // only when absent, and is then stored for reuse by later activities. This happens before
        // setContentView inflates the layout that holds the MapView.
        mMapManager = BaseApplication.getInstance().getAppMap();
        if (mMapManager == null) {

            String appKey = getString(R.string.map_key);
            mMapManager = new BMapManager(getApplicationContext());
            mMapManager.init(appKey, new MyGeneralListener());
            BaseApplication.getInstance().setAppMap(mMapManager);
        }

        setContentView(R.layout.activity_daohang);
        BaseApplication.getInstance().setmContext(this);

        initWidget();

        initMapview();
        initLocation();
        setListener();
        // 注册MKSearchListener监听器
        mSearch = new MKSearch();
        mSearch.init(mMapManager, new MKSearchListener() {
            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {
                // 错误号可参考MKEvent中的定义
                if (error == 100) {
                    Toast.makeText(HotelMapActivity.this, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                } else if (error != 0 || res == null) {
                    Toast.makeText(HotelMapActivity.this, "搜索出错啦..",
                            Toast.LENGTH_SHORT).show();
                }

            }

            public void onGetSuggestionResult(MKSuggestionResult res,
                                              int arg1) {
            }

            public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                                                int error) {
                System.out.println("ierroi=" + error);
                if (res != null) {

                    // The previous route is removed first, so only one route is drawn. Only the
                    // first route of the first plan is shown, and a null result leaves the map as
                    // it is.
                    mMapView.getOverlays().remove(routeOverlay);

                    routeOverlay = new RouteOverlay(HotelMapActivity.this,
                            mMapView);
                    // 此处仅展示一个方案作为示例
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mMapView.getOverlays().add(routeOverlay);
                    mMapView.refresh();
                }
            }

            public void onGetTransitRouteResult(MKTransitRouteResult res,
                                                int error) {

            }

            public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                                                int error) {

            }

            public void onGetAddrResult(MKAddrInfo res, int error) {

            }

            public void onGetPoiDetailSearchResult(int type, int error) {

            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int error) {

            }

        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // A marker load still running must not reach the destroyed map.
        if (overlaysTask != null) {
            overlaysTask.cancel(true);
        }
        // The map is destroyed before the location client stops.
        mMapView.destroy();
        mLocClient.stop();
    }

    @Override
    protected void onPause() {

        super.onPause();
        mMapView.onPause();
        // Stopping the client here means no fixes arrive while paused; onResume starts it again.
        mLocClient.stop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The route and hotel markers are removed on resume. The markers come back when the next
        // fix runs a new ShowOverlaysTask.
        mMapView.getOverlays().remove(routeOverlay);
        mMapView.getOverlays().remove(myOverlay);

        mMapView.onResume();
        setLocationOption();
        mLocClient.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView gets the same bundle, so it can save and later restore its own state.
        mMapView.onSaveInstanceState(outState);
    }

    class ShowOverlaysTask extends AsyncTask<Void, Void, List<HotelList>> {
        @Override
        protected void onPostExecute(List<HotelList> hotelLists) {
            if (mMapView != null) {
                // All overlays are cleared, including the location overlay. With a null or empty
                // result the map is left with no overlays.
                mMapView.getOverlays().clear();

                if (hotelLists != null && hotelLists.size() != 0) {
                    // Replaces the list the popup click reads from, keeping tappedIndex in step with
                    // the markers now shown.
                    shownHotels = hotelLists;
                    Drawable overlayImage = getResources().getDrawable(
                            R.drawable.icon_gcoding);
                    myOverlay = new MyOverlay(overlayImage, hotelLists);
                    mMapView.getOverlays().add(myOverlay);
                    mMapView.refresh();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<HotelList> doInBackground(Void... params) {
            List<HotelList> res = null;
            // A failed load returns null, which onPostExecute treats as no hotels; a task
            // cancelled at onDestroy never reaches onPostExecute.
            if (mMapView != null) {
                try {
                    // The hotel list is fetched from the application on the background thread. Any
                    // exception is printed and leaves res as null.
                    res = BaseApplication.getInstance().getHotelList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }
    }
}

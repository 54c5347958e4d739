/*
 * Keeps process-wide state in one Application object that every screen reaches through the static
 * getInstance. onCreate has to run first. It publishes the instance and builds the image loader,
 * the HTTP client, the site token, the screen size and the face table, so these getters return
 * null or zero before it runs. The remaining fields are plain slots that one screen writes and a
 * later screen reads, such as the chosen hotel and dates, the cart and the split category lists.
 * No access to them here is synchronized.
 */
package com.evvovio.appplatform.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.evvovio.appplatform.car.bean.CarStory;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.hotel.bean.HotelInfo;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.bean.RoomInfo;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.appplatform.sell.bean.GoodBrand;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.hncshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用程序对象：全局单例，保存整个应用共用的对象（图片加载器、网络客户端、站点token、屏幕尺寸、
 * 表情表）以及各界面之间传递的状态（登录用户、酒店、购物车、主题等）。
 */
public class BaseApplication extends Application {
    /**
     * 每页表情数。表情页是7列的格子，一行放6个表情，第7格是删除键（位置等于NUM）。
     */
    public static final int NUM = 6;
    /** 表情页数，与聊天界面的页数一致 */
    private static final int FACE_PAGES = 6;
    /** 推荐分类的disposition值，其余分类都算普通分类 */
    private static final String DISPOSITION_RECOMMEND = "recommend";

    /**
     * Assigned at the start of onCreate; until then getInstance returns null.
     */
    private static BaseApplication instance;

    private ImageLoader imageLoader;
    private VolleyHttpClient volleyHttpClient;
    /** 网站识别码，每个请求的token参数 */
    private String mToken;
    private int screenWidth;
    private int screenHeight;
    /** 表情标签（如"[f000]"）到图片资源的对应，保持插入顺序 */
    private final Map<String, Integer> faceMap = new LinkedHashMap<String, Integer>();

    private UserInfo user;
    private Bitmap userImg;
    private String logId;
    private ThemeStyle themeStyle;
    private Context mContext;
    private Context xmppContext;
    private BMapManager appMap;
    private HotelInfo hotelInfo;
    private RoomInfo roomInfo;
    private List<HotelList> hotelList;
    private String checkIn;
    private String checkOut;
    private List<Photo> photos;
    private CarStory carStory;
    private boolean refreshCart;
    private boolean networkEnable;
    private boolean notifyMenuChange;

    /** 购物车中待下单的商品，始终非空 */
    private final List<GoodDetail> goodsItems = new ArrayList<GoodDetail>();
    private final List<Category> generalCates = new ArrayList<Category>();
    private final List<Category> recommendCates = new ArrayList<Category>();
    /** 酒店流程中注册的界面，onTerminate时一起关闭 */
    private final List<Activity> activities = new ArrayList<Activity>();
    /** 文章id到是否已收藏 */
    private final Map<String, Boolean> collectArticles = new HashMap<String, Boolean>();
    /** 品牌列表按页缓存 */
    private final Map<String, List<GoodBrand>> brandsPages = new HashMap<String, List<GoodBrand>>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Any image with no URL, one still loading or one that failed shows the same default
        // picture, and loaded images are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_img_default)
                .showImageOnLoading(R.drawable.common_img_default)
                .showImageOnFail(R.drawable.common_img_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build();
        // ImageLoader is the library's process singleton; init configures that shared instance
        // once, and this field only keeps a reference to it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        volleyHttpClient = new VolleyHttpClient(this);
        // Read from a string resource, so it is fixed for the build; it is sent as the token
        // parameter of requests, as CompanyGoodsPriceAskActivity does.
        mToken = getString(R.string.Token);

        // Captured once at startup; nothing in this class updates these two fields afterwards.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 表情图片名为f000、f001……，标签为"[f000]"、"[f001]"……
        for (int i = 0; i < FACE_PAGES * NUM; i++) {
            // Locale.US keeps the digits ASCII; for example i = 7 gives the name "f007", the key
            // "[f007]" and the drawable looked up by that name. getIdentifier returns 0 when no
            // drawable has that name, so such a tag maps to 0.
            String name = String.format(Locale.US, "f%03d", i);
            faceMap.put("[" + name + "]",
                    getResources().getIdentifier(name, "drawable", getPackageName()));
        }
    }

    /**
     * 关闭所有通过addActivity登记的界面（酒店预订成功后“返回首页”）。
     */
    @Override
    public void onTerminate() {
        // Finishes each registered screen in the order it was added. Clearing afterwards drops the
        // references so the finished activities are not kept.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        super.onTerminate();
    }

    /**
     * No duplicate check: adding the same activity twice stores it twice, and it stays referenced
     * until onTerminate.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public VolleyHttpClient getVolleyHttpClient() {
        return volleyHttpClient;
    }

    public String getmToken() {
        return mToken;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Returns the live map, not a copy, so any change a caller makes alters the shared table.
     */
    public Map<String, Integer> getFaceMap() {
        return faceMap;
    }

    /** 当前登录用户，未登录时为null */
    public UserInfo getLoginUser() {
        return user;
    }

    /** 登录成功后保存用户 */
    public void setLoginUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Drops the user and the cached avatar together, so a later login does not show the old
     * picture. logId is left unchanged.
     */
    public void clearUser() {
        user = null;
        userImg = null;
    }

    public Bitmap getUserImg() {
        return userImg;
    }

    public void setUserImg(Bitmap userImg) {
        this.userImg = userImg;
    }

    /** 即时通讯的登录id，为空表示还没有登录聊天 */
    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public ThemeStyle getThemeStyle() {
        return themeStyle;
    }

    public void setThemeStyle(ThemeStyle themeStyle) {
        this.themeStyle = themeStyle;
    }

    /** 当前在前台的界面 */
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /** 在线聊天界面 */
    public Context getXmppContext() {
        return xmppContext;
    }

    public void setXmppContext(Context xmppContext) {
        this.xmppContext = xmppContext;
    }

    public BMapManager getAppMap() {
        return appMap;
    }

    public void setAppMap(BMapManager appMap) {
        this.appMap = appMap;
    }

    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(HotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<HotelList> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HotelList> hotelList) {
        this.hotelList = hotelList;
    }

    /** 入住日期 yyyy-MM-dd */
    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    /** 离店日期 yyyy-MM-dd */
    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public CarStory getCarStory() {
        return carStory;
    }

    public void setCarStory(CarStory carStory) {
        this.carStory = carStory;
    }

    /**
     * Returns the live list; screens add and remove cart goods directly on it, and removeGoods
     * empties the same object.
     */
    public List<GoodDetail> getGoodsItems() {
        return goodsItems;
    }

    /** 下单成功后清空 */
    public void removeGoods() {
        goodsItems.clear();
    }

    /** True when the cart has changed and its screen must reload. */
    public boolean isRefreshCart() {
        return refreshCart;
    }

    public void setRefreshCart(boolean refreshCart) {
        this.refreshCart = refreshCart;
    }

    public void setNetworkEnable(boolean networkEnable) {
        this.networkEnable = networkEnable;
    }

    public void setNotifyMenuChange(boolean notifyMenuChange) {
        this.notifyMenuChange = notifyMenuChange;
    }

    /**
     * 把首页的分类分成推荐分类（disposition为"recommend"）和普通分类，两个列表都不为null。
     */
    public void resolveCategory(List<Category> cateList) {
        // Both lists are cleared first, so each call replaces the previous split instead of
        // appending to it. A null input leaves both lists empty.
        generalCates.clear();
        recommendCates.clear();
        if (cateList != null) {
            for (Category category : cateList) {
                // The constant is on the left, so a null disposition counts as general. For
                // example, dispositions "recommend", null and "news" give 1 recommended and 2
                // general categories, each list keeping input order.
                if (DISPOSITION_RECOMMEND.equals(category.getDisposition())) {
                    recommendCates.add(category);
                } else {
                    generalCates.add(category);
                }
            }
        }
    }

    public List<Category> getGeneralCates() {
        return generalCates;
    }

    public List<Category> getRecommendCates() {
        return recommendCates;
    }

    public void setCollectArticleList(String articleId, boolean collected) {
        collectArticles.put(articleId, collected);
    }

    public boolean getCollectArticleListByKey(String articleId) {
        // The null check avoids unboxing a missing entry: an unknown id and a stored false both
        // return false.
        Boolean collected = collectArticles.get(articleId);
        return collected != null && collected;
    }

    public List<GoodBrand> getBrandsList(String page) {
        // Returns null for a page never stored; otherwise it returns the same list object the
        // caller passed to setBrandsList.
        return brandsPages.get(page);
    }

    public void setBrandsList(String page, List<GoodBrand> brands) {
        // Storing again under the same page key replaces the earlier list.
        brandsPages.put(page, brands);
    }
}

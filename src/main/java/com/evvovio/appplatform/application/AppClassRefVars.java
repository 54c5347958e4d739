/*
 * Holds fully qualified class names of activities as string constants, grouped by feature package:
 * sell, news, car, hotel and common. Because the values are plain strings, the compiler never
 * checks them against real classes, so renaming or moving any listed activity means editing the
 * matching constant here by hand. Constant names do not always follow the class name, so read the
 * value rather than the name.
 */
package com.evvovio.appplatform.application;

/**
 * 应用程序引用的类
 */
public class AppClassRefVars {
	// Sell
	public static final String SHOP_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ShopHomeActivity";
	public static final String CLASSIFY_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.GoodsClassifyActivity";
	public static final String SHOPPING_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ShoppingCartActivity";
	public static final String ORDER_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.OrderActivity";
	public static final String SCOREPRODUCT_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ScoreProductActivity";
	public static final String SECKILL_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SeckillActivity";
	public static final String TUAN_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.TuanActivity";
	public static final String SELECTED_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SelectedListActivity";
	public static final String SELL_COMMONLIST_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SellCommonListActivity";
	/**
	 * The name drops the _ACTIVITY_CLASS suffix, but the value still names an activity in the sell
	 * UI package.
	 */
	public static final String COMPANY_MAP_LIST = "com.evvovio.appplatform.sell.ui.CompanyMapActivity";

	// News
	public static final String ARTICLEDETAIL_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.ArticleDetailActivity";
	/**
	 * Points at the template-one variant of the album detail activity specifically, not a generic
	 * album detail screen.
	 */
	public static final String ALBUMDETAIL_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity";
	public static final String FULLVIEW_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.FullViewActivity";
	public static final String MORE_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.MoreActivity";
	public static final String MESSAGE_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.MessageActivity";
	public static final String NEWS_COMMONLIST_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.NewsCommonListActivity";
	public static final String WEB_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.WebActivity";

	// Car
	public static final String ASSISTANT_ACTIVITY_CLASS = "com.evvovio.appplatform.car.ui.AssistantActivity";
	public static final String SERVICE_ACTIVITY_CLASS = "com.evvovio.appplatform.car.ui.ServiceOrderActivity";

	// Hotel
	public static final String HOTEL_MORE = "com.evvovio.appplatform.hotel.ui.HotelSearchActivity";
	public static final String HOTEL_SIMPLE = "com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity";
	public static final String HOTEL_ORDER = "com.evvovio.appplatform.hotel.ui.HotelOrderActivity";

	// 普通商城
	public static final String SHOP_ACTIVITY_SCRATCH = "com.evvovio.appplatform.common.ui.ScratchActivity";
	public static final String SHOP_ACTIVITY_SMASHGOLDEGG = "com.evvovio.appplatform.common.ui.SmashGoldEggActivity";
	public static final String SHOP_ACTIVITY_SHAKE = "com.evvovio.appplatform.common.ui.ShakeActivity";
	/**
	 * The value ends in Circle with no Activity suffix, so it must be matched exactly as written.
	 */
	public static final String SHOP_ACTIVITY_CIRCLE = "com.evvovio.appplatform.common.ui.Circle";
	/**
	 * Also names an activity class in the common UI package, despite the constant lacking an
	 * ACTIVITY part.
	 */
	public static final String PRODUCT_GRID_VIEW = "com.evvovio.appplatform.common.ui.ProductGridViewActivity";
	
}

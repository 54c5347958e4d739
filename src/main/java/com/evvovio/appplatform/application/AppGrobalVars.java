/*
 * Holds the application's shared constants. They include server API paths, request and intent
 * parameter keys, home and list template identifiers, and integer codes for screens, list types,
 * menu items and order states. The class has no methods, so other code reads these fields directly
 * by class name. Nearly every field is static final with a literal value, and Java copies such
 * values into each class that reads them at compile time, so a changed value only takes effect
 * once the readers are rebuilt. The six strings declared just after SHARED_PREFERENCES_KEY are not
 * final and act as shared mutable state. Several integer families reuse the same numbers, so a
 * code has meaning only within the family it is compared against.
 */
package com.evvovio.appplatform.application;

/**
 * @名称：AppGrobalVars
 * @描述：全局变量类
 *
 */

public class AppGrobalVars {

	// -----------版本更新参数-----------
	public final static String VERSION = "version";// 版本
	/**
	 * Holds only a path and query, with no scheme or host, so a host must be put in front before
	 * it can be requested. It already contains '?', so any further parameter goes after '&', as in
	 * ...&a=checkUpgrade&key=value. The same holds for every other "/index.php?..." path in this
	 * class.
	 */
	public final static String G_URL_VERSION_CHECK = "/index.php?g=Api&m=WapIndex&a=checkUpgrade";// 版本更新接口

	// --------进入主页的其中2个条件：是否有首页/有无引导页（1：有；0：无）---------
	public final static String APP_COMMON_ZERO = "0";// 常量data
	public final static String APP_HAVE_GUIDE_YES = "1";// 常量guide

	// -----其他常量------
	public static final String G_EMPTY = "";// 空字符
	public static final String URL_HEADER = "http://";// URL头
	/**
	 * Compared as a double, so an exact check against it is true for 0.0 and also for -0.0, since
	 * Java treats them as equal. A price such as 0.001 is not equal to it.
	 */
	public static final double NO_MONEY = 0.0;// 用于显示行业应用的活动价格

	/**
	 * These three request codes, 10001 to 10003, are distinct from each other and from the 1000,
	 * 1001, 1002 and 9000 codes declared further down. A new code for the same receiving screen
	 * has to avoid all of these.
	 */
	public static final int G_USER_LOGIN_REQUESTCODE = 10001;// 跳到用户登录界面的请求码
	public static final int G_USER_BRAND_REQUESTCODE = 10002;// 跳到个人品牌入驻界面的请求码
	public static final int G_USER_ADD_ADDRESS = 10003;//新增地址

	// -----梦纳翻页效果布局名称------
	public static final String FOLDER_VIEWFLOW = "viewflow";// 用于保存/tempdata/viewflow.xml
	public static final String FOLDER_GUIDEPAGER = "guidepager";// 用于保存/tempdata/guidepager.xml

	// -----系统保存的类型-----
	public static final int G_APP_VERSION = 0;// 版本
	public static final int G_APP_THEME = 1;// 主题风格
	public static final int G_APP_AUTOLOGON = 2;// 自动登录
	public static final int G_APP_GOHOME = 3;// 无需点击直接进入首页
	public static final int G_APP_CAR = 4;// 进入主页

	// -----商城-------
	public static final String G_HOME_TYPE = "home_type";// 首页样式
	public static final String G_SORTTYPE = "sorttype";// 排序类型
	public static final String G_SORT = "sort";// 排序分类
	public static final String G_CITY = "city";// 城市
	public static final String G_PROVINCE = "province";// 省份
	public static final String G_AREA = "area";// 区域
	public static final String G_DISTRICT = "district";// 地区
	public static final String G_PROVINCE_CH = "provincech";// 省份中文
	public static final String G_CITY_CH = "citych";// 城市中文
	public static final String G_SEARCHS_TYPE = "searchType";// 搜索分类
	public static final String G_CURRINDEX = "currindex";// 默认分类
	public static final String G_ADDRESS = "address";// 收货地址
	public static final String G_ZIPCODE = "zipcode";// 邮编
	public static final String G_TEL = "tel";// 电话
	public static final String G_MOBILE = "mobile";// 手机
	public static final String G_ISPERSONAL = "common_ispersonal";// 标示商城for测试
	/**
	 * Three different spellings of a user id key exist: "userid" here, "userId" in
	 * G_REQUEST_PARAM_USERID and "user_id" in G_REQUEST_PARAM_USER_ID. They are distinct keys and
	 * are not interchangeable.
	 */
	public static final String G_USERID = "userid";// 用户userid
	public static final String G_ADDRESS_ID = "addressId";// userAddress id
	public static final String G_SEARCH_PARAMS = "params";// 用户搜索参数
	//新增地址
	public static final String G_CONSIGNEE="consignee";
	public static final String G_LIUPAYACCOUNT="liupayaccount";
	public static final String G_REASON="reason";
	/**
	 * This has the same number, 1001, as ORDER_REQUEST_CODE further down, so any comparison by
	 * value treats the two as one code. G_PARAMS_ORDERUSEADDRESSCODE takes the next value, 1002.
	 */
	public static final int G_PARAMS_ORDERUSECOUPONCODE=1001;
	public static final int G_PARAMS_ORDERUSEADDRESSCODE=1002;
	public static final String G_PARAMS_OPERATING="operating";

	//团购
	public static final String G_RELEASETIME="releasetime";
	public static final String G_B_TIME="btime";
	public static final String G_E_TIME="etime";
	public static final String G_BEST_TIME="bestTime";
	public static final String G_GOODPRICE="good_price";

	// 请求的url参数类型
	public static final String G_REQUEST_PARAM_USERNAME = "username";// (用户名)
	public static final String G_REQUEST_PARAM_PASSWORD = "password";// （用户密码）
	public static final String G_REQUEST_PARAM_CURRENTPAGE = "currentPage";// (请求页)
	public static final String G_REQUEST_PARAM_USERID = "userId";// (用户编号)
	public static final String G_REQUEST_PARAM_ORDERFIELD = "orderfield";// (开始号码)
	public static final String G_REQUEST_PARAM_TOKEN = "token";// (网站识别码必须参数)
	public static final String G_REQUEST_PARAM_ORDERTYPE = "ordertype";// (asc升序)
	public static final String G_REQUEST_PARAM_KEYWORD = "keyword";// (关键词)
	public static final String G_REQUEST_PARAM_KEY = "key";// (位置视频详情ID)
	public static final String G_REQUEST_PARAM_NAVID = "navId";// (导航id)
	public static final String G_REQUEST_PARAM_VERSION_CODE = "appVersion";// (服务器的版本)
	public static final String G_REQUEST_PARAM_PAGERECORDS = "pageRecords";// (记录)
	public static final String G_REQUEST_PARAM_PARENTID = "parentId";
	public static final String G_REQUEST_PARAM_TYPEID = "typeId";
	public static final String G_REQUEST_PARAM_ARTICLEID = "articleId";// (评论文章的id)
	public static final String G_REQUEST_PARAM_PHONENUM = "phoneNum";// 手机
	public static final String G_REQUEST_PARAM_CONTENT = "content";// 内容
	public static final String G_REQUEST_PARAM_OLDPASSWORD = "oldpassword";// 旧密码
	public static final String G_REQUEST_PARAM_EMAIL_TITLE = "emailTitle";// 邮件标题
	public static final String G_REQUEST_PARAM_EMAIL_CONTENT = "emailContent";// 邮件内容
	public static final String G_REQUEST_PARAM_EMAIL_ADDR = "emailAddr";// 邮件地址
	public static final String G_REQUEST_PARAM_ALBUMID = "albumId";
	public static final String G_REQUEST_PARAM_SPEECH = "speech";
	/**
	 * Same string as G_REQUEST_PARAM_EMAIL further down, so both fields name one parameter and can
	 * be used in place of each other.
	 */
	public static final String G_REQUEST_PARAM_EAMIL = "email";

	// 产品列表参数
	public static final String G_PARAM_GRID = "gridList";
	public static final String G_PARAM_STATIC = "static";
	public static final String G_PARAM_VERTICAL = "verticalLinearAnim";
	public static final String G_PARAM_LEFTSTACK = "leftStackAnim";
	public static final String G_PARAM_INNERRING = "innerRingAnim";
	public static final String G_PARAM_GENERAL = "generalList";
	// --------------------------- = 我的界面的参数 start
	public static final String G_PARAM_ORDER_COUNT = "orderCount";// 订单统计
	/**
	 * "article" here and "articleId" in G_REQUEST_PARAM_ARTICLEID are separate keys, so one does
	 * not stand in for the other.
	 */
	public static final String G_PARAM_ARTICLE = "article";// 全部评论
	public static final String G_PARAM_INTEGRATION = "integration";// 积分
	public static final String G_PARAM_TITLE = "titleList";// 网站地图的标题
	// --------------------------- = 我的界面的参数 end

	public static final String G_PARAM_ATTR = "attr";// （规格参数）

	public static final String G_REQUEST_PARAM_MSG = "msg";
	public static final String G_REQUEST_PARAM_REVIEWMSG = "reviewMsg";
	public static final String G_REQUEST_PARAM_REVIEWID = "reviewId";// （回复评论的id）
	public static final String G_REQUEST_PARAM_POSTID = "postid";// （文章id）
	public static final String G_REQUEST_PARAM_OPERATION = "operation";// 操作
	public static final String G_REQUEST_OPERATION_ADD = "add";// 添加
	public static final String G_REQUEST_OPERATION_EDIT = "edit";// 修改
	/**
	 * G_REQUEST_OPERATION_DEL and G_REQUEST_OPERATION_DELETE carry different strings, "del" and
	 * "delete". Choosing one over the other changes the value sent for an operation.
	 */
	public static final String G_REQUEST_OPERATION_DEL = "del";// 删除
	public static final String G_REQUEST_OPERATION_DELETE = "delete";// 删除
	public static final String G_REQUEST_PARAM_NAME = "name";// 名称
	public static final String G_REQUEST_PARAM_PROBLEMSCREENSHOT = "problemScreenShot";// 问题截图

	/**
	 * Differs from G_REQUEST_PARAM_USERID only by the underscore and letter case, "user_id"
	 * against "userId". Exact matching treats them as two unrelated keys.
	 */
	public static final String G_REQUEST_PARAM_USER_ID = "user_id";// 用接口_user_id

	// 大图-参数
	public static final String G_INTENT_PARAM_PHOTOINDEX = "photo_index";
	public static final String G_INTENT_PARAM_ALBUMTYPE = "albumtype";
	public static final String G_INTENT_PARAM_ALBUMNAME = "albumname";
	public static final String G_INTENT_PARAM_PARENTNAME = "parentname";
	// 全局通用
	public static final String G_INTENT_PARAM_PANORAMAID = "panoramicId";
	public static final String G_INTENT_PARAM_WEBURL = "webUrl";
	public static final String G_INTENT_PARAM_WEBTITLE = "title";
	public static final String G_INTENT_PARAM_ROOM = "roomName";
	public static final String G_INTENT_PARAM_ROOMID = "roomId";
	/**
	 * Same string, "albumId", as G_REQUEST_PARAM_ALBUMID, and G_INTENT_PARAM_ARTICLEID below
	 * likewise equals G_REQUEST_PARAM_ARTICLEID. One value therefore serves both as an intent key
	 * and as a request field name.
	 */
	public static final String G_INTENT_PARAM_ALBUMID = "albumId";
	public static final String G_INTENT_PARAM_ARTICLEID = "articleId";
	// 全局通用_bean
	public static final String G_INTENT_PARAM_BEAN_PANORAMA = "panoramic";// 内容activity的bean
	public static final int G_DEFAULT_PAGECOUNT = 8;
	public static final int G_DEFAULT_PAGETOTAL = 1;
	public static final int G_DEFAULT_TOTALRECORDS = 0;// 产品列表总记录数
	/**
	 * Pages count from 1, not 0. With G_DEFAULT_PAGETOTAL also at 1, the two defaults make the
	 * current page equal the total number of pages.
	 */
	public static final int G_DEFAULT_CURRENTPAGE = 1;// 当前页码第一页
	public static final int G_DEFAULT_ROOTPARENTID = 0; // 根级父级的节点id
	/**
	 * Negative, so it can never equal G_DEFAULT_ROOTPARENTID (0) or any positive id.
	 */
	public static final int G_DEFAULT_ID = -1;
	/**
	 * Success is the single value 1, so a state of 0 or any other number fails a comparison
	 * against this constant.
	 */
	public static final int G_HTTPREQSTATE_OK = 1; // HTTP请求状态 成功
	// 搜索
	public static final String G_SEARCH_BEAN = "searchbean";
	public static final int G_FLOATGRID_MAX_COUNT = 12;

	// --------------------------- = 商城的参数 start
	public static final String G_ORDER_TYPE = "order_type";// 用于判断订单类型
	public static final String G_ORDER_TYPE_NEEDPAY = "bepaid";// 待付款
	public static final String G_ORDER_TYPE_NEEDRECEIPT = "uponreceipt";// 待收货
	public static final String G_ORDER_TYPE_OTHER = "other";// 全部订单
	public static final String G_ORDER_TYPES = "tradeStatus";
	public static final String G_BRANDID = "brandId";

	/**
	 * Contains the literal markers {articleId} and {token}, and each must be replaced with a real
	 * value. For example, replace("{articleId}", "42") on this string gives
	 * ...&id=42&token={token}, and the token marker still needs its own replacement. Like the
	 * other paths, it also needs a host in front.
	 */
	public static final String G_ARTICLE_SHARE_URL_EXPRESSION = "/index.php?g=Wap&m=Index&a=content&id={articleId}&token={token}";
	/**
	 * Unlike the relative paths, this is already a full address with its own scheme, so it takes
	 * neither URL_HEADER nor a host prefix. Its {host} and {width} markers are filled by text
	 * replacement, the same way as in the share template above.
	 */
	public static final String G_IMGURL_EXPRESSION = "http://imageservice.example/img.php?img={host}&imgs={width}";

	// --- 广告banner常量
	public static final String G_BANNERTYPE_HTTP = "http";// 普通url地址
	/**
	 * Case matters here: "Location" starts with a capital L while "http" is all lower case, so
	 * equals against "location" returns false.
	 */
	public static final String G_BANNERTYPE_LOCATION = "Location";// 项目内部跳转

	// --- 订单类型id
	public static final String G_ORDER_TYPE_ID = "orderType";// 订单类型id
	public static final String G_SEARCH_TYPE = "search_type";// 搜索类型


	// 临时订单bundle key
	public static final String G_TPARAMS_ORDERID = "order_id";
	// 订单列表
	public static final String G_URL_GETORDERLIST = "/index.php?g=Api&m=Usercenter&a=mall_orderlist";
	public static final String G_URL_ORDEROPERA = "/index.php?g=Api&m=Usercenter&a=mall_setOrderOpera"; //操作订单，删除、取消、确认收货
	public static final String G_URL_GETORDERGOODLIST="/index.php?g=Api&m=Usercenter&a=mall_getOrderGoodList";//获取订单中的商品列表
	public static final String G_URL_ORDERREFUNDAPPLY="/index.php?g=Api&m=Usercenter&a=setOrderRefundApply";
	public static final String G_URL_RETURNGOODAPPLY="/index.php?g=Api&m=WapMerchants&a=setReturnGoodApply";//退货
	public static final String G_URL_GETORDERPAY="/index.php?g=Api&m=Usercenter&a=mall_setOrderPayed";//支付
	public static final String G_URL_GETPAYSUCCESS_ONE="/index.php/alipay/";//获取支付成功的状态后提交
	public static final String G_URL_GETPAYSUCCESS_TWO="/phone.php";//获取支付成功的状态后提交
	public static final String G_URL_SETORDERCANCEL="/index.php?g=Api&m=Usercenter&a=setOrderCancel";//订单取消
	/**
	 * Order list, operation, detail, verification and cart paths all share the Usercenter module
	 * and differ only in the a= action. Only that part tells the requests apart.
	 */
	public static final String G_URL_GETORDERDETAIL = "/index.php?g=Api&m=Usercenter&a=mall_getOrderDetail";//订单详情
	public static final String G_URL_VERIFICATION= "/index.php?g=Api&m=Usercenter&a=mall_orderInfoVerification";//校验订单
	public static final String G_URL_GETSHOPPINGCART= "/index.php?g=Api&m=Usercenter&a=mall_getShoppingCart";//获取购物车数据
	/**
     * 手机登录
     */
    public static final String G_URL_MALL_LOGIN = "/index.php?g=Api&m=Usercenter&a=mall_login";

	public static final String SHARED_PREFERENCES_KEY = "config_time";
	/**
	 * This field and the five after it are not final, so Java does not inline them. Readers see
	 * whatever value is current, and an assignment from any code changes it for every reader at
	 * once.
	 */
	public static String UNLINE = "com.evvovio.appplatform.unline";
	public static String ONNET = "com.evvovio.appplatform.onnet";
	public static String RESTART = "com.evvovio.appplatform.restart";
	public static String MESSAGE = "message";
	public static String DELETEFRIENDCAST = "deletefriend";
	public static String ADDFRIENDCAST = "addfriend";

	/* -------------------- 自定义home ------------------------ */
	public static final String HOMESTYLE_NEWS_LISTVIEW = "home_news_listview";// 新闻列表模板
	public static final String HOMESTYLE_FULL_IMAGE = "home_modlue_10925";// 全屏图片切换
	public static final String HOMESTYLE_GRID_PICTURE = "home_modlue_10921";// 宫格图片
	public static final String HOMESTYLE_FULL_GRID_CUBE = "home_modlue_10955";// 全屏宫格立方体
	public static final String HOMESTYLE_GRAPHIC_MIXED = "home_modlue_10933";// 图文混排
	public static final String HOMESTYLE_INTRODUCTION_GRIDVIEW = "home_modlue_10937";
	/**
	 * "home_modlue_109301" starts with "home_modlue_10930", the value of HOMESTYLE_CAR_FIXED. A
	 * startsWith check for that style would therefore also match this one, while equals keeps them
	 * apart.
	 */
	public static final String HOMESTYLE_CAR_GRIDVIEW = "home_modlue_109301";
	public static final String HOMESTYLE_CUBE_GRID = "home_modlue_10958";
	public static final String HOMESTYLE_PARALLEL_GRAPH = "home_parallel_graph";// 并行图文
	public static final String HOMESTYLE_SLIDING_GRIDVIEW = "home_modlue_10939";
	public static final String HOMESTYLE_CAR_FIXED = "home_modlue_10930";
	public static final String HOMESTYLE_TWO_A = "home_modlue_10929";
	public static final String HOMESTYLE_FULL_SEMITRANSPARENT = "home_modlue_10940";
	public static final String HOMESTYLE_DOUBLE_ROW = "home_modlue_10931";
	public static final String HOMESTYLE_NORMAL_GRIDVIEW = "home_normal_gridview";
	public static final String HOMESTYLE_TEXT_SEMITRANSPARENT = "home_modlue_10924";
	public static final String HOMESTYLE_DIAGONAL_GRIDVIEW = "home_modlue_10935";
	public static final String HOMESTYLE_COLOR_MIXED = "home_modlue_10928";
	public static final String HOMESTYLE_SEMITRANSPARENT_GRIDVIEW = "home_modlue_10934";
	public static final String HOMESTYLE_LEFT_LISTVIEW = "home_modlue_10926";
	public static final String HOMESTYLE_IMAGE_CUBE = "home_image_cube"; // 图片立方体
	public static final String HOMESTYLE_VERTICAL_TABLE = "home_vertical_table";// 纵向表格
	public static final String HOMESTYLE_COLUMN_LISTVIEW = "home_column_listview";// 竖向
	public static final String HOMESTYLE_MALL_LISTVIEW = "home_mall_listview";// 商城首页
	public static final String HOMESTYLE_BOTTOM_NAVIGATION = "home_modlue_10932";// 底部应用栏
	public static final String HOMESTYLE_CUSTOM_CUBE = "home_custom_cube";// 自定义立方体
	public static final String HOMESTYLE_FLOAT_SQUARE = "home_float_square";// 浮动正方形
	public static final String HOMESTYLE_FULLSCREEN_TABLE = "home_fullscreen_table";// 大企业：全屏表格
	public static final String HOMESTYLE_EPORTAL_BANNER = "home_eportal_banner";// 大企业:Banner
	public static final String HOMESTYLE_SHOP_CLASSIFY = "home_modlue_10949";// 商品分类
	/**
	 * Starts with "homestyle_" rather than "home_", so a check for the "home_" prefix does not
	 * match it.
	 */
	public static final String HOMESTYLE_SUDOKU = "homestyle_sudoku";// 九宫格
	public static final String HOMESTYLE_CUSTOM_LIST = "home_modlue_10941";// 商城分类列表
	public static final String HOMESTYLE_NETEASE = "home_modlue_netease";// 网易类型
	/**
	 * Written with an underscore before 33, while HOMESTYLE_TWO_ROW_GRID has none before 25. Each
	 * string has to match its template identifier exactly as written.
	 */
	public static final String HOMESTYLE_GRIDVIEW_MIXED = "home_modlue_new_33";// 宫格混排
	public static final String HOMESTYLE_TWO_ROW_GRID = "home_modlue_new25";// 两行宫格

	// 大企业
	public static final String HOMESTYLE_EPORTAL_CUBE = "home_eportal_cube";// 大企业(立方体)
	/**
	 * The eportal values share the "home_eportal_" prefix. "home_eportal_gridview" and
	 * "home_eportal_gridlistview" differ only by "list", so they must be compared in full.
	 */
	public static final String HOMESTYLE_EPORTAL_GENERAL = "home_eportal_generalview";// 大企业(效果有点类似于网易新闻客户端)
	public static final String HOMESTYLE_EPORTAL_GRID = "home_eportal_gridview";// 大企业九宫格
	public static final String HOMESTYLE_EPORTAL_DIALOG = "home_eportal_dialog";// 大企业(对白样式)
	public static final String HOMESTYLE_EPORTAL_LIST = "home_eportal_listview";// 大企业(列表)
	public static final String HOMESTYLE_EPORTAL_GRIDLISTVIEW = "home_eportal_gridlistview";// 大企业(宫格列表)

	/* -------------------- listview模板 ------------------------ */
	public static final String LISTVIEWSTYLE_TEMPLATE_ONE = "listview_template_one";// 列表模板
	public static final String LISTVIEWSTYLE_TEMPLATE_COMMON = "listview_template_common";// 列表模板
	public static final String LISTVIEWSTYLE_TEMPLATE_TWO = "listview_template_two";// 列表双图标模板

	/* -----------------固定 常量start ------------------- */
	public static final int G_DEFAULT_COUNT = 1; // 默认数量
	public static final String G_ORDERTYPE_ASC = "asc";// 升序、
	public static final String G_ORDERTYPE_DESC = "desc";// 降序

	// LISTVIEW
	public static final String G_LISTVIEW_TYPE = "common_listview_type";// 列表类型
	/**
	 * List type codes are declared out of numeric order. Together with G_LISTVIEW_ADDRESS (13),
	 * declared near the pop-up menu ids, this family uses 0 to 9 and 12 to 22, leaving 10, 11 and
	 * 23 upward free.
	 */
	public static final int G_LISTVIEW_DEFAULT = 0; // 首次进会列表默认token随机请求
	public static final int G_LISTVIEW_CATEGORY = 1; // 栏目
	public static final int G_LISTVIEW_ARTICLE = 2; // 文章
	public static final int G_LISTVIEW_360PANORAMIC = 3; // 360全景
	public static final int G_LISTVIEW_PHOTO_ALBUM = 4;// 图片相册
	public static final int G_LISTVIEW_PUSH_MESSAGE = 5;// 推送信息
	public static final int G_LISTVIEW_ARTICLESTORE = 6;// 文章收藏列表
	public static final int G_LISTVIEW_ARTICLEREVIEW = 7;// 我发表的文章
	public static final int G_LISTVIEW_ARTICOMMENT = 8;// 个人中心评论数据列表
	public static final int G_LISTVIEW_HOTEL_ORDER = 9;// 酒店订单列表
	public static final int G_LISTVIEW_MY_COUPONS = 14;// 我的优惠券
	public static final int G_LISTVIEW_ORDER = 15;// 我的订单
	public static final int G_LISTVIEW_COUPONS = 16;// 优惠券
	public static final int G_LISTVIEW_COLLECT = 17;// 我的收藏
	public static final int G_LISTVIEW_CLASSIFY = 18;// 分类
	public static final int G_LISTVIEW_NEW = 12;// 新品
	public static final int G_LISTVIEW_MYSHOPCOMMENT = 19;//个人中心商品评论
	public static final int G_LISTVIEW_SHOPCOMMENT = 20;//商品评论
	public static final int G_LISTVIEW_ROOMLIST = 21;//房间列表
	public static final int G_LISTVIEW_COMPANYLIST = 22;//真实展厅
	// MENU
	public static final int G_MENU_LOGON = 0;
	public static final int G_MENU_LOGOUT = 1;

	// tag
	public static final int G_TAG_SUBNAV = 1;
	public static final int G_TAG_3GCATEGORY = 2;
	public static final int G_TAG_WEBPAGE = 3;
	public static final int G_TAG_ARTICLELIST = 4;
	public static final int G_TAG_ARTICLE = 5;
	public static final int G_TAG_PANORAMALIST = 6; // 全景列表
	public static final int G_TAG_PANORAMA = 7;
	public static final int G_TAG_ALBUMLIST = 8;
	public static final int G_TAG_ALBUM = 9;
	public static final int G_TAG_GUESTBOOK = 10;
	public static final int G_TAG_MORE = 11;
	public static final int G_TAG_HOTEL_ALONE = 80;// 独立酒店
	public static final int G_TAG_HOTEL_CHAIN = 81;// 连锁酒店
	public static final int G_TAG_HOTEL_NAVIGATION = 83;// 线路导航
	public static final int G_TAG_HOTEL_ORDER = 82;// 酒店预订

	public static final int G_TAG_ASSISTANT = 97; // 汽车小助手
	public static final int G_TAG_SERVICE = 96; // 服务
	public static final int G_TAG_MYCIRCUM = 98; // 我的周边
	public static final int G_TAG_MAP = 99; // 地图
	/**
	 * 100 here is also the value of REFRESH_ORDER, which belongs to another family. The two are
	 * only ever meaningful against their own set.
	 */
	public static final int G_TAG_SHOPPING = 100; // 购物
	// 商城
	public static final int G_TAG_GOODSCLASSIFYLIST = 101;// 商品分类
	public static final int G_TAG_GOODSLIST_OF_CLASSIFY = 102;// 分类下的商品
	public static final int G_TAG_BRANDLIST = 103;// 品牌列表
	public static final int G_TAG_GOODSLIST_OF_BRAND = 104;// 品牌下的商品列表
	public static final int G_TAG_TUANGOODS = 105;// 团购商品
	public static final int G_TAG_LIMITBUY = 106;// 限时抢购
	public static final int G_TAG_SECKILL = 107;//秒杀
	public static final int G_TAG_COUPON = 108;// 优惠券列表
	public static final int G_TAG_ORDER = 109;// 订单列表
	public static final int G_TAG_SHOPCART = 110;// 购物车
	public static final int G_TAG_SCOREGOODS = 111;//积分商品
	public static final int G_TAG_NEWGOODS = 112;//新品

	public static final int G_TAG_SMASHGOLDEGG = 86; // 砸金彩蛋
	public static final int G_TAG_SHAKE = 87; // 摇一摇
	public static final int G_TAG_CIRCLE = 88; // 朋友圈
	public static final int G_TAG_SCRATCH = 89; // 刮刮乐
	public static final int G_TAG_EMAIL = 85; // 留言
	// 数据库表常量
	public static final String DB_NAME_SEARCH = "search.db";// 数据库名称
	public static final String DB_NAME_PUSH = "push.db";// 数据库名称
	/* -----------------固定 常量end------------------- */
	public static final int G_BACKREPEATMAX = 2; // 返回键按2次退出程序

	// 跟随美好生活的选中状态
	public static final String G_IS_SELECT = "is_select";
	/* -----------------弹出菜单项id------------------- */
	public static final int G_POPMENU_ITEMID_REGIST = 1; // 注册
	public static final int G_POPMENU_ITEMID_LOGON = 2; // 登录
	public static final int G_POPMENU_ITEMID_USERCENTER = 3; // 用户中心
	public static final int G_POPMENU_ITEMID_LOGOUT = 4; // 退出登录
	public static final int G_POPMENU_ITEMID_SETPWD = 5; // 设置
	public static final int G_POPMENU_ITEMID_QRCODE = 6; // 二维码
	public static final int G_POPMENU_ITEMID_SEARCH = 7; // 搜索
	public static final int G_POPMENU_ITEMID_STORE = 8; // 我的收藏
	public static final int G_POPMENU_ITEMID_COLLECT = 9; // 收藏评论
	public static final int G_POPMENU_ITEMID_REVIEW = 10; // 我的评论
	public static final int G_POPMENU_ITEMID_SHARE = 11; // 分享
	/**
	 * Belongs to the G_LISTVIEW family despite its place among the pop-up ids. Its value, 13,
	 * fills the gap between G_LISTVIEW_NEW (12) and G_LISTVIEW_MY_COUPONS (14).
	 */
	public static final int G_LISTVIEW_ADDRESS = 13;// 地址列表

	/** ******************************************Intent传递参数的定义****************************************************************** */
	public static final String G_INTENT_APK_URL = "apk_url";

	/** **************************************** 评论常量 ****************************************************************** */
	public final static int G_REVIEW_MIN_CONTENT = 5;// 评论限制最小字数

	/* -----------------微信 ------------------- */
	public static final int START_SHARE_CONTENT = 0;// 启动程序
	/**
	 * With START_SHARE_CONTENT at 0, the two values span exactly 30 positions.
	 */
	public static final int MAX_SHARE_CONTENT = 30;// 微信分享最大的标题字数

	// 推送的appkey
	public final static String PUSH_MESSAGE_API_KEY = "api_key";
	public final static String PUSH_MESSAGE_BIND_FLAG = "bind_flag";

	public final static int LDPI_GRIDVIEW_NUM = 3; // 低分辨率gridview的显示个数
	public final static int GRIDVIEW_NUM = 2; // gridview的显示个数
	public final static int HDPI_GRIDVIEW_NUM = 4; // gridview的显示个数
	public final static int LDPI_SCREEN_WIDTH = 480; // 低分辨的屏幕宽度

	// 聊天文件保存路径
	public static final String SAVE_IMAGE_PATH = "/chat/image";
	public static final String SAVE_VIDEO_PATH = "/chat/record";
	public static final String SAVE_FILE_PATH = "/chat/file";
	/**
	 * Always a single line feed, whatever the platform's own line separator is, unlike
	 * System.lineSeparator().
	 */
	public static final String TO_NEW_LINE = "\n";
	public static final int SEARCH_ARTICLE = 0;
	public static final int SEARCH_SHOP = 1;

	/**
	 * Traffic is 0 and introduction is 1, declared in that reverse order. Where these serve as
	 * positions, traffic comes first.
	 */
	public static final int HOTEL_INTRODUCTION = 1;// 简介
	public static final int HOTEL_TRAFFIC = 0;// 线路
	/**
	 * Unlike the ORDER_* int states, this status is held as literal text. A match requires exactly
	 * the same characters.
	 */
	public static final String HOTEL_ORDER_STATUS = "未付款";

	public static final String G_HOTEL_ID = "id";//酒店id
	// 活动类型
	public static final String G_ACTIVITY_TYPE_SCORE="integralMall";//积分商城
	public static final String G_ACTIVITY_COMMON="common";//普通活动
	public static final String G_ACTIVITY_TYPE_TUAN="groupPurchase";//团购
	public static final String G_ACTIVITY_TYPE_SPIKE="seckill";//秒杀
	public static final String G_ACTIVITY_TYPE_LIMITBUY="flashSale";//限时购
	public static final String G_ACTIVITY_SCORE="integralMall";//积分商城

	/**
	 * "activity_id" here and "activityId" in G_SHOPACTIVITY_ID are separate keys, so a value
	 * stored under one is not found under the other.
	 */
	public static final String G_ACTIVITY_ID="activity_id";
	public static final String G_ACTIVITY_BODY="activity_body";

	public static final String G_ACTIVITY_TYPE="activity_type";//活动类型
	//地址
	public static final String G_ADDRESS_NAME="addressName";

	public static final String G_SHOPACTIVITY_ID="activityId";

	public static final String JINYUNLASER = "merchants";



	//购物车参数=======================================
	public static final String G_BRAND_BEAN="brandbean";
	public static final String G_ADDRESS_BEAN="addressbean";

	/**
	 * 产品的基本信息
	 */
	public static final String G_PRODUCT_BEAN = "productbean";

	/**
	 * "good_num" here differs from G_PARAMS_GOODSNUM ("goodsNum"), and G_PARAMS_SPECID ("spec_id")
	 * differs from G_PARAMS_SPEC_ID ("specId"). Each pair holds two distinct keys.
	 */
	public static final String  G_PARAMS_GOODNUM="good_num";

	public static final String  G_PARAMS_SPECID="spec_id";

	public static final String G_PARAMS_COUPON_ID="coupon_id";

	public static final String G_PARAMS_ORDERID="orderid";

	//订单
	public static final String  G_PARAMS_GOODSITEM="goodsItem";
	public static final String  G_PARAMS_GOODSID="goodsId";
	public static final String  G_PARAMS_GOODSNUM="goodsNum";
	public static final String  G_PARAMS_SPEC_ID="specId";
	public static final String G_PARAMS_ORDER_GOODSLIST="orderGoodsList";
	public static final String G_PARAMS_DETAILORDER="detailOrder";
	public static final String G_PARAMS_EXPRESS="express";
	public static final String G_PARAMS_EVALUATE="evaluate";
	public static final String  G_PARAMS_ORDER_ID="orderId";
	public static final String  G_PARAMS_STATE="state";

	public static final String G_PARAMS_RATING="rating";

	public static final String G_PARAMS_READYUSE="readusebean";
	/**
	 * Order states use 0, 1, 2 and 4, so a state of 3 matches none of these four.
	 */
	public static final int ORDER_NO_PAY = 0;// 抢购、团购、 秒杀 订单状态
	public static final int ORDER_CANCEL = 2;// 抢购、团购、 秒杀 订单状态
	public static final int ORDER_PAY = 1;// 抢购、团购、 秒杀 订单状态
	public static final int ORDER_IN_VAIN = 4;// 抢购、团购、 秒杀 订单状态
	/**
	 * Equal to G_PARAMS_ORDERUSECOUPONCODE (1001), so a comparison by value accepts either.
	 */
	public static final int ORDER_REQUEST_CODE = 1001;// 订单请求码
	public static final int ORDER_RESULT_CODE = 20;// 订单结果码
	public static final int REFRESH_ORDER = 100;// 刷新订单

	public static final String G_PARAM_MORNING = "morning";

	public static final String G_PARAM_LEAVE_TIME = "LeaveTime";

	public static final String G_PARAM_START_PRICE = "startprice";
	public static final String G_PARAM_END_PRICE = "endprice";
	public static final String G_PARAM_ACTID = "actId";// 活动ID
	public static final String G_PARAM_CONTACTS = "contacts";// 订货联系人
	public static final String G_PARAM_PHONE = "phone";// 电话
	public static final String G_PARAM_DES = "des";// 自定描述
	public static final String G_PARAM_PEOPLE = "people";// 实际参与人数
	public static final String G_PARAM_MAXPEOPLE = "maxPeople";// 最大参与人数
	public static final String G_PARAM_PROVINCEID = "provinceId";// 省份ID
	public static final String G_PARAM_CITYID = "cityId";// 城市ID
	public static final String G_PARAM_PRODUCTID = "productId";
	public static final String G_PARAM_REACH_TIME = "reachTime";// 到达起始时间
	public static final String G_PARAM_OCCUPY_DATE = "occupyDate";// 占有起始时间
	public static final String G_PARAM_DEPART_DATE = "departDate";// 到达截止时间
	public static final String G_PARAM_NAMES = "names";// 出行人姓名
	public static final String G_PARAM_BED="bed";

	public static final int G_CODE_MOBILE_REGIST_FINISH = 1000;// 手机号注册码的结果码
	public static final int G_RQF_PAY = 9000; // 支付宝支付

	//HTTP请求URL定义
	public  static final String G_URL_GETAPPSEARCH="/index.php?g=Api&m=WapIndex&a=getAppSearch";
	public static final String G_URL_COMPANY="/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfo";
	public static final String G_URL_COMPANYV2="/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV2";
	public static final String G_URL_USERCENTER="/index.php?g=Api&m=Usercenter&a=app_Usercenter";
	/**
	 * Album, article and category endpoints come in plain, V2 and V3 forms that differ only in the
	 * a= action name. Each is a separate path, so switching a screen between them means reading a
	 * different field.
	 */
	public static final String G_URL_PHOTO_ALBUM="/index.php?g=Api&m=WapIndex&a=getAlbumListV2";
	public static final String G_URL_PHOTO_ALBUMV3="/index.php?g=Api&m=WapIndex&a=getAlbumListV3";
	public static final String G_URL_PANORAMALIST="/index.php?g=Api&m=WapIndex&a=getPanoramaList";
	public static final String G_URL_ARTICLELIST="/index.php?g=Api&m=WapIndex&a=getArticleList";
	public static final String G_URL_ARTICLELISTV3="/index.php?g=Api&m=WapIndex&a=getArticleListV3";
	public static final String G_URL_CATEGORYS="/index.php?g=Api&m=WapIndex&a=getCategorys";
	public static final String G_URL_CATEGORYSV2="/index.php?g=Api&m=WapIndex&a=getCategorysV2";
	public static final String G_URL_3GCATEGORYS="/index.php?g=Api&m=WapIndex&a=get3GCategorys";
	public static final String G_URL_ABOUTUS="/index.php?g=Api&m=WapIndex&a=getAboutUs";
	public static final String G_URL_SEND_INFORMATION="/index.php?g=Api&m=WapIndex&a=sendInformation";
	public static final String G_URL_SEND_MESSAGE="/index.php?g=Api&m=WapIndex&a=sendAppMsg";//发送消息
	public static final String G_URL_PANORAMA_DETAIL="/index.php?g=Api&m=WapIndex&a=getThePanorama";
	public static final String G_URL_PHOTO_DETAIL="/index.php?g=Api&m=WapIndex&a=getTheAlbumV2";//大图
	public static final String G_URL_ARTICLELISTV2="/index.php?g=Api&m=WapIndex&a=getArticleListV2";
	public static final String G_URL_ARTICLE_DETAIL="/index.php?g=Api&m=WapIndex&a=getArticleDetail";
	public static final String G_URL_ARTICLE_DETAILV2="/index.php?g=Api&m=WapIndex&a=getArticleDetailV2";
	public static final String G_URL_ARTICLE_REVIEWLIST="/index.php?g=Api&m=Usercenter&a=getArticleReview";
	public static final String G_URL_GETONLINEMSGLIST="/index.php?g=Api&m=WapIndex&a=getOnlineMsgList";//获取留言列表
	public static final String G_URL_GETONLINEMSGLISTV2="/index.php?g=Api&m=WapIndex&a=getOnlineMsgListV2";//获取留言列表
	/**
	 * Uses path segments instead of a query string and contains no '?'. A first extra parameter
	 * therefore starts with '?', not '&'. G_URL_ARTICLESTORE below has the same form.
	 */
	public static final String G_URL_SENDONLINEMSG="/index.php/g/Api/m/WapIndex/a/sendOlineMSG";//发送留言
	public static final String G_URL_SENDONLINEMSGV2="/index.php?g=Api&m=WapIndex&a=sendOlineMSGV2";//发送留言
	public static final String G_URL_COLLECTARTICLE="/index.php?g=Api&m=Usercenter&a=collectArticle";//添加收藏
	public static final String G_URL_DELCOLLECTARTICLE="/index.php?g=Api&m=Usercenter&a=delcollectArticle";//删除收藏
	public static final String G_URL_ARTICLESTORE="/index.php/g/Api/m/Usercenter/a/collectArticleList";//获取文章收藏列表
	public static final String G_URL_ARTICLEREVIEW="/index.php?g=Api&m=Usercenter&a=reviewArticleList";//文章评论数据列表
	public static final String G_URL_SEND_ARTICLE_REVIEW="/index.php?g=Api&m=Usercenter&a=manageReview";//文章评论
	public static final String G_URL_CHANGE_USERIMG="/index.php?g=Api&m=Usercenter&a=changeUserImg";
	public static final String G_URL_THEME_STYLE="/index.php?g=Api&m=WapIndex&a=getAppTheme";//获取主题风格
	public static final String G_URL_CAR_COMPANY="/index.php?g=Api&m=WapIndex&a=getCarStoryInfo";
	public static final String G_URL_THEME_STYLE_V="/index.php?g=Api&m=WapIndex&a=getAppThemeV2";//获取主题风格新接口
	//全局通用请求参数
	public static final String G_REQUEST_PARAM_PANORAID="panoraId";
	/**
	 * Same string as G_REQUEST_PARAM_EAMIL above.
	 */
	public static final String G_REQUEST_PARAM_EMAIL="email";
	public static final String G_REQUEST_PARAM_USERIMG="userImg";
	//商城
   	// ---------------------商城+电商 模块---------------------
   	public static final String G_URL_HOMEPAGE = "/index.php?g=Api&m=Shops&a=mall_getappmain";// 首页模块化动态设置
   	public static final String G_URL_SHOP_CLASSIFY = "/index.php?g=Api&m=WapIndex&a=getMallCategoryListHome"; //首页获取分类
   	public static final String G_URL_NEWS_MAP = "/index.php?g=Api&m=WapIndex&a=lbs";// 地图
   	public static final String G_URL_GET_GOODSLISTHOME = "/index.php?g=Api&m=WapIndex&a=getMallGoodsListHome";// 获取商城商品列表（首页）
   	public static final String G_URL_GET_COMPANYINFO = "/index.php?g=Api&m=WapIndex&a=getCompanyInfo";// 获取商城店铺介绍
   	/**
   	 * Same string as G_URL_PRODUCTLIST below, so both fields point to one endpoint.
   	 */
   	public static final String G_URL_GET_PRODUCTLIST = "/index.php?g=Api&m=WapIndex&a=getProductList";// 获取真实展厅车型列表
   	public static final String G_URL_GET_PRODUCTDETAIL = "/index.php?g=Api&m=WapIndex&a=getProductDetail";// 获取真实展厅车型信息
	/**
	 * An absolute address whose whole query is already in the string, unlike the relative paths.
	 * It already contains '?', so an added parameter follows '&'.
	 */
	public static final String G_URL_MYMAP = "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c";// 我的地图点出来的网页连接
   	public static final String G_URL_PRODUCTLIST = "/index.php?g=Api&m=WapIndex&a=getProductList";// 车型列表
	public static final String G_URL_HOTEL_SEARCH = "/index.php?g=Api&m=Hotel&a=hotel";
	public static final String G_URL_HOTEL_COUNTRY = "/index.php?g=Api&m=Hotel&a=areas";
	//酒店
	public static final String G_URL_HOTEL_INFO = "/index.php?g=Api&m=Hotel&a=hotelinfo";
	public static final String G_URL_HOTEL_ROOM_LIST = "/index.php?g=Api&m=Hotel&a=room";
	public static final String G_URL_HOTEL_ROOMINFO="/index.php?g=Api&m=Hotel&a=roomInfo";
	public static final String G_URL_HOTEL_CITY = "/index.php?g=Api&m=Hotel&a=cities";
	public static final String G_URL_HOTEL_PROVINCE = "/index.php?g=Api&m=Hotel&a=province";
	public static final String G_URL_HOTEL_RESERVE = "/index.php?g=Api&m=Hotel&a=reserve_hotel";
	public static final String G_URL_HOTEL_ORDER = "/index.php?g=Api&m=Hotel&a=myOrders";
	public static final String G_URL_HOTEL_ORDERINFO = "/index.php?g=Api&m=Hotel&a=orderinfo";
	/**
	 * The hotel endpoints differ only in the a= action and share the Hotel module in the m= field.
	 */
	public static final String G_URL_HOTEL_ORDERCANCEL = "/index.php?g=Api&m=Hotel&a=unorder";
	//  ---------------我的页面地址--------
	public final static String G_URL_GETSHOPCOMMENT = "/index.php?g=Api&m=Usercenter&a=ReviewGoodsList"; //用户评论商品列表
	//****************************商城********************************
	public  static final String G_URL_GETCATEGORYLIST="/index.php?g=Api&m=Shops&a=mall_getcategorylist";//分类列表
	public static final String G_URL_GETSAFEACTIVITY="/index.php?g=Api&m=Shops&a=mall_getminutedealslist";
	public  static final String G_URL_GETCOUPONLIST="/index.php?g=Api&m=Shops&a=mall_getcouponlist";//优惠券列表
	public  static final String G_URL_GETBRANDLIST="/index.php?g=Api&m=Shops&a=mall_getbrandlist";//品牌列表
	public  static final String G_URL_GOODSLIST="/index.php?g=Api&m=Shops&a=mall_getgoodslist";//商品列表
	public   static final String G_URL_GETHOTKEYWORD = "/index.php?g=Api&m=Shops&a=mall_gethotkeyword";//热门搜索
	public static final String G_URL_GETGOODDETAIL = "/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail";//商品详情
	public static final String G_URL_GETACTIVITYDETAIL = "/index.php?g=Api&m=Goodsdetail&a=mall_getActivityDetail";//活动详情
	public static final String G_URL_GETSENDMETHOD = "/index.php?g=Api&m=Shops&a=mall_getGoodsSendType"; //商品配送方式
	public   static final String G_URL_USEDFAVORITES = "/index.php?g=Api&m=Usercenter&a=mall_usedFavorites";//收藏商品
	public   static final String G_URL_USEDSHOPPINGCART = "/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart";//商品加入购物车
	public   static final String G_URL_GETFAVORITES = "/index.php?g=Api&m=Usercenter&a=mall_getFavorites";//商品收藏列表
	public   static final String G_URL_GETCOUPON = "/index.php?g=Api&m=Usercenter&a=mall_getcoupon";//抢购优惠券
	public   static final String G_URL_GETMYCOUPON = "/index.php?g=Api&m=Usercenter&a=mall_getCoupons";// 个人中心优惠券列表
	public   static final String G_URL_USERADDRESS = "/index.php?g=Api&m=Usercenter&a=mall_userAddress";//获取收货地址
	public   static final String G_URL_UPDATEADDRESS = "/index.php?g=Api&m=Usercenter&a=update_userAddress"; //修改收货地址
	public   static final String G_URL_ADDORDER = "/index.php?g=Api&m=Usercenter&a=mall_addOrder";//添加订单
	public   static final String G_URL_SETEVALUATE = "/index.php?g=Api&m=Usercenter&a=mall_setEvaluate";//设置产品评价
	public   static final String G_URL_GETEVALUATES = "/index.php?g=Api&m=Goodsdetail&a=mall_getevaluates";//获取产品评价列表
	public static final String G_URL_GETCITIES = "/index.php?g=Api&m=Shops&a=mall_getProvincesAndCities";//手机获取省
	/**
	 * Same string as G_URL_CHANGE_USERIMG declared above, so both fields point to one endpoint.
	 */
	public static final String G_URL_CHANGEUSERIMG = "/index.php?g=Api&m=Usercenter&a=changeUserImg";//修改手机头像
	public static final String G_URL_SEND_EMAIL = "/index.php?g=Api&m=WapIndex&a=sendEmailToEnterprise";//发送邮件
	public static final String G_URL_GETORDERAPPLYSLIST = "/index.php?g=Api&m=WapMerchants&a=getOrderApplysList";
	public static final String G_URL_MALL_REGUSER = "/index.php?g=Api&m=Registration&a=mall_reguser"; //注册接口
	public static final String G_URL_MALL_RESETPWD = "/index.php?g=Api&m=Shops&a=mall_resetpwd"; //手机号找回密码
	public static final String G_URL_GETADDRESS = "/index.php?g=Api&m=Usercenter&a=mall_getAddress";
	/**
	 * These two belong to the G_TAG family declared much earlier. Between them and G_TAG_NEWGOODS
	 * (112), the values 113 to 119 stay unused.
	 */
	public static final int G_TAG_PRODUCTLIST = 120; // 真实展厅车型列表
	public static final int G_TAG_STOREMAPLIST = 121; // 门店列表
}

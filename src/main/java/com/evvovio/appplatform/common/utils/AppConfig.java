/*
 * Turns a home-page entry's numeric tag into an Intent for the matching screen, with the extras
 * that screen is given. It also maps the portal home bean the same way and starts personal list
 * screens from fixed key strings. Both intent builders parse the tag, switch on it, put extras and
 * then resolve the target activity by its full class name through setClass. That step turns an
 * unknown class into null, and an unknown tag also gives null, so each result needs a null check
 * before it is started. The email tag opens a chooser dialog instead, and the grid positions in
 * that dialog index PKGEMAIL.
 */
package com.evvovio.appplatform.common.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.EPortalHomeInfo;
import com.evvovio.appplatform.common.ui.adapter.EmailGridViewAdapter;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hncshi.R;

/**
 * Holds only static members, and its fields are static final constants, so no state is kept
 * between calls and every method only needs the Context passed in.
 */
public class AppConfig {

    /**
     * Key strings in this group can be passed to link as bindID. link recognises five of them:
     * COLLECT_ARTICLE, COLLECT_GOODS, REVIEW_ARTICLE, REVIEW_GOODS and COUPON_GOODS. Any other
     * value shows a toast instead of opening a screen.
     */
    public static final String ORDER_CAR = "order_car";

    public static final String ORDER_HOTEL = "order_hotel";

    public static final String ORDER_GOODS = "order_goods";

    public static final String ORDER_FOOD = "order_food";

    public static final String COLLECT_CAR = "collect_car";

    public static final String COLLECT_HOTEL = "collect_hotel";

    public static final String COLLECT_FOOD = "collect_food";

    public static final String COLLECT_GOODS = "collect_goods";

    public static final String COLLECT_ARTICLE = "collect_article";

    public static final String COUPON_FOOD = "coupon_food";

    public static final String COUPON_GOODS = "coupon_goods";

    public static final String REVIEW_ARTICLE = "review_article";

    public static final String REVIEW_GOODS = "review_goods";

    public static final String REVIEW_HOTEL = "review_hotel";

    public static final String REVIEW_CAR = "review_car";

    public static final String REVIEW_FOOD = "review_food";


    /**
     * Package names handed to Utils.openApp when a grid cell in the email dialog is tapped. The
     * tapped position is used directly as the index, so cell 0 maps to the first entry, and the
     * adapter's item order and count must match this array.
     */
    public static final String[] PKGEMAIL = new String[]{ "com.tencent.androidqqmail",
            "com.sina.mail", "com.netease.mobimail"};

    /**
     * 弹出选择email的弹窗
     */
    public static void getEmail(final Context mContext) {
        // Declared final so both anonymous listeners below can reach it, one to cancel it and one
        // to pass it to Utils.openApp.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the view only gets attached when setContentView is
        // called near the end of the method.
        View view = inflater.inflate(R.layout.alert_dialog, null);
        // Each lookup expects the id to exist in alert_dialog. A missing id makes findViewById
        // return null, and the setter calls below would then throw NullPointerException.
        TextView title = ((TextView) view.findViewById(R.id.title));
        TextView message = ((TextView) view.findViewById(R.id.message));
        GridView messageGridView = ((GridView) view.findViewById(R.id.email));
        Button negativeButton = ((Button) view.findViewById(R.id.negativeButton));
        Button positiveButton = ((Button) view.findViewById(R.id.positiveButton));
        View line = view.findViewById(R.id.line);
        // Reshapes the shared alert layout into a chooser. The text message, divider line and
        // positive button are hidden and the grid is shown, which leaves the negative button as
        // the only way to close the dialog without picking an app.
        title.setText("选择邮箱");
        message.setVisibility(View.GONE);
        messageGridView.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        // The adapter decides which cells appear. Their positions must line up with PKGEMAIL,
        // because onItemClick uses the position without any mapping.
        EmailGridViewAdapter adapter = new EmailGridViewAdapter(mContext);
        messageGridView.setAdapter(adapter);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel closes the dialog without starting anything.
                dialog.cancel();
            }
        });
        messageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With three entries, valid positions are 0 to 2. If the adapter reports more
                // items, tapping a later cell would index past the array and throw.
                Utils.openApp(mContext, PKGEMAIL[position], dialog);
            }
        });
        // The chooser view must be set before show so the dialog opens with this layout.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * <p>Title : intentConfig
     * <p>Description : 不同返回值 对应生成不同的Intent，用户首页跳转
     *
     * @param category
     * @return Intent
     */
    @SuppressLint("NewApi")
    public static Intent intentConfig(Category category, Context mContext) {
        // Starts as a blank Intent. Each case adds extras and then replaces it with the result of
        // setClass, so the value returned is a targeted Intent, null, or, for the email tag only,
        // this blank Intent.
        Intent intent = new Intent();
        // The tag is converted with Integer.valueOf before the switch. If getTag yields a string,
        // any value that is not a decimal integer throws NumberFormatException here, before any
        // case runs.
        switch (Integer.valueOf(category.getTag())) {
            case AppGrobalVars.G_TAG_SUBNAV://子类目列表
                // parentId carries the category id in this case. In the next case it carries the
                // bound id, with the category id sent separately as navId.
                intent.putExtra("parentId", category.getCateId());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CATEGORY);
                // The type extra prefers extendone over showType, and an empty value counts as
                // absent. For example, an empty extendone with showType set sends showType, and if
                // both are empty no type extra is put at all.
                if (category.getExtendone() != null && !category.getExtendone().toString().isEmpty()) {
                    intent.putExtra("type", category.getExtendone());
                } else if (category.getShowType() != null && !category.getShowType().toString().isEmpty()) {
                    intent.putExtra("type", category.getShowType());
                }

                // The target is looked up by name at run time. If this class name does not
                // resolve, the whole method returns null for this tag.
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_3GCATEGORY://前文章列表
                // The bound id goes in as parentId, while the category id is turned into a string
                // for navId. The receiving list therefore gets two different ids under different
                // keys.
                intent.putExtra("parentId", category.getBindid());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CATEGORY);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_WEBPAGE://功能按钮 web
                // Only the URL and title are sent. The web screen receives whatever getWebUrl
                // returns, without any check here.
                intent.putExtra("webUrl", category.getWebUrl());
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.WebActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ARTICLELIST://相册列表
                // The bound id travels as typeId here rather than parentId. The same list activity
                // as the category cases is chosen below unless showType selects the other one.
                intent.putExtra("typeId", category.getBindid());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ARTICLE);

                // Same extendone-over-showType rule as the sub-category case, and an empty string
                // is again treated as absent.
                if (category.getExtendone() != null && !category.getExtendone().toString().isEmpty()) {
                    intent.putExtra("type", category.getExtendone());
                } else if (category.getShowType() != null && !category.getShowType().toString().isEmpty()) {
                    intent.putExtra("type", category.getShowType());
                }

                // The target activity depends on showType alone, even when extendone already
                // supplied the type extra. For example, extendone "x" with the showType value
                // tested here sends type "x" and opens the other list activity.
                if (category.getShowType() != null && category.getShowType().equals("sinanews_listview")) {
                    intent = setClass(intent, "com.evvovio.appplatform.news.ui.SinaNewsListActivity", mContext);
                } else {
                    intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                }
                break;
            case AppGrobalVars.G_TAG_ARTICLE://文章详情
                // The article id is converted to a string with String.valueOf, while most other
                // cases put getBindid in as returned.
                intent.putExtra("articleId", String.valueOf(category.getBindid()));
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.ArticleDetailActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_PANORAMALIST://前服务
                // 用于获取服务列表
                intent.putExtra("parentname", category.getCateName());
                // The category id is sent as a string navId. No bound id is sent, so the list is
                // identified only by navId and the listview type.
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_360PANORAMIC);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_PANORAMA://全景
                // Only the panorama id is sent. This is one of the few cases that puts no
                // parentname.
                intent.putExtra("panoramicId", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.FullViewActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ALBUMLIST://常用电话
                intent.putExtra("parentname", category.getCateName());
                // Sends only the title and the listview type, with no id of any kind.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_PHOTO_ALBUM);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ALBUM: // 相册详情 第一种模板
                // The title goes under albumname rather than the parentname key used by the other
                // cases.
                intent.putExtra("albumname", category.getCateName());
                intent.putExtra("albumId", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GUESTBOOK://信息
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                // Sends the category id as a string navId together with the title.
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.MessageActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_MORE://更多
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the more screen.
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.MoreActivity", mContext);
                break;

            case AppGrobalVars.G_TAG_HOTEL_ALONE: // 房型列表
                intent.putExtra("parentname", category.getCateName());
                // The bound id is sent under the plain key id.
                intent.putExtra("id", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_HOTEL_CHAIN: // 酒店查询
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the hotel search screen.
                intent = setClass(intent, "com.evvovio.appplatform.hotel.ui.HotelSearchActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_HOTEL_ORDER: // 我的订单
                intent.putExtra("parentname", category.getCateName());
                // currindex carries the view id R.id.need_pay_order rather than a numeric
                // position, paired with tradeStatus "bepaid". The shop order case further down
                // sends the same pair to a different activity.
                intent.putExtra("currindex", R.id.need_pay_order);
                intent.putExtra("tradeStatus", "bepaid");
                intent = setClass(intent, "com.evvovio.appplatform.hotel.ui.HotelOrderActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_EMAIL://电子邮件
                // Opens the chooser dialog as a side effect. No class is set, so the caller gets
                // back the blank Intent from the top of the method rather than null.
                getEmail(mContext);
                break;
            case AppGrobalVars.G_TAG_SMASHGOLDEGG://砸金蛋
                // This case and the next three build identical Intents: the title, the bound id as
                // activityId, and the same Circle target. The tag itself is not put in the extras,
                // so these extras alone do not tell the four apart.
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;
            case AppGrobalVars.G_TAG_SHAKE://摇一摇
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;
            case AppGrobalVars.G_TAG_CIRCLE://大转盘
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;
            case AppGrobalVars.G_TAG_SCRATCH://刮刮卡
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindid());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;

            case AppGrobalVars.G_TAG_SERVICE:
                // No extras are put, so the service screen receives a bare Intent.
                intent = setClass(intent, "com.evvovio.appplatform.car.ui.ServiceOrderActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ASSISTANT:
                // Also sent without extras.
                intent = setClass(intent, "com.evvovio.appplatform.car.ui.AssistantActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_MYCIRCUM:    // 附近商铺
                intent.putExtra("parentname", category.getCateName());
                // The URL is a fixed string rather than a value from the category, so every entry
                // with this tag opens the same page, titled with its own category name.
                intent.putExtra("webUrl", "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c");
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.WebActivity", mContext);
                break;

            // 电商使用的是同一个ListActivity，需要传入不同的参数
            case 99:    // 拍卖
                // The tag is matched on the literal 99 rather than a named constant. It gets the
                // same listview type and target as the store-map case at the end of the switch.
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COMPANYLIST);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SHOPPING: // 商家详情
                // Targets the shop home screen with no extras at all.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.ShopHomeActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GOODSCLASSIFYLIST:   // 商品分类
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the goods classification screen.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.GoodsClassifyActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GOODSLIST_OF_CLASSIFY:   // 商品属性分类列表
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);
                // The bound id is converted to a string and passed as searchbean.
                intent.putExtra("searchbean", String.valueOf(category.getBindid()));
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_BRANDLIST:    // 品牌街
                intent.putExtra("parentname", category.getCateName());
                // The listview type is the literal 103 here and in the brand goods case, not an
                // AppGrobalVars constant.
                intent.putExtra("common_listview_type", 103);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SelectedListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GOODSLIST_OF_BRAND:   // 品牌下商品列表
                intent.putExtra("common_listview_type", 103);
                // The brand goods list reuses the literal 103 and adds the bound id as a string
                // brandId.
                intent.putExtra("brandId", String.valueOf(category.getBindid()));
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_TUANGOODS:   // 团购列表
                intent.putExtra("parentname", category.getCateName());
                // The activity_type string is the only thing separating the three promotion cases.
                // Flash sale and seckill even share SeckillActivity.
                intent.putExtra("activity_type", "groupPurchase");
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.TuanActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_LIMITBUY:   // 限时抢购
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activity_type", "flashSale");
                // Same target as the seckill case; only the activity_type value differs.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SeckillActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SECKILL:   // 秒杀
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activity_type", "seckill");
                // activity_type "seckill" is the only difference from the flash sale case above.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SeckillActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_COUPON:
                intent.putExtra("parentname", category.getCateName());
                // Uses the G_LISTVIEW_COUPONS list type on the shared sell list activity.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COUPONS);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ORDER:   // 我的订单
                intent.putExtra("parentname", category.getCateName());
                // Same currindex and tradeStatus pair as the hotel order case, but it targets the
                // shop order activity.
                intent.putExtra("currindex", R.id.need_pay_order);
                intent.putExtra("tradeStatus", "bepaid");
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.OrderActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SHOPCART:   // 进入购物车
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the shopping cart screen.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.ShoppingCartActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SCOREGOODS: // 积分商品
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the points goods screen.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.ScoreProductActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_NEWGOODS:
                intent.putExtra("parentname", category.getCateName());
                // Uses the G_LISTVIEW_NEW list type on the shared sell list activity.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_NEW);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_PRODUCTLIST: // 简单表格列表
                // Sends typeId and navId the way the article list case does, but with the literal
                // listview type 120 and the sell list activity.
                intent.putExtra("typeId", category.getBindid());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", 120);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_STOREMAPLIST: // 公司地图
                intent.putExtra("parentname", category.getCateName());
                // Same extras and target as the literal 99 case.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COMPANYLIST);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            default:
                // Any tag without a case returns null. This includes tags whose constants are
                // missing from this switch.
                intent = null;
                break;
        }
        return intent;
    }

    /**
     * Mirrors intentConfig for the portal home bean, reading getBindId instead of getBindid. Six
     * cases also put the application token: sub-category, category, article list, panorama list,
     * album list and guestbook. There is no type extra, no showType branch, no literal 99 case and
     * no product list case, so those tags return null here.
     */
    public static Intent intentEPortal(EPortalHomeInfo category, Context mContext) {
        Intent intent = new Intent();

        // Parsed the same way as in intentConfig, with the same NumberFormatException risk for a
        // non-numeric tag string.
        switch (Integer.valueOf(category.getTag())) {
            case AppGrobalVars.G_TAG_SUBNAV: //子类目列表
                // The token is read from the application singleton when the Intent is built. The
                // Intent keeps that value even if the stored token changes before the screen
                // starts.
                intent.putExtra("token", BaseApplication.getInstance().getmToken());
                intent.putExtra("parentId", category.getCateId());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CATEGORY);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_3GCATEGORY: //带文章列表
                intent.putExtra("token", BaseApplication.getInstance().getmToken());
                // As in intentConfig, the bound id goes in as parentId and the category id as a
                // string navId.
                intent.putExtra("parentId", category.getBindId());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CATEGORY);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ARTICLELIST://相册列表
                intent.putExtra("token", BaseApplication.getInstance().getmToken());
                // Unlike intentConfig, this case always opens the common list activity and sends
                // no type extra.
                intent.putExtra("typeId", category.getBindId());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ARTICLE);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ARTICLE://文章详情
                // The article id is converted to a string here as well.
                intent.putExtra("articleId", String.valueOf(category.getBindId()));
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.ArticleDetailActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_PANORAMALIST://前服务
                // 用于获取服务列表
                intent.putExtra("token", BaseApplication.getInstance().getmToken());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_360PANORAMIC);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_PANORAMA://全景
                // Only the panorama id is sent, with no token and no title.
                intent.putExtra("panoramicId", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.FullViewActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ALBUMLIST://常用电话
                // The token is added here, while the intentConfig version of this case sends only
                // the title and listview type.
                intent.putExtra("token", BaseApplication.getInstance().getmToken());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_PHOTO_ALBUM);
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.NewsCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ALBUM:// 相册详情， 第一种模板
                intent.putExtra("albumname", category.getCateName());
                // The title again goes under albumname, and the bound id comes from getBindId.
                intent.putExtra("albumId", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GUESTBOOK://信息
                // The guestbook case also carries the token, followed by the title and the string
                // navId.
                intent.putExtra("token", BaseApplication.getInstance().getmToken());
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("navId", String.valueOf(category.getCateId()));
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.MessageActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_MORE://更多
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent, with no token.
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.MoreActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_HOTEL_ALONE: // 房型列表
                intent.putExtra("parentname", category.getCateName());
                // Sends the hotel's bound id under the plain key id.
                intent.putExtra("id", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_HOTEL_CHAIN: // 酒店查询
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the hotel search screen.
                intent = setClass(intent, "com.evvovio.appplatform.hotel.ui.HotelSearchActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_HOTEL_ORDER: // 我的订单
                intent.putExtra("parentname", category.getCateName());
                // Same view-id currindex and "bepaid" pair as the other order cases.
                intent.putExtra("currindex", R.id.need_pay_order);
                intent.putExtra("tradeStatus", "bepaid");
                intent = setClass(intent, "com.evvovio.appplatform.hotel.ui.HotelOrderActivity", mContext);
                break;

            case AppGrobalVars.G_TAG_SCRATCH://刮刮卡
                intent.putExtra("parentname", category.getCateName());
                // The scratch card case is listed before email here, but it builds the same Intent
                // as in intentConfig.
                intent.putExtra("activityId", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;

            case AppGrobalVars.G_TAG_EMAIL://电子邮件
                // Opens the dialog and returns the blank Intent, as in intentConfig.
                getEmail(mContext);
                break;
            case AppGrobalVars.G_TAG_SMASHGOLDEGG://砸金蛋
                // Same title, activityId and Circle target shared by all four game tags.
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;
            case AppGrobalVars.G_TAG_SHAKE://摇一摇
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;
            case AppGrobalVars.G_TAG_CIRCLE://大转盘
                intent.putExtra("parentname", category.getCateName());
                intent.putExtra("activityId", category.getBindId());
                intent = setClass(intent, "com.evvovio.appplatform.common.ui.Circle", mContext);
                break;

            case AppGrobalVars.G_TAG_SERVICE:
                // Targets the service screen with no extras, as in intentConfig.
                intent = setClass(intent, "com.evvovio.appplatform.car.ui.ServiceOrderActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ASSISTANT:
                // Also sent without extras.
                intent = setClass(intent, "com.evvovio.appplatform.car.ui.AssistantActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_MYCIRCUM:    // 附近商铺
                intent.putExtra("parentname", category.getCateName());
                // Same fixed URL as the matching case in intentConfig, independent of the bean's
                // fields.
                intent.putExtra("webUrl", "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c");
                intent = setClass(intent, "com.evvovio.appplatform.news.ui.WebActivity", mContext);
                break;

            case AppGrobalVars.G_TAG_SHOPPING: // 商家详情
                // Targets the shop home screen with no extras, as in intentConfig.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.ShopHomeActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GOODSCLASSIFYLIST:   // 商品分类
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent, as in intentConfig.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.GoodsClassifyActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GOODSLIST_OF_CLASSIFY:   // 商品属性分类列表
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);
                // The bound id is converted to a string for searchbean, read via getBindId.
                intent.putExtra("searchbean", String.valueOf(category.getBindId()));
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_BRANDLIST:    // 品牌街
                intent.putExtra("parentname", category.getCateName());
                // The literal 103 is shared with the brand goods case below, as in intentConfig.
                intent.putExtra("common_listview_type", 103);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SelectedListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_GOODSLIST_OF_BRAND:   // 品牌下商品列表
                intent.putExtra("common_listview_type", 103);
                // The brand id is a string made from getBindId.
                intent.putExtra("brandId", String.valueOf(category.getBindId()));
                intent.putExtra("parentname", category.getCateName());
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_TUANGOODS:   // 团购列表
                intent.putExtra("parentname", category.getCateName());
                // activity_type again separates the three promotion cases.
                intent.putExtra("activity_type", "groupPurchase");
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.TuanActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_LIMITBUY:   // 限时抢购
                intent.putExtra("parentname", category.getCateName());
                // Shares SeckillActivity with the next case, differing only in activity_type.
                intent.putExtra("activity_type", "flashSale");
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SeckillActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SECKILL:   // 秒杀
                intent.putExtra("parentname", category.getCateName());
                // Only activity_type distinguishes this from the flash sale case.
                intent.putExtra("activity_type", "seckill");
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SeckillActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_COUPON:
                intent.putExtra("parentname", category.getCateName());
                // Uses the same coupon list type as intentConfig.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COUPONS);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_ORDER:   // 我的订单
                intent.putExtra("parentname", category.getCateName());
                // Sends the same currindex and tradeStatus pair as intentConfig.
                intent.putExtra("currindex", R.id.need_pay_order);
                intent.putExtra("tradeStatus", "bepaid");
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.OrderActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SHOPCART:   // 进入购物车
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the shopping cart screen.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.ShoppingCartActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_SCOREGOODS: // 积分商品
                intent.putExtra("parentname", category.getCateName());
                // Only the title is sent to the points goods screen.
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.ScoreProductActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_NEWGOODS:
                intent.putExtra("parentname", category.getCateName());
                // Same new goods list type as intentConfig.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_NEW);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            case AppGrobalVars.G_TAG_STOREMAPLIST: // 公司地图
                intent.putExtra("parentname", category.getCateName());
                // Same company list type as the store-map case in intentConfig.
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COMPANYLIST);
                intent = setClass(intent, "com.evvovio.appplatform.sell.ui.SellCommonListActivity", mContext);
                break;
            default:
                // Unmatched tags return null, including those that only intentConfig handles.
                intent = null;
                break;
        }

        return intent;
    }

    /**
     * Starts the chosen screen directly instead of returning an Intent. Each recognised key opens
     * one of the two shared list activities, with the listview type telling it which list to show.
     */
    public static void link(Context context, String bindID) {
        Intent intent = null;
        // Calling equals on the constant means a null bindID matches nothing and reaches the toast
        // rather than throwing.
        if (COLLECT_ARTICLE.equals(bindID)) {
            intent = new Intent(context, NewsCommonListActivity.class);
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ARTICLESTORE);
        } else if (COLLECT_GOODS.equals(bindID)) {
            // Goods keys go to the sell list activity, while article keys go to the news list
            // activity.
            intent = new Intent(context, SellCommonListActivity.class);
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COLLECT);
        } else if (REVIEW_ARTICLE.equals(bindID)) {
            intent = new Intent(context, NewsCommonListActivity.class);
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ARTICLEREVIEW);
        } else if (REVIEW_GOODS.equals(bindID)) {
            intent = new Intent(context, SellCommonListActivity.class);
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_MYSHOPCOMMENT);
        } else if (COUPON_GOODS.equals(bindID)) {
            intent = new Intent(context, SellCommonListActivity.class);
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_MY_COUPONS);
        }
        // intent stays null when no key matched, for example any declared key other than the five
        // handled above, and the user then gets a short toast instead of a new screen.
        if (intent == null) {
            Toast.makeText(context, "该功能尚未开发", Toast.LENGTH_SHORT).show();
        } else {
            // The Context is used as given, so it must be one that can start an activity.
            context.startActivity(intent);
        }
    }

    // Resolves the target class by name; returns null if it is not part of this build
    private static Intent setClass(Intent intent, String classname, Context context) {
        try {
            // Class.forName needs the exact fully qualified name. A mistyped string in either
            // switch shows up only at run time, as a null Intent.
            intent.setClass(context, Class.forName(classname));
        } catch (ClassNotFoundException e) {
            // The exception is printed and then swallowed, so callers see only the null return
            // value and no exception.
            e.printStackTrace();
            intent = null;
        }
        // Returns the same Intent object with its extras and target set, or null on failure.
        return intent;
    }


}

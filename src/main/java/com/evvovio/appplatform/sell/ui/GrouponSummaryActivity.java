/*
 * Shows a group-buy offer for one product and lets a signed-in user pick a spec and quantity, then
 * go to order entry. On each resume getGroupOnInfo requests one of two things: the goods detail,
 * when the intent carries an activity_body offer, or the activity detail by activityId. The reply
 * arrives in onResponse, which fills the banner, prices, discount and description through response
 * and then builds the bottom spec dialog. A one-second Timer posts messages to the main-thread
 * handler, which passes the current time and the start and end times to SalesPromote; the
 * onUnbegin, onStarting and onFinished callbacks set the countdown text and enable or disable
 * buying. The chosen spec, the quantity cap and the product objects are shared fields, written by
 * response and the dialog and read by addCart and SpacAdapter.
 */
package com.evvovio.appplatform.sell.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyScrollView;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodSpac;
import com.evvovio.appplatform.sell.bean.ProductDetail;
import com.evvovio.appplatform.sell.bean.ProductDetailV2;
import com.evvovio.appplatform.sell.utils.GetDataFromGrouponVoImpl;
import com.evvovio.appplatform.sell.utils.SalesPromote;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 团购商品概要展示
 */
public class GrouponSummaryActivity extends BaseActivity implements Handler.Callback,
        Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
        SalesPromote.OnTimerStatusChangeListener {

    private TextView name, state,
            origPrice, preferentialPrice, salesView,
            showScore, showSerial, discount, experienceNum, mRemainTimeTv;

    private RelativeLayout serialLinear, comment;

    private LinearLayout consult, collect;
    /**
     * 倒计时消息处理
     */
    public Handler handler;

    /**
     * 图片下载
     */
    private ImageLoader imageloader;

    private WebView detailText;
    /**
     * 型号选择对话框
     */
    private Dialog dialog;

    private EditText num;

    /**
     * numEdit holds the last quantity parsed by the plus and minus buttons. maxBuy is the per-user
     * cap computed by maxBuy() when the dialog is built, and it stays 0 before that. isshow comes
     * from the intent, and a value of 1 opens the spec dialog as soon as data arrives.
     */
    private int numEdit, maxBuy = 0, isshow = 0;

    private ImageView mBack, add;
    private RelativeLayout titleLayout, showView;
    private LinearLayout score;

    private ImageAdapterTwo imageAdapter;

    /**
     * GoodDetail
     */
    private GoodDetail detail;

    /**
     * A response fills only one of productDetail and productDetailV2, chosen by whether the intent
     * carried an activity_body offer; dialogView and SpacAdapter read the same one by repeating
     * that test.
     */
    private ProductDetail productDetail;

    private ProductDetailV2 productDetailV2;

    /**
     * The spec the user has picked. It is null until dialogView selects the first spec, is then
     * replaced by taps in SpacAdapter, and is read by addCart.
     */
    private GoodSpac goodSpac;

    private String activityType;

    private String activityId;

    private VolleyHttpClient volleyHttpClient;

    private CirclePageIndicator indicator;

    private TextView title;

    private ThemeStyle themeStyle;

    private ViewPager viewPager;

    private MyScrollView sView;

    private TextView toCart, consultLine, goCart;

    private FrameLayout unexpectedLayout;

    /**
     * Offer start and end times as strings. onCreate first copies them from the intent's offer,
     * response overwrites them, and handleMessage passes them to SalesPromote on each tick.
     */
    private String startTime;

    private String endTime;

    private Timer timer;

    /**
     * Set on each countdown tick in handleMessage and read by onStarting and onUnbegin, so those
     * callbacks use the time of the tick that triggered them.
     */
    private Date currDate;

    /**
     * The offer itself. It is taken from the intent's activity_body extra or, when that is absent,
     * from the activity detail in the V2 response; the price, per-user cap, gift points and times
     * are read from it.
     */
    private BenefitActivities bean;

    /**
     * Built in response from the offer and the goods detail; addCart goes past the login check
     * only when its isSerialGood check returns true.
     */
    private IGetDataFromGrouponVo mIGetDataFromGrouponVo;

    /**
     * The what code of countdown messages; handleMessage acts only on this value.
     */
    private static final int HANDLER_TAG = 10;

    /**
     * Guards the buy action. A user who is not logged in is sent to UserLogin, and the spec dialog
     * is closed first. For a logged-in user whose good passes isSerialGood, a spec and a quantity
     * between 1 and maxBuy are required, and otherwise the dialog reopens with a hint. On success
     * the method fills detail, appends it to the application's goods list and opens
     * AddOrderActivity.
     */
    @SuppressLint("NewApi")
    private void addCart() {
        if (BaseApplication.getInstance().getLoginUser() == null) {
            {
                if (BaseApplication.getInstance().getLoginUser() == null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast(getString(R.string.fisrt_logon));
                    startActivity(new Intent(GrouponSummaryActivity.this,
                            UserLogin.class));// 进入登陆页
                }
            }
        } else {

            if (mIGetDataFromGrouponVo.isSerialGood()) {

                //对于有型号的团购商品，在用户没有选择型号之前，对于"去购物车"或"立即付款"点击事件，会弹出对话框提醒用户选择型号。
                if (goodSpac == null) {
                    dialog.show();
                } else if (num.getText().toString().isEmpty() || Integer.valueOf(num.getText().toString()) == 0) {
                    // Empty text is tested first and the || short-circuits, so Integer.valueOf is
                    // not reached for an empty field and the minimum-quantity hint shows instead.
                    dialog.show();
                    showToast(R.string.exceed_min);
                } else if (Integer.valueOf(num.getText().toString()) > maxBuy) {
                    // Example: with maxBuy 5 and the field at 7, the dialog reopens with the
                    // maximum hint; a quantity of 5 passes.
                    dialog.show();
                    showToast(R.string.exceed_max);
                } else {
                    //关掉弹出框
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // The order line is built on the shared detail object. The spec id comes from
                    // goodSpac and the quantity from the trimmed field, while the offer's per-user
                    // cap, activity price, image and gift points replace the goods' own values.
                    detail.setSpacId(goodSpac.getSpec_id());
                    detail.setBuyNum(Integer.valueOf(num.getText().toString().trim()));
                    detail.setMaxBuyNum(bean.getMaxPreUser());
                    detail.setActivity_price(bean.getActivityPrice());
                    detail.setGoods_img(bean.getGoodsImg());
                    detail.setGiveIntegral(bean.getGiftIntegral());
                    // The detail is appended to the list held by the application instance rather
                    // than put in the intent; only the activity type and the offer id travel as
                    // extras.
                    BaseApplication.getInstance().getGoodsItems().add(detail);
                    Intent mIntent = new Intent(GrouponSummaryActivity.this,
                            AddOrderActivity.class);
                    mIntent.putExtra("activity_type", activityType);
                    mIntent.putExtra("actId", bean.getActId());
                    startActivity(mIntent);
                }
            }
        }
    }

    /**
     * Chooses the request from the launch intent. With an activity_body offer it asks
     * mall_getgooddetail for that offer's goodsId and parses a ProductDetail; otherwise it asks
     * mall_getActivityDetail for activityId and parses a ProductDetailV2. Both send the token,
     * show progress and route replies to this activity's callbacks. The same intent test recurs in
     * dialogView, response and SpacAdapter, so all four branches must stay in step.
     */
    private void getGroupOnInfo() {
        if (getIntent().getSerializableExtra("activity_body") != null
                && !getIntent().getSerializableExtra("activity_body").equals(
                "")) {
            volleyHttpClient = BaseApplication.getInstance()
                    .getVolleyHttpClient();
            String url = Utils.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail");
            Map<String, String> params = new HashMap<String, String>();
            params.put("goodsId", bean.getGoodsId());
            params.put("token", BaseApplication.getInstance().getmToken());
            super.showProgress();
            volleyHttpClient.get(url, ProductDetail.class, null, this, this,
                    this, params);
        } else {
            volleyHttpClient = BaseApplication.getInstance()
                    .getVolleyHttpClient();
            String url = Utils.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getActivityDetail");
            Map<String, String> params = new HashMap<String, String>();
            params.put("activityId", activityId);
            params.put("token", BaseApplication.getInstance().getmToken());
            super.showProgress();
            volleyHttpClient.get(url, ProductDetailV2.class, null, this, this,
                    this, params);
        }
    }

    /**
     * The first call builds the banner adapter and ties the indicator to the pager. Later calls,
     * such as reloads from onResume, only hand the new URLs to the existing adapter. The offscreen
     * limit equals the image count so every page stays built, and the page listener's three
     * methods do nothing.
     */
    public void addHeadView(List<String> list) {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapterTwo(GrouponSummaryActivity.this, list,
                    viewPager);
            viewPager.setAdapter(imageAdapter);
            viewPager.setOffscreenPageLimit(list.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } else {
            imageAdapter.refreshDatas(list);
        }

    }

    /**
     * 将每个型号拼接为显示名称
     *
     * @param mySpec
     */
    public List<String> addSpecToLayout(List<GoodSpac> mySpec) {
        // Each spec yields one label made of its non-empty parts: spec_1 "Red", spec_2 "XL", an
        // empty spec_3 and spec_4 "Cotton" give "Red、XL、Cotton". Only spec_1 is added without the
        // 、 separator, so an empty spec_1 with spec_2 "XL" gives "、XL". Labels keep spec order, so
        // each position matches a getSpec() index, and a null or empty list returns an empty list.
        List<String> specNameList = new ArrayList<String>();
        String spe_1, spe_2, spe_3, spe_4;
        String serialName = "";
        if (mySpec != null && !mySpec.isEmpty()) {

            for (int j = 0; j < mySpec.size(); j++) {
                serialName = "";
                spe_1 = mySpec.get(j).getSpec_1();
                if (spe_1 != null && !TextUtils.isEmpty(spe_1)) {
                    serialName = serialName + spe_1 + "";

                }
                spe_2 = mySpec.get(j).getSpec_2();
                if (spe_2 != null && !TextUtils.isEmpty(spe_2)) {
                    serialName = serialName + "、" + spe_2;

                }
                spe_3 = mySpec.get(j).getSpec_3();
                if (spe_3 != null && !TextUtils.isEmpty(spe_3)) {
                    serialName = serialName + "、" + spe_3;

                }
                spe_4 = mySpec.get(j).getSpec_4();
                if (spe_4 != null && !TextUtils.isEmpty(spe_4)) {
                    serialName = serialName + "、" + spe_4;
                }
                specNameList.add(serialName);
            }
        }
        return specNameList;
    }

    /**
     * Inflates the bottom spec sheet and wires it to the shared fields. num and add become the
     * activity fields used by addCart and SpacAdapter, the first spec becomes goodSpac and the
     * summary row text, and maxBuy is computed from the offer's cap. It needs the matching product
     * response to have arrived with at least one spec, because get(0) is read directly.
     */
    @SuppressLint("NewApi")
    public View dialogView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(
                R.layout.standard_dialog, null);

        ImageView img = (ImageView) dialogView.findViewById(R.id.img);
        TextView price = (TextView) dialogView.findViewById(R.id.price);
        ImageView close = (ImageView) dialogView.findViewById(R.id.close);
        TextView explain = (TextView) dialogView.findViewById(R.id.explain);
        GridView product_spec_gridview = (GridView) dialogView.findViewById(R.id.product_spec_gridview);
        ImageView minus = (ImageView) dialogView.findViewById(R.id.minus);
        num = (EditText) dialogView.findViewById(R.id.num);
        add = (ImageView) dialogView.findViewById(R.id.add);
        TextView dialog_go_cart = (TextView) dialogView.findViewById(R.id.dialog_go_cart);
        dialog_go_cart.setText(R.string.now_buy);
        imageloader.displayImage(detail.getGoods_img(), img);
        // Prices print with at least one integer digit and exactly two decimals, so 12.5 shows as
        // 12.50 and 0.5 as 0.50.
        DecimalFormat df = new DecimalFormat("##0.00");
        price.setText(getString(R.string.group_good_price, df.format(bean.getActivityPrice())));
        List<String> listshuxing;
        listshuxing = new ArrayList<String>();
        String shuxing = "";
        // The non-empty spec dimension names are joined with "/" for the explain line; names Color
        // and Size give Color/Size.
        if (!detail.getSpecName1().isEmpty()) {
            listshuxing.add(detail.getSpecName1());
        }
        if (!detail.getSpecName2().isEmpty()) {
            listshuxing.add(detail.getSpecName2());
        }
        if (!detail.getSpecName3().isEmpty()) {
            listshuxing.add(detail.getSpecName3());
        }
        if (!detail.getSpecName4().isEmpty()) {
            listshuxing.add(detail.getSpecName4());
        }
        for (int i = 0; i < listshuxing.size(); i++) {
            if (i == 0) {
                shuxing = listshuxing.get(i);
            } else {
                shuxing = shuxing + "/" + listshuxing.get(i);
            }

        }
        explain.setText(shuxing);
        if (getIntent().getSerializableExtra("activity_body") != null
                && !getIntent().getSerializableExtra("activity_body").equals(
                "")) {
            // Both branches select spec 0, which matches SpacAdapter's initial highlighted index
            // of 0.
            List<String> spec = addSpecToLayout(productDetail.getSpec());
            goodSpac = productDetail.getSpec().get(0);
            showSerial.setText(getString(R.string.serial_string, spec.get(0)));
            product_spec_gridview.setAdapter(new SpacAdapter(this, spec));
            maxBuy = maxBuy(bean.getMaxPreUser());
        } else {
            List<String> spec = addSpecToLayout(productDetailV2.getSpec());
            goodSpac = productDetailV2.getSpec().get(0);
            showSerial.setText(getString(R.string.serial_string, spec.get(0)));
            product_spec_gridview.setAdapter(new SpacAdapter(this, spec));
            maxBuy = maxBuy(bean.getMaxPreUser());
        }
        // maxBuy() never returns less than 1, so this greys the plus button only when the cap is
        // exactly 1 and the field cannot rise.
        if (maxBuy <= 1) {
            add.setImageResource(R.drawable.add_nothing);
        }

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //减的点击事件
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the quantity by one but never below 1; an empty field is left alone.
                if (!num.getText().toString().isEmpty()) {
                    numEdit = Integer.parseInt(num
                            .getText().toString());
                    if (numEdit > 1) {
                        numEdit = numEdit - 1;
                        num
                                .setText(String.valueOf(numEdit));
                    }
                }
            }
        });
        //add点击事件
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the quantity by one up to maxBuy. With maxBuy 3, taps starting from 1
                // give 2, then 3, and then stop.
                if (!num.getText().toString().isEmpty()) {
                    numEdit = Integer.parseInt(num
                            .getText().toString());
                    if (numEdit < maxBuy) {
                        numEdit = numEdit + 1;
                        num
                                .setText(String.valueOf(numEdit));
                    }
                }
            }
        });
        //文本框编辑监听
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Recolours the buttons for each new value. At 1 or below, minus is greyed and
                // plus depends on maxBuy; at or above the cap, plus is greyed, and a value over
                // the cap also shows the maximum hint; between these both are active. With maxBuy
                // 5: 1 greys minus, 3 enables both, 5 greys plus, and 7 also shows the hint. Text
                // set by the plus and minus listeners passes through this watcher too.
                if (!(s.toString().isEmpty())) {
                    int stock = Integer.parseInt(s.toString());
                    if (stock <= 1) {
                        minus.setImageResource(R.drawable.minus_nothing);
                        if (maxBuy < 1) {
                            add.setImageResource(R.drawable.add_nothing);
                        } else if (maxBuy == 1) {
                            if (stock < 1) {
                                add.setImageResource(R.drawable.add_have);
                            } else {
                                add.setImageResource(R.drawable.add_nothing);
                            }
                        } else {
                            add.setImageResource(R.drawable.add_have);
                        }

                    } else if (stock >= maxBuy) {
                        minus.setImageResource(R.drawable.minus_have);
                        add.setImageResource(R.drawable.add_nothing);
                        if (stock > maxBuy) {
                            showToast(R.string.exceed_max);
                        }
                    } else {
                        minus.setImageResource(R.drawable.minus_have);
                        add.setImageResource(R.drawable.add_have);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        //立即购买点击
        dialog_go_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet's buy button runs the same checks as the screen's buy button.
                addCart();
            }
        });
        return dialogView;
    }

    /**
     * Runs on the main thread for each countdown tick. It stamps currDate with the current time
     * and lets SalesPromote compare it with startTime and endTime, passing this activity as the
     * listener whose three status callbacks update the screen. Other message codes return false,
     * so they are reported as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_TAG:
                currDate = new Date(System.currentTimeMillis());
                SalesPromote.monitorTimer(currDate,
                        startTime, endTime,
                        this);

                return true;
        }

        return false;
    }

    /**
     * 初始化控件
     */
    public void initializeView() {

        // The handler is bound to the thread that runs onCreate, the main thread, and
        // PromotionalCountdown posts to it from the timer thread.
        handler = new Handler(this);

        imageloader = BaseApplication.getInstance().getImageLoader();

        mBack = (ImageView) findViewById(R.id.user_title_left);
        mBack.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.user_title_layout);
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            titleLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
        }
        // The title bar starts fully transparent over the banner; the scroll listener below makes
        // it opaque.
        titleLayout.getBackground().setAlpha(0);
        showView = (RelativeLayout) findViewById(R.id.show);
        sView = (MyScrollView) findViewById(R.id.scrollview);
        viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        name = (TextView) findViewById(R.id.name);
        origPrice = (TextView) findViewById(R.id.buy_view_orgin_price_tv);
        preferentialPrice = (TextView) findViewById(R.id.buy_view_price_tv);
        discount = (TextView) findViewById(R.id.buy_view_discount_tv);
        mRemainTimeTv = (TextView) findViewById(R.id.buy_view_remain_time_tv);
        title = (TextView) findViewById(R.id.user_title);
        score = (LinearLayout) findViewById(R.id.scroe);
        showScore = (TextView) findViewById(R.id.tv_scroe);
        showSerial = (TextView) findViewById(R.id.tv_serial);
        state = (TextView) findViewById(R.id.buy_view_time_still);
        salesView = (TextView) findViewById(R.id.buy_view_people_num_tv);
        detailText = (WebView) findViewById(R.id.detail_tv);
        toCart = (TextView) findViewById(R.id.add_to_cart);
        toCart.setText(R.string.now_buy);
        toCart.setOnClickListener(this);
        experienceNum = (TextView) findViewById(R.id.groupon_expierence_num_tv);
        serialLinear = (RelativeLayout) findViewById(R.id.serial_good_linear);
        serialLinear.setOnClickListener(this);
        comment = (RelativeLayout) findViewById(R.id.comment);
        consult = (LinearLayout) findViewById(R.id.consulte);
        consultLine = (TextView) findViewById(R.id.consulte_line);
        collect = (LinearLayout) findViewById(R.id.collect);
        goCart = (TextView) findViewById(R.id.go_cart);
        // Comments, consultation, favourites and the cart link are hidden on this screen, though
        // the comment row keeps its click handler.
        comment.setVisibility(View.GONE);
        consult.setVisibility(View.GONE);
        consultLine.setVisibility(View.GONE);
        collect.setVisibility(View.GONE);
        goCart.setVisibility(View.GONE);
        comment.setOnClickListener(this);

        sView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // The title and an opaque bar appear once the scroll offset passes the banner
                // height. With a 600px banner they show at scrollY 601 and hide again at 600 or
                // less.
                if (scrollY > viewPager.getHeight()) {
                    title.setVisibility(View.VISIBLE);
                    titleLayout.getBackground().setAlpha(255);
                } else {
                    title.setVisibility(View.GONE);
                    titleLayout.getBackground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Maps the offer's per-user cap to the largest quantity the sheet allows. A cap of 0 or
     * anything above 99 gives 99, a negative cap gives 1, and 1 to 99 is kept. For example, 150
     * and 0 both become 99, -3 becomes 1 and 5 stays 5, so the result is always between 1 and 99.
     */
    public int maxBuy(int maxPreUser) {
        int maxBuy = 0;
        if (maxPreUser > 99 || maxPreUser == 0) {
            maxBuy = 99;
        } else {
            if (maxPreUser < 0) {
                maxBuy = 1;
            } else {
                maxBuy = maxPreUser;
            }
        }
        return maxBuy;
    }

    /**
     * Cached replies are ignored, so the screen is filled only from onResponse.
     */
    @Override
    public void onCacheResponse(Object response) {

    }

    /**
     * Handles this screen's clickable views after the base class sees the click. The spec row
     * opens the sheet, the comment row opens the shop comment list for this goods id, the buy
     * button runs addCart, and the back arrow finishes the activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serial_good_linear:
                dialog.show();
                break;
            case R.id.comment: {
                Intent intent = new Intent(this, SellCommonListActivity.class);
                intent.putExtra("goodsId", detail.getGoodsId());
                intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_SHOPCOMMENT);
                startActivity(intent);
                break;
            }
            case R.id.add_to_cart:
                addCart();
                break;
            case R.id.user_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the launch extras: isshow, the activity type, activityId and an optional
     * BenefitActivities offer, whose times seed startTime and endTime. Loading waits for onResume,
     * which runs after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sell_goods);
        super.onCreate(savedInstanceState);
        isshow = getIntent().getIntExtra("isshow", 0);

        activityType = getIntent().getStringExtra("activity_type");
        activityId = getIntent().getStringExtra("activityId");
        bean = (BenefitActivities) getIntent().getSerializableExtra(
                "activity_body");
        if (bean != null && !bean.equals("")) {
            startTime = bean.getStartTime();
            endTime = bean.getEndTime();
        }
        initializeView();
    }


    /**
     * Creates the spec sheet from dialogView as a bottom-anchored, full-width dialog that closes
     * on an outside touch. Each call replaces dialog and rebinds num and add to the new view.
     */
    public void onCreateDialog() {
        dialog = new Dialog(this, R.style.GoodsDialogStyle);
        dialog.setContentView(dialogView());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // Display.getWidth gives the display width in pixels, so the sheet spans the screen.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Cancelling the timer stops its thread from posting ticks to the handler once the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Stops the progress indicator and forces the title bar visible and opaque, as if the page had
     * been scrolled. The base class then shows an error image and message, chosen from the Volley
     * status and message, in the placeholder layout.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        title.setVisibility(View.VISIBLE);
        titleLayout.getBackground().setAlpha(255);
        super.initUnexpectedLayout(unexpectedLayout,
                Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, this, error.message));
    }

    /**
     * Ended-offer state: the countdown text reads finished, the status label is hidden, and the
     * buy button and spec row stop accepting clicks.
     */
    @Override
    public void onFinished() {
        mRemainTimeTv.setText(getString(R.string.sales_promote_finished));
        state.setVisibility(View.GONE);
        toCart.setBackgroundColor(getResources().getColor(R.color.gray_999999));
        toCart.setClickable(false);
        serialLinear.setClickable(false);

    }

    /**
     * Order matters here. response must set productDetail or productDetailV2, detail and bean
     * before onCreateDialog runs, because dialogView reads them. When the launching screen passed
     * isshow 1, the sheet opens straight away.
     */
    @Override
    public void onResponse(Object response) {
        super.cancelProgress();

        response(response);

        onCreateDialog();

        onCreateDialog();

        if (isshow == 1) {
            dialog.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is requested on every resume, not only on first creation. Each response
        // rebuilds the spec dialog; the countdown task is scheduled only once.
        getGroupOnInfo();
    }

    /**
     * Running-offer state: counts down from the tick's currDate to endTime and enables buying and
     * spec choice.
     */
    @Override
    public void onStarting() {
        mRemainTimeTv.setText(SalesPromote.calculateTime(currDate,
                endTime));
        state.setText(getString(R.string.still_end));
        toCart.setBackgroundColor(getResources().getColor(R.color.red));
        toCart.setClickable(true);
        serialLinear.setClickable(true);
    }

    /**
     * Not-yet-started state: counts down to startTime and keeps buying and spec choice disabled.
     */
    @Override
    public void onUnbegin() {
        mRemainTimeTv.setText(SalesPromote.calculateTime(currDate,
                startTime));
        state.setText(getString(R.string.still_start));
        toCart.setBackgroundColor(getResources()
                .getColor(R.color.gray_999999));
        toCart.setClickable(false);
        serialLinear.setClickable(false);
    }

    /**
     * Unpacks the reply using the same intent test as getGroupOnInfo. In the V2 path the offer
     * bean itself is replaced from the response, which is how a screen opened with only activityId
     * gets its prices and times. It then refreshes the times, the isSerialGood helper, the banner
     * and every summary text.
     */
    public void response(Object result) {
        sView.setVisibility(View.VISIBLE);


        if (getIntent().getSerializableExtra("activity_body") != null
                && !getIntent().getSerializableExtra("activity_body").equals(
                "")) {
            productDetail = (ProductDetail) result;
            detail = productDetail.getDetail();
        } else {
            productDetailV2 = (ProductDetailV2) result;
            bean = productDetailV2.getActivityDetail();
            detail = productDetailV2.getDetail();
        }

        startTime = bean.getStartTime();
        endTime = bean.getEndTime();
        mIGetDataFromGrouponVo = new GetDataFromGrouponVoImpl(bean, detail);

        List<String> imgs = new ArrayList<String>();
        // Every entry of getGoodsImgs is copied in order into the list handed to the banner.
        for (int i = 0; i < detail.getGoodsImgs().length; i++) {
            imgs.add(detail.getGoodsImgs()[i]);
        }

        addHeadView(imgs);

        name.setText(detail.getGoods_name());
        DecimalFormat df = new DecimalFormat("##0.00");


        preferentialPrice.setText(getString(R.string.group_good_price, df.format(bean.getActivityPrice())));


        origPrice.setText(getString(R.string.group_good_price, df.format(detail.getShop_price())));
        // The strike-through flag is ORed onto the existing paint flags, so the flags already set
        // stay set.
        origPrice.getPaint().setFlags(origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Discount in tenths, truncated to one decimal. An activity price of 59 on a shop price of
        // 100 gives 59/100*100 = 59, cast to int 59, then /10.0 = 5.9; 45.99 on 100 gives 45 and
        // then 4.5. A shop price of 0 makes the double division infinite or NaN, which the int
        // cast turns into Integer.MAX_VALUE or 0.
        double discountRate = (int) (bean.getActivityPrice() / detail.getShop_price() * 100) / 10.0;
        discount.setText(getString(R.string.discount_text, discountRate));

        salesView.setText(getString(R.string.group_sold_num, detail.getSales()));

        // This first remaining-time text comes from the end time alone; the first timer tick
        // replaces it through the SalesPromote callbacks.
        mRemainTimeTv.setText(com.evvovio.appplatform.sell.utils.Utils.getTimeReminder(bean.getEndTime()));

        //商品描述
        detailText.loadDataWithBaseURL(null, detail.getDesc(), "text/html", "UTF-8", null);

        // The points row is shown only when the offer gives points; otherwise it keeps its layout
        // visibility.
        if (bean.getGiftIntegral() != 0) {
            score.setVisibility(View.VISIBLE);
            showScore.setText(getString(R.string.hotel_scroe, bean.getGiftIntegral()));
        }

        // One countdown for the screen, however often onResume loads the offer again. It fires
        // immediately and then once a second. TimerTask.run executes on the Timer's own thread, so
        // it only posts a message. All view updates happen in handleMessage on the main thread.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new PromotionalCountdown(), 0, 1000);
        }

        experienceNum.setText(getString(R.string.expirence_num, detail.getComments()));
        showView.setVisibility(View.VISIBLE);

    }

    /**
     * Timer task that does no UI work itself. Each run takes a pooled Message tagged HANDLER_TAG
     * and sends it to handler, which initializeView creates before any response can schedule this
     * task.
     */
    class PromotionalCountdown extends TimerTask {

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = HANDLER_TAG;
            handler.sendMessage(msg);
        }

    }

    /**
     * Grid adapter for the labels built by addSpecToLayout. index is the highlighted position and
     * starts at 0 to match the goodSpac chosen in dialogView. A tap stores the matching spec from
     * the same product response into goodSpac, updates the summary row, clamps the quantity and
     * redraws the grid so only the tapped cell is highlighted.
     */
    class SpacAdapter extends BaseAdapter {

        private Context con;

        private List<String> list;

        private ViewCouponHoler holder;

        private int index = 0;

        private List<Boolean> show = new ArrayList<Boolean>();

        public SpacAdapter(Context con, List<String> list) {
            this.list = list;
            this.con = con;
            holder = new ViewCouponHoler();
            for (int i = 0; i < list.size(); i++) {
                show.add(false);
            }

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Standard view recycling: a new cell is inflated and its views are cached in a holder
            // stored as the tag, and recycled cells reuse that holder.
            if (convertView == null) {
                holder = new ViewCouponHoler();
                convertView = LayoutInflater.from(con).inflate(
                        R.layout.good_spec_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_spec);
                holder.rlView = (RelativeLayout) convertView.findViewById(R.id.rl_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewCouponHoler) convertView.getTag();
            }
            holder.name.setText(list.get(position));


            // The selected cell gets the filled background and white text, and the others get the
            // plain background and black text. Both branches set both properties, so a recycled
            // cell never keeps its previous look.
            if (index == position) {
                holder.rlView.setBackgroundResource(R.drawable.bg_grid_have);
                holder.name.setTextColor(con.getResources().getColor(R.color.white));
            } else {
                holder.rlView.setBackgroundResource(R.drawable.bg_grid);
                holder.name.setTextColor(con.getResources().getColor(R.color.black));
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // A quantity at or above maxBuy is reset to maxBuy, so 7 becomes 5 with a cap
                    // of 5; otherwise the plus button is re-enabled. position indexes getSpec()
                    // directly because the labels were built in spec order.
                    if (!num.getText().toString().isEmpty()) {
                        if (maxBuy <= Integer.parseInt(num
                                .getText().toString())) {
                            num
                                    .setText(String.valueOf(maxBuy));
                        } else {
                            add.setImageResource(R.drawable.add_have);
                        }
                    }
                    if (GrouponSummaryActivity.this.getIntent().getSerializableExtra(
                            "activity_body") != null
                            && !getIntent().getSerializableExtra("activity_body")
                            .equals("")) {
                        goodSpac = productDetail.getSpec().get(position);
                    } else {
                        goodSpac = productDetailV2.getSpec().get(position);
                    }
                    showSerial.setText(getString(R.string.serial_string, (list.get(position))));
                    index = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Holds the label and the background container of one grid cell.
         */
        class ViewCouponHoler {

            private TextView name;

            private RelativeLayout rlView;
        }
    }

}

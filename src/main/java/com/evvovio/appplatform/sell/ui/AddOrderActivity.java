/*
 * Builds and submits an order for the goods held in the application's shared goods list. initViews
 * turns each item into a GoodsCondition and a shown row, and sums points and prices according to
 * the "activity_type" extra. Address, express and coupon screens are opened for a result, and
 * onActivityResult stores their picks in the shared condition and recomputes orderPrice through
 * computePrice. The commit button runs verify, which requires an address and an express before
 * addOrder posts the order as JSON. The server's answer in onResponse decides whether to open the
 * order detail screen or just finish.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.bean.ExpressBean;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodsCondition;
import com.evvovio.appplatform.sell.bean.OrderResultBean;
import com.evvovio.appplatform.sell.bean.ProductDetailCondition;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description: 产品下单界面
 * <p>
 */
public class AddOrderActivity extends BaseActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

	/**
	 * Taken from the application in initViews and used by addOrder; callbacks come back to this
	 * activity's listener methods.
	 */
	private VolleyHttpClient volleyHttpClient;

	private TextView tvProductScore;
	private TextView tvGoodsScore;
	private TextView orderTotalScore;
	private TextView expressMoney;

	private EditText productMessage;

	private TextView couponMoney;

	private TextView couponName;
	private TextView expressName;
	private TextView addressName;

	private RelativeLayout chooseAddress; // 收货地址
	private RelativeLayout chooseExpress; // 选择快递
	private Button commitOrder; // 提交订单
	private RelativeLayout chooseCoupon; // 选择优惠券
	private RelativeLayout productPriceLayout; // 价格隐藏布局
	private RelativeLayout productScoreLayout; // 积分隐藏布局
	private LinearLayout coupon; // 优惠券布局
	private ImageView select;
	private ImageView cancel;

	private TextView productTotalPrice; // 商品总价
	private TextView orderTotalPrice; // 订单总价

	private LinearLayout goodsLayout;

	private List<GoodDetail> details;

	public static final int CHOOSE_ADDRESS = 1;
	public static final int CHOOSE_EXPRESS = 2;

	private int productScore; // 商品积分
	private int goodsScore = 0; // 该笔订单获得积分
	private double productPrice; // 商品的总价
	private double orderPrice; // 订单的总金额
	private double expressPrice = 0; // 配送费用
	private double couponPrice = 0; // 优惠券面额

	private String extensionId; // 活动ID
	private String activityType; // 活动类型

	/**
	 * Free-shipping flags, one per goods item and in the same order, filled in initViews and read
	 * when an express is chosen.
	 */
	private final List<Boolean> list = new ArrayList<Boolean>();

	private DecimalFormat format = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * Wraps the condition and goodsConditions; filled just before the order is serialized in
	 * addOrder.
	 */
	private final AddOrderConditionBean bean = new AddOrderConditionBean(); // 提交创建订单参数
	/**
	 * Built up across the screen's lifetime: the address, coupon and shipping ids arrive from
	 * other screens, the amounts are set in addOrder.
	 */
	private final ProductDetailCondition condition = new ProductDetailCondition(); // 订单详情提交参数
	private final List<GoodsCondition> goodsConditions = new ArrayList<GoodsCondition>(); // 商品订单基页商品信息参数

	/**
	 * 是否选择了收货地址
	 */
	public static boolean ISCHANGE = true;

	/**
	 * 默认情况下，收货地址的id
	 */
	public static String ISIDCHANGE = "";

	/**
	 * Description: 初始化视图控件 <br>
	 */
	private void initViews() {
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		super.setLeftButton();
		super.setTitleText(R.string.confirm_order);
		// The pattern has no grouping, but turning grouping off also makes sure large totals such
		// as 12345.5 print as 12345.50, which Double.valueOf can read.
		format.setGroupingUsed(false);
		// The goods come from the application, not the intent; onDestroy clears them again.
		details = BaseApplication.getInstance().getGoodsItems();
		activityType = getIntent().getStringExtra("activity_type");

		tvProductScore = (TextView) findViewById(R.id.tv_good_score);
		tvGoodsScore = (TextView) findViewById(R.id.tv_goods_score);
		orderTotalScore = (TextView) findViewById(R.id.order_total_score);
		commitOrder = (Button) findViewById(R.id.btn_commit_order);
		expressMoney = (TextView) findViewById(R.id.tv_send_money);
		productMessage = (EditText) findViewById(R.id.et_message);
		couponMoney = (TextView) findViewById(R.id.tv_coupon_money);
		couponName = (TextView) findViewById(R.id.tv_coupon_name);
		expressName = (TextView) findViewById(R.id.tv_express);
		addressName = (TextView) findViewById(R.id.tv_address);
		select = (ImageView) findViewById(R.id.select);
		cancel = (ImageView) findViewById(R.id.cancel);
		productPriceLayout = (RelativeLayout) findViewById(R.id.product_price_layout);
		productScoreLayout = (RelativeLayout) findViewById(R.id.product_score_layout);
		cancel.setOnClickListener(this);

		// The saved default address is used only when it exists and its detail text is not empty;
		// otherwise the address id stays empty and verify will ask for one.
		if (BaseApplication.getInstance().getLoginUser().getDefaultAddress() != null && !BaseApplication.getInstance().getLoginUser().getDefaultAddress().getAddressdetail().equals("")) {
			addressName.setText(BaseApplication.getInstance().getLoginUser().getDefaultAddress().getAddressdetail());
			condition.setAddressid(String.valueOf(BaseApplication.getInstance().getLoginUser().getDefaultAddress().getAddress_id()));
		}

		chooseAddress = (RelativeLayout) findViewById(R.id.choose_address);
		chooseAddress.setOnClickListener(this);

		chooseExpress = (RelativeLayout) findViewById(R.id.choose_express);
		chooseExpress.setOnClickListener(this);

		chooseCoupon = (RelativeLayout) findViewById(R.id.choose_coupon);
		// Points-mall orders take no coupon, so the coupon block is hidden and the commit button
		// gets the pay-now label.
		if (activityType.equals("integralMall")) {
			coupon = (LinearLayout) findViewById(R.id.coupon);
			coupon.setVisibility(View.GONE);
			commitOrder.setText(R.string.now_pay);
		}
		chooseCoupon.setOnClickListener(this);

		commitOrder.setOnClickListener(this);

		productTotalPrice = (TextView) findViewById(R.id.product_total_price);
		orderTotalPrice = (TextView) findViewById(R.id.order_total_price);

		goodsLayout = (LinearLayout) findViewById(R.id.product_list_layout);

		productMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An Enter key event is reported as handled; any other action returns false and
				// keeps its default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		// Each pass builds one GoodsCondition and one inflated row, so goodsConditions, list and
		// the shown rows stay index-aligned with details.
		if (!details.isEmpty()) {
			for (int index = 0; index < details.size(); index++) {
				GoodsCondition goodsCondition = new GoodsCondition();
				GoodDetail detail = details.get(index);
				goodsCondition.setGoodsid(detail.getGoodsId());
				goodsCondition.setSpecid(detail.getSpacId());
				goodsCondition.setGoodsnumber(String.valueOf(detail.getBuyNum()));
				View view = LayoutInflater.from(this).inflate(R.layout.order_good_item, null);
				TextView goodName = (TextView) view.findViewById(R.id.tv_product_name);
				TextView price = (TextView) view.findViewById(R.id.tv_good_price);
				TextView goodNumber = (TextView) view.findViewById(R.id.tv_product_number);
				goodName.setText(detail.getGoods_name());
				goodNumber.setText(String.format(this.getString(R.string.buy_num), detail.getBuyNum()));
				// Gift points are summed for every activity type, e.g. 5 points per item times 3
				// bought adds 15.
				goodsScore += detail.getGiveIntegral() * detail.getBuyNum();
				if (activityType.equals("integralMall")) {
					price.setText(String.format(this.getString(R.string.score), detail.getScore()));
					// In the points mall the unit price is a score, e.g. 200 points times 2 adds
					// 400 to productScore, and the score is also sent as the goods price.
					productScore += detail.getScore() * detail.getBuyNum();
					goodsCondition.setGoodsprice(detail.getScore());
				} else if (activityType.equals("common")) {
					price.setText(String.format(this.getString(R.string.group_good_price), format.format(detail.getShop_price())));
					productPrice += detail.getShop_price() * detail.getBuyNum();
					// The unit price is rounded to two decimals through the same format used for
					// display, so the submitted price matches what is shown. Grouping is turned
					// off above and the format always writes a point, so that Double.valueOf can
					// parse the text in any locale.
					goodsCondition.setGoodsprice(Double.valueOf(format.format(detail.getShop_price())));
				} else {
					price.setText(String.format(this.getString(R.string.group_good_price), format.format(detail.getActivity_price())));
					productPrice += detail.getActivity_price() * detail.getBuyNum();
					goodsCondition.setGoodsprice(Double.valueOf(format.format(detail.getActivity_price())));
				}
				list.add(detail.isFreeShipping());
				goodsConditions.add(goodsCondition);
				goodsLayout.addView(view);
			}
		}
		// No express or coupon is chosen yet, so the order total starts equal to the goods total.
		orderPrice = productPrice;
		// Points orders hide the price block, show the point totals and list both money totals as
		// 0.00.
		if (activityType.equals("integralMall")) {
			productPriceLayout.setVisibility(View.GONE);
			tvProductScore.setText(String.format(this.getString(R.string.score), productScore));
			orderTotalScore.setText(String.format(this.getString(R.string.score), productScore));
			tvGoodsScore.setText(String.format(this.getString(R.string.add_score), goodsScore));
			productTotalPrice.setText(String.format(this.getString(R.string.group_good_price), "0.00"));
			orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), "0.00"));
		} else {
			productScoreLayout.setVisibility(View.GONE);
			tvProductScore.setVisibility(View.GONE);
			tvGoodsScore.setText(String.format(this.getString(R.string.add_score), goodsScore));
			productTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(productPrice)));
			orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
		}
		// Coupon and shipping start at zero, matching couponPrice and expressPrice.
		couponMoney.setText(String.format(this.getString(R.string.coupon_money), format.format(0.00)));
		expressMoney.setText(String.format(this.getString(R.string.send_money), format.format(0.00)));
	}

	/**
	 * Description: 新增订单信息 <br>
	 */
	public void addOrder() {
		// The progress shown here is dismissed in onResponse or onErrorResponse.
		showProgress();
		condition.setToken(BaseApplication.getInstance().getmToken());
		condition.setUserid(BaseApplication.getInstance().getLoginUser().getUserid());
		condition.setPostscript(productMessage.getText().toString().trim());
		// Amounts are taken from the fields at submit time, so they include the latest express and
		// coupon changes.
		condition.setGoodsamount(productPrice);
		condition.setIntegral(String.valueOf(productScore));
		condition.setOrderamount(orderPrice);
		// Non-common orders also carry the activity type and the "actId" extra as extension
		// fields.
		if (!activityType.equals("common")) {
			condition.setExtensioncode(activityType);
			condition.setExtensionid(getIntent().getStringExtra("actId"));
		}
		bean.setDetail(condition);
		bean.setGoods(goodsConditions);
		String param = Utils.createOrderBeanToJson(bean);
		Log.d("Json", param);
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_addOrder");
		Map<String, String> params = new HashMap<String, String>();
		// The whole order travels as one form field named "params" holding the JSON text.
		params.put("params", param);
		// This activity serves as success, cache and error listener for the post.
		volleyHttpClient.post(url, OrderResultBean.class, null, params, this, this, this, false);
	}

	/**
	 * Description: 计算订单总价 <br>
	 */
	public void computePrice() {
		// A coupon above goods plus shipping makes the order free, not negative, both shown and
		// sent. Example: 50.00 + 8.00 - 60.00 gives 0.00.
		orderPrice = Math.max(0, productPrice + expressPrice - couponPrice);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no intent is ignored, so backing out of a picker leaves the current
		// choices unchanged.
		if (data != null) {
			// The case is chosen by the request code this activity passed to
			// startActivityForResult.
			switch (requestCode) {
				case AppGrobalVars.G_PARAMS_ORDERUSECOUPONCODE:
					// 优惠券选择
					StoreCoupon storecoupon = (StoreCoupon) data.getSerializableExtra("readusebean");
					condition.setCouponid(storecoupon.getId());
					couponName.setText(storecoupon.getCouponSn());
					couponMoney.setText(String.format(this.getString(R.string.coupon_money), storecoupon.getAmount()));
					// The amount is kept so that later express changes recompute against it, e.g.
					// goods 50.00, shipping 8.00, coupon 10.00 gives 48.00.
					couponPrice = storecoupon.getAmount();
					computePrice();
					if (orderPrice > 0) {
						orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
					} else {
						orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(0)));
					}
					select.setVisibility(View.GONE);
					cancel.setVisibility(View.VISIBLE);
					break;
				case AppGrobalVars.G_PARAMS_ORDERUSEADDRESSCODE:
					DeliveryAddress bean = (DeliveryAddress) data.getSerializableExtra("readusebean");
					// A missing district becomes an empty string; the other parts are joined with
					// spaces as they are.
					String address = bean.getProvince() + " " + bean.getCity() + " " + ((bean.getDistrict() == null) ? "" : bean.getDistrict()) + " " + bean.getAddress();
					addressName.setText(address);
					condition.setAddressid(bean.getAddress_id());
					ISCHANGE = false; // 已切换过一次收货地址
					ISIDCHANGE = bean.getAddress_id(); // 将收货地址id存起来
					break;
				case CHOOSE_EXPRESS: // 选择运送方式
					ExpressBean expressBean = (ExpressBean) data.getSerializableExtra("express");
					expressName.setText(expressBean.getName());
					condition.setShippingid(String.valueOf(expressBean.getSendtype_id()));
					// The fee defaults to "0" before the branches below may overwrite it; with no
					// goods the loop never runs, so it stays "0" and the shown fee and
					// expressPrice keep their old values.
					condition.setShippingfee(String.valueOf(0));
					// Activity orders always pay the full express price.
					if (!activityType.equals("common") && !activityType.equals("integralMall")) {
						condition.setShippingfee(String.valueOf(expressBean.getPrice()));
						expressMoney.setText(String.format(this.getString(R.string.send_money), format.format(expressBean.getPrice())));
						expressPrice = expressBean.getPrice();
						computePrice();
						orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
					} else {
						// For common and points orders the first free-shipping item decides the
						// fee and ends the loop.
						for (int index = 0; index < list.size(); index++) {
							if (list.get(index)) {
								// A free-shipping item takes 10 off the express price, e.g. 15.00
								// becomes 5.00; a price of 10 or less becomes 0.00.
								if (expressBean.getPrice() > 10) {
									condition.setShippingfee(String.valueOf((expressBean.getPrice() - 10)));
									expressMoney.setText(String.format(this.getString(R.string.send_money), format.format(expressBean.getPrice() - 10)));
									expressPrice = expressBean.getPrice() - 10;
									computePrice();
									orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
								} else {
									condition.setShippingfee(String.valueOf(0.0));
									expressMoney.setText(String.format(this.getString(R.string.send_money), format.format(0)));
									expressPrice = 0;
									computePrice();
									orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
								}
								break;
							} else {
								// Only at the last index, with no free-shipping item found, is the
								// full express price charged.
								if (index == list.size() - 1) {
									condition.setShippingfee(String.valueOf(expressBean.getPrice()));
									expressMoney.setText(String.format(this.getString(R.string.send_money), format.format(expressBean.getPrice())));
									expressPrice = expressBean.getPrice();
									computePrice();
									orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.choose_address: // 选择收货地址
				// The shared list screen is opened in address mode, and its pick returns under the
				// address request code.
				Intent intent = new Intent(AddOrderActivity.this, SellCommonListActivity.class);
				intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ADDRESS);
				intent.putExtra("parentname", this.getString(R.string.center_address));
				intent.putExtra("common_ispersonal", true);
				this.startActivityForResult(intent, AppGrobalVars.G_PARAMS_ORDERUSEADDRESSCODE);
				break;
			case R.id.choose_express: // 跳转到选择运送方式
				startActivityForResult(new Intent(AddOrderActivity.this, ChooseExpressActivity.class), CHOOSE_EXPRESS);
				break;
			case R.id.choose_coupon: // 优惠券选择
				Intent couponIntent = new Intent(AddOrderActivity.this, SellCommonListActivity.class);
				couponIntent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_MY_COUPONS);
				couponIntent.putExtra("parentname", this.getString(R.string.please_select_getcoupon));
				couponIntent.putExtra("common_ispersonal", true);
				// The coupon list compares the goods' price with each coupon's minimum.
				couponIntent.putExtra("good_price", productPrice);
				this.startActivityForResult(couponIntent, AppGrobalVars.G_PARAMS_ORDERUSECOUPONCODE);
				break;
			case R.id.cancel:
				// The cancel button undoes the coupon: its amount drops to 0, the total is
				// recomputed and the order goes without a coupon id.
				condition.setCouponid(null);
				// Resets the coupon label to its default prompt text.
				couponName.setText("是否使用优惠券");
				couponMoney.setText(String.format(this.getString(R.string.coupon_money), 0D));
				couponPrice = 0;
				computePrice();
				orderTotalPrice.setText(String.format(this.getString(R.string.group_good_price), format.format(orderPrice)));
				select.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				break;
			// Both the commit button and the title's right button go through the same checks.
			case R.id.btn_commit_order: // 跳转到付款订单详情界面
				verify();
				break;
			case R.id.tv_title_right: // 跳转到付款订单详情界面
				verify();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs only after the layout is set and the base class is created, so its
		// findViewById calls find this screen's views.
		super.setContentView(R.layout.activity_add_order);
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared goods list that initViews read, so a later order screen starts from
		// freshly stored goods.
		BaseApplication.getInstance().removeGoods();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		OrderResultBean orderResultBean = (OrderResultBean) response;
		// A placed order marks the cart for refresh.
		BaseApplication.getInstance().setRefreshCart(true);
		int currentAmount = BaseApplication.getInstance().getLoginUser().getIntegral_amount();
		// The server's extension code, not the local activityType, decides which branch runs.
		if (!orderResultBean.getDetail().getExtension_code().equals("integralMall")) {
			Intent orderIntent = new Intent(AddOrderActivity.this, OrderDetailActivity.class);
			orderIntent.putExtra("detailOrder", orderResultBean);
			orderIntent.putExtra("orderId", orderResultBean.getDetail().getOrder_id());
			orderIntent.putExtra("activity_type", activityType);
			orderIntent.putExtra("order_type", 0);
			startActivity(orderIntent);
			AddOrderActivity.this.finish();
		} else {
			// Points spent are taken off the user's local balance, e.g. 500 minus 120 leaves 380.
			BaseApplication.getInstance().getLoginUser().setIntegral_amount(currentAmount - orderResultBean.getDetail().getIntegral());

			// A points order that still has money to pay opens the order detail; one with nothing
			// left to pay just shows success and closes.
			if (orderResultBean.getDetail().getOrder_amount() > 0) {
				Intent orderIntent = new Intent(AddOrderActivity.this, OrderDetailActivity.class);
				orderIntent.putExtra("detailOrder", orderResultBean);
				orderIntent.putExtra("orderId", orderResultBean.getDetail().getOrder_id());
				orderIntent.putExtra("activity_type", activityType);
				orderIntent.putExtra("order_type", 0);
				startActivity(orderIntent);
				AddOrderActivity.this.finish();
			} else {
				showToast(R.string.buy_success);
				AddOrderActivity.this.finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The address is checked before the express, and addOrder runs only when both ids are set.
	 */
	public void verify() {
		if (TextUtils.isEmpty(condition.getAddressid())) {
			showToast(R.string.please_select_address);
		} else if (TextUtils.isEmpty(condition.getShippingid())) {
			showToast(R.string.please_select_express);
		} else {
			addOrder();
		}
	}
}

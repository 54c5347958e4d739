/*
 * Shows one mall product and lets the user buy it, add it to the cart or collect it. onCreate
 * reads the product, id, activity type and an "isshow" flag from the launching Intent, builds the
 * views and requests the product detail. The detail, cart and collection requests all report to
 * this activity's listener methods, and the currentRequest field, set just before each request,
 * tells onResponse and onErrorResponse which call answered, so only one request should be pending
 * at a time. A successful detail load fills the page and, when specs exist, builds the bottom spec
 * dialog. addCart later reads the dialog's quantity field, the selected goodSpac and maxBuy from
 * that dialog. For activity type "integralMall", buying opens AddOrderActivity and pays in points;
 * any other type posts to the shopping cart.
 */
package com.evvovio.appplatform.sell.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.evvovio.appplatform.communication.ui.member.LoginActivity;
import com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodSpac;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.ProductDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>,
		Response.ErrorListener {

	// 广告
	private CirclePageIndicator indicator;
	private ViewPager viewPager;

	// 加载中布局
	private FrameLayout unexpectedLayout;
	// 抬头
	private TextView title;
	// 抬头布局
	private RelativeLayout titleLayout;
	// 主视图
	private RelativeLayout showView;
	// 菜单
	private LinearLayout collect;
	private LinearLayout consult;

	/**
	 * 收藏状态
	 */
	private final static int REQUEST_STATE_ADD_COLLECTION = 4;

	/**
	 * 请求状态-详情
	 */
	private final static int REQUEST_STATE_DETAIL = 1;

	/**
	 * 添加到购物车
	 */
	private final static int REQUEST_STATE_ADDCART = 3;

	/**
	 * 加入购物车文字
	 */
	private TextView goCart;
	private TextView toCart;
    private TextView price;
    private TextView dialogGoCart;
	/**
	 * 收藏图标
	 */
	private ImageView rawCollect;

	// 抬头栏
	private ImageView mBack;
	private ProductDetail productDetail;

	/**
	 * Scratch copy of the quantity, parsed from the dialog's text field by the minus and plus
	 * buttons.
	 */
	private int numEdit;
	/**
	 * 请求状态
	 */
	private int currentRequest;

	private VolleyHttpClient volleyHttpClient;

	/**
	 * 滚动
	 */
	private MyScrollView sView;
	/**
	 * 广告图片加载适配器
	 */
	private ImageAdapterTwo imageAdapter;
	/**
	 * 商品的名称
	 */
	private TextView name;
	/**
	 * 商品还没打折前的价格
	 */
	private TextView origPrice;
	/**
	 * 商品在经过打折后的价格
	 */
	private TextView preferentialPrice;
	/**
	 * 商品打折数
	 */
	private TextView discount;
	/***
	 * 商品的打折栏
	 */
	private LinearLayout discountLayout;
	/**
	 * 商品剩余时间的布局
	 */
	private LinearLayout remainTimeLayout;
	private LinearLayout freight;
	private LinearLayout score;
	private TextView showScore;
	private TextView showSerial;
	/**
	 * 商品剩余时间
	 */
	private TextView state;
	/**
	 * 商品销量
	 */
	private TextView salesView;

	/**
	 * 商品详情描述
	 */
	private WebView detailText;

	/**
	 * 消费体验人数
	 */
	private TextView experienceNum;
	/**
	 * 选择型号
	 */
	private RelativeLayout serialLinear;
	// 评论
	private RelativeLayout comment;
	private TextView consultLine;
	private ImageView peopleNumImg;
	/**
	 * 商品的ID
	 */
	private String goodId;

	private GoodDetail detail;
	/**
	 * 主题样式
	 */
	private ThemeStyle themeStyle;
	private ImageLoader imageloader;
	/**
	 * Request code for the login screen opened from the collect button; onActivityResult reloads
	 * the detail for this code so the collect state follows the newly logged-in user.
	 */
	private final static int SHOPREQUESTCODE = 101;

	/**
	 * Spec currently chosen in the dialog. It is set to the first spec when the dialog is built
	 * and replaced on each grid tap, and addCart and addShoppingCart send its spec_id.
	 */
	private GoodSpac goodSpac;

	/**
	 * Built in onCreateDialog after a detail response that has specs; each reload replaces it with
	 * a new instance.
	 */
	private Dialog dialog;

	private ImageView add;

	/**
	 * Quantity field inside the spec dialog; addCart reads its text as the buy count.
	 */
	private EditText num;

	/**
	 * From the Intent extra "activity_type". "common" shows money prices and collecting, and other
	 * values show points. It is compared with equals, so it must not be null.
	 */
	private String activityType;

	private GoodsItem goodsItem;

	/**
	 * When 1, the spec dialog opens as soon as the detail loads, and again after each reload; it
	 * defaults to 0.
	 */
	private int isshow = 0;

	/**
	 * Upper bound for the plus button, always in 1..99, taken from maxBuy(stock) of the selected
	 * spec.
	 */
	private int maxBuy = 0;

	/**
	 * 0 when not collected and 1 when collected. It picks "add" or "delete" for the collect button
	 * and is flipped by each successful collection response.
	 */
	private int isCollect = 0;

	/**
	 * Two decimals with at least one integer digit, e.g. 5 gives "5.00", 0.5 gives "0.50" and
	 * 1234.567 gives "1234.57".
	 */
	private DecimalFormat format = new DecimalFormat("##0.00");

	/**
	 * Shared handler for the page's add-to-cart button and the dialog's button. With no logged-in
	 * user it closes the dialog, shows a toast and opens the login screen with plain
	 * startActivity, so nothing is reloaded afterwards. An empty or zero quantity reopens the
	 * dialog with a warning. Otherwise it closes the dialog and branches on the activity type.
	 */
	@SuppressLint("NewApi")
	private void addCart() {
		if (BaseApplication.getInstance().getLoginUser() == null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(R.string.fisrt_logon);
			startActivity(new Intent(ProductDetailActivity.this,
					UserLogin.class));
		} else {
			if (num.getText().toString().isEmpty()
					|| Integer.valueOf(num.getText().toString()) == 0) {
				dialog.show();
				showToast(R.string.exceed_min);
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				int buyNum = Integer.valueOf(num.getText().toString().trim());
				if (activityType.equals("integralMall")) {
						// Points check: the user's integral_amount must cover the per-item points
						// times the quantity. For example, an item costing 300 points with
						// quantity 3 needs at least 900. On success the detail object is filled
						// with the spec id, quantity, stock and points, appended to the
						// application's goods item list, and the order screen is opened with the
						// "activityId" extra.
						if (BaseApplication.getInstance().getLoginUser()
								.getIntegral_amount() >= detail.getIs_integral()
								* buyNum) {//积分商品总积分大于积分商品满足积分
							productDetail.getDetail().setSpacId(
									goodSpac.getSpec_id());
							productDetail.getDetail().setBuyNum(buyNum);
							productDetail.getDetail().setMaxBuyNum(
									detail.getGoods_number());
							productDetail.getDetail().setScore(
									detail.getIs_integral());
							productDetail.getDetail().setMaxBuyNum(
									detail.getGoods_number());
							BaseApplication.getInstance().getGoodsItems()
									.add(productDetail.getDetail());
							Intent intent = new Intent(
									ProductDetailActivity.this,
									AddOrderActivity.class);
							intent.putExtra("activity_type", "integralMall");
							intent.putExtra("actId",
									getIntent().getStringExtra("activityId"));
							startActivity(intent);

						} else {
							showToast(R.string.integral_nothing);
						}
				} else {
					addShoppingCart();
					
				}
			}
		}
	}

	/**
	 * Posts a cart "add" with user id, token, goods id, the selected spec id and the trimmed
	 * quantity text. It needs a logged-in user and a non-null goodSpac. onResponse handles success
	 * under REQUEST_STATE_ADDCART by showing a toast and closing the dialog.
	 */
	private void addShoppingCart(){
		currentRequest = REQUEST_STATE_ADDCART;
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("user_id", BaseApplication
				.getInstance().getLoginUser().getUserid());
		hashMap.put("token", BaseApplication.getInstance()
				.getmToken());
		hashMap.put("operating", "add");
		hashMap.put("goodsId", detail.getGoodsId());
		hashMap.put("spec_id", goodSpac.getSpec_id());
		hashMap.put("good_num", num.getText().toString().trim());

		volleyHttpClient.post(url, BaseResponse.class, null, hashMap, this,
				this, this, false);
	}
	/**
	 * Shows progress and issues an uncached GET for the detail, which response() then parses into
	 * the page. userId is sent only when someone is logged in, and the returned iscollect value
	 * drives the collect icon. The goods id comes from the "productbean" item when the Intent
	 * carries one, otherwise from the "activityId" extra. It is called from onCreate and again
	 * after login from the collect button.
	 */
	private void getProductDetail() {
		showProgress();
		currentRequest = REQUEST_STATE_DETAIL;
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getgooddetail");
		Map<String, String> hashMap = new HashMap<String, String>();
		if (BaseApplication.getInstance().getLoginUser() != null) {
			hashMap.put("userId", BaseApplication
					.getInstance().getLoginUser().getUserid());
		}
		GoodsItem bean = (GoodsItem) getIntent().getSerializableExtra(
				"productbean");
		// bean and goodsItem are both read from the same "productbean" extra; goodsItem was stored
		// in onCreate.
		if ((bean != null) && !bean.equals("")) {
			hashMap.put("goodsId", goodsItem.getId());
		} else {
			hashMap.put("goodsId", goodId);
		}
		hashMap.put("token", BaseApplication.getInstance()
				.getmToken());
		volleyHttpClient.getWithoutCache(url, ProductDetail.class, null, this,
				this, this, hashMap);
	}

	/**
	 * 刷新动画指示器
	 *
	 * @param notice
	 */
	public void addHeadView(List<String> notice) {
		// The first call creates the adapter and binds the indicator to the pager. Later calls,
		// after a reload, only swap the image list in. The offscreen limit equals the image count
		// so every banner page stays alive.
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapterTwo(this, notice, viewPager);
			viewPager.setAdapter(imageAdapter);
			viewPager.setOffscreenPageLimit(notice.size());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int scrollState) {

				}
			});
		} else {
			imageAdapter.refreshDatas(notice);
		}
		Utils.refresh(viewPager, notice.size()); // 矫正显示范围
	}

	/**
	 * 商品型号
	 * 
	 * @param goodSpac
	 * @return
	 */
	public List<String> addSpecToLayout(List<GoodSpac> goodSpac) {
		// Builds one label per spec by joining its non-empty spec_1 to spec_4 with "、". For
		// example, spec_1 "Red" and spec_2 "XL" give "Red、XL", while an empty spec_1 with spec_2
		// "XL" gives "、XL". A null or empty list yields an empty list. Label i belongs to spec i,
		// which SpacAdapter relies on.
		List<String> specNames = new ArrayList<String>();
		if (goodSpac != null && !goodSpac.isEmpty()) {
			for (int i = 0; i < goodSpac.size(); i++) {
				String specName = "";
				String spec_1 = goodSpac.get(i).getSpec_1();
				if (!TextUtils.isEmpty(spec_1)) {
					specName += spec_1;
				}
				String spec_2 = goodSpac.get(i).getSpec_2();
				if (!TextUtils.isEmpty(spec_2)) {
					specName += "、" + spec_2;
				}
				String spec_3 = goodSpac.get(i).getSpec_3();
				if (!TextUtils.isEmpty(spec_3)) {
					specName += "、" + spec_3;
				}
				String spec_4 = goodSpac.get(i).getSpec_4();
				if (!TextUtils.isEmpty(spec_4)) {
					specName += "、" + spec_4;
				}
				specNames.add(specName);
			}
		}

		return specNames;
	}

	@SuppressLint("NewApi")
	public View dialogView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.standard_dialog, null);
		ImageView img = (ImageView) mView.findViewById(R.id.img);
		price = (TextView) mView.findViewById(R.id.price);
		ImageView close = (ImageView) mView.findViewById(R.id.close);
		TextView explain = (TextView) mView.findViewById(R.id.explain);
		GridView spec = (GridView) mView
				.findViewById(R.id.product_spec_gridview);
		final ImageView minus = (ImageView) mView.findViewById(R.id.minus);
		num = (EditText) mView.findViewById(R.id.num);
		add = (ImageView) mView.findViewById(R.id.add);
		dialogGoCart = (TextView) mView.findViewById(R.id.dialog_go_cart);
		dialogGoCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addCart();
            }
        });
		// A sold-out first spec greys and disables the dialog button until the first tap on an
		// in-stock spec re-enables it in SpacAdapter.
		if (productDetail.getSpec().get(0).getStock() == 0) {
			dialogGoCart
					.setBackgroundColor(getResources().getColor(R.color.gray_999999));
			dialogGoCart.setClickable(false);
		}
		String desc = "";
		if (activityType.equals("common")) {
			price.setText(getString(
					R.string.group_good_price,
					format.format(productDetail.getSpec().get(0).getPrice())));

		} else {
			// For points goods, the consult entry and its divider are hidden, the price is shown
			// in points and the button reads as buy now.
			consult.setVisibility(View.GONE);
			consultLine.setVisibility(View.GONE);
			price.setText(getString(R.string.score, detail.getIs_integral()));
			dialogGoCart.setText(R.string.now_buy);
		}
		imageloader.displayImage(detail.getGoodsImgs()[0], img);
		List<String> specStrings = new ArrayList<String>();
		// Builds the header from the non-empty spec names joined by "/", e.g. names "Color",
		// "Size", "", "" give "Color/Size". Each getSpecName must be non-null because isEmpty is
		// called on it.
		if (!detail.getSpecName1().isEmpty()) {
			specStrings.add(detail.getSpecName1());

		}
		if (!detail.getSpecName2().isEmpty()) {
			specStrings.add(detail.getSpecName2());

		}
		if (!detail.getSpecName3().isEmpty()) {
			specStrings.add(detail.getSpecName3());

		}
		if (!detail.getSpecName4().isEmpty()) {
			specStrings.add(detail.getSpecName4());

		}
		for (int i = 0; i < specStrings.size(); i++) {
			if (i == 0) {
				desc += specStrings.get(i);

			} else {
				desc += "/" + specStrings.get(i);
			}
		}
		explain.setText(desc);
		final List<String> specNames = addSpecToLayout(productDetail.getSpec());
		if (productDetail.getSpec() != null
				&& productDetail.getSpec().size() != 0) {
			goodSpac = productDetail.getSpec().get(0);
		}
		showSerial.setText(getString(R.string.serial_string, specNames.get(0)));
		spec.setAdapter(new SpacAdapter(this, specNames));
		// Clamps the first spec's stock, e.g. 0 gives 1, 250 gives 99 and 7 stays 7. When the
		// result is 1, the plus icon starts disabled.
		maxBuy = maxBuy(productDetail.getSpec().get(0).getStock());
		if (maxBuy <= 1) {
			add.setImageResource(R.drawable.add_nothing);
		}
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Decrements the quantity but never below 1; the text watcher then updates the icons.
		minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!num.getText().toString().isEmpty()) {
					numEdit = Integer
							.parseInt(num.getText().toString());
					if (numEdit > 1) {
						numEdit--;
						num.setText(String.valueOf(numEdit));
					} 
				}
			}
		});
		// Increments only while the quantity is below maxBuy. For example, with maxBuy 7 the value
		// "7" stays at 7. Values typed by hand are not limited here, because the watcher below
		// only warns.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                    if (!num.getText().toString().isEmpty()) {
                        numEdit = Integer
                        .parseInt(num.getText().toString());
                        Log.e("+++++", ""+numEdit);
                        Log.e("+++++", ""+maxBuy);
                        if (numEdit < maxBuy) {
                            numEdit++;
                            num.setText(String.valueOf(numEdit));
                        }
                        
                    }
            }
		
		});
		// Sets the icon states from the typed value. With maxBuy 5: "1" disables minus and enables
		// plus, "3" enables both, "5" disables plus, and "8" disables plus and shows the
		// exceed_max toast. With maxBuy 1, the value "1" takes the first branch and disables both.
		// Empty text leaves the icons as they are.
		num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().isEmpty()) {
					if (Integer.parseInt(s.toString()) <= 1) {
						minus.setImageResource(R.drawable.minus_nothing);
						if (maxBuy <= 1) {
							add.setImageResource(R.drawable.add_nothing);
						} else {
							add.setImageResource(R.drawable.add_have);
						}
					} else if (Integer.parseInt(s.toString()) >= maxBuy) {
						minus.setImageResource(R.drawable.minus_have);
						add.setImageResource(R.drawable.add_nothing);
						if (Integer.parseInt(s.toString()) > maxBuy) {
							showToast(R.string.exceed_max);
						}
					}else {
						minus.setImageResource(R.drawable.minus_have);
						add.setImageResource(R.drawable.add_have);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return mView;
	}

	/**
	 * 初始化UI
	 */
	public void initializeView() {
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		imageloader = BaseApplication.getInstance().getImageLoader();
		// 抬头
		mBack = (ImageView) findViewById(R.id.user_title_left);
		mBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.user_title);
		titleLayout = (RelativeLayout) findViewById(R.id.user_title_layout);
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		if (themeStyle != null
				&& !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			titleLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getTitlebgcolor()));
		}
		titleLayout.getBackground().setAlpha(0);
		showView = (RelativeLayout) findViewById(R.id.show);

		// 滚动
		sView = (MyScrollView) findViewById(R.id.scrollview);
		viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);

		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
		// 商品详细信息
		name = (TextView) findViewById(R.id.name);
		origPrice = (TextView) findViewById(R.id.buy_view_orgin_price_tv);
		origPrice.setVisibility(View.GONE);
		preferentialPrice = (TextView) findViewById(R.id.buy_view_price_tv);
		discount = (TextView) findViewById(R.id.buy_view_discount_tv);
		discountLayout = (LinearLayout) findViewById(R.id.discount);
		discountLayout.setVisibility(View.GONE);
		// 剩余时间
		remainTimeLayout = (LinearLayout) findViewById(R.id.time);
		remainTimeLayout.setVisibility(View.GONE);
		freight = (LinearLayout) findViewById(R.id.freight);
		score = (LinearLayout) findViewById(R.id.scroe);
		showScore = (TextView) findViewById(R.id.tv_scroe);
		showSerial = (TextView) findViewById(R.id.tv_serial);
		state = (TextView) findViewById(R.id.buy_view_time_still);
		salesView = (TextView) findViewById(R.id.buy_view_people_num_tv);
		detailText = (WebView) findViewById(R.id.detail_tv);
		toCart = (TextView) findViewById(R.id.add_to_cart);
		toCart.setOnClickListener(this);
		experienceNum = (TextView) findViewById(R.id.groupon_expierence_num_tv);
		serialLinear = (RelativeLayout) findViewById(R.id.serial_good_linear);
		serialLinear.setOnClickListener(this);
		comment = (RelativeLayout) findViewById(R.id.comment);
		rawCollect = (ImageView) findViewById(R.id.collect_raw);
		// 以下是菜单
		collect = (LinearLayout) findViewById(R.id.collect);
		consult = (LinearLayout) findViewById(R.id.consulte);
		consultLine = (TextView) findViewById(R.id.consulte_line);
		goCart = (TextView) findViewById(R.id.go_cart);
		peopleNumImg = (ImageView) findViewById(R.id.buy_view_people_num_img);
		peopleNumImg.setVisibility(View.GONE);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		consult.setOnClickListener(this);
		goCart.setOnClickListener(this);
		// 滚动超过广告图高度时显示抬头
		sView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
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
	 * Clamps stock to 1..99, e.g. 0 gives 1 and 120 gives 99. A sold-out spec still yields 1, so
	 * its plus button stays disabled.
	 */
	public int maxBuy(int stock) {
		if (stock > 99) {
			stock = 99;
		} else if (stock < 1) {
			stock = 1;
		}
		return stock;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SHOPREQUESTCODE:
			getProductDetail();
			break;
		}
	}

	@Override
	public void onCacheResponse(Object response) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// super.onClick runs first, then the view id picks the action. The spec row only shows the
		// dialog, and response() clears its listener when there are no specs.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.serial_good_linear:
			dialog.show();
			break;
		case R.id.comment: // 评论
			Intent intent = new Intent(ProductDetailActivity.this,
					SellCommonListActivity.class);
			intent.putExtra("goodsId", detail.getGoodsId());
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_SHOPCOMMENT);
			startActivity(intent);
			break;
		case R.id.consulte:// 在线咨询
			// Chooses between online chat and LoginActivity by whether a log id is present, not by
			// the logged-in user.
			if (BaseApplication.getInstance().getLogId() != null
					&& !BaseApplication.getInstance().getLogId().isEmpty()) {
				startActivity(new Intent(ProductDetailActivity.this,
						OnLineMessageActivity.class));
			} else {
				startActivity(new Intent(ProductDetailActivity.this,
						LoginActivity.class));
			}

			break;
		case R.id.collect:// 收藏
			// Without a logged-in user, the login is started for a result so the detail reloads on
			// return. Otherwise isCollect decides between "add" and "delete".
			if (BaseApplication.getInstance().getLoginUser() == null) {
				showToast(R.string.fisrt_logon);
				startActivityForResult(new Intent(
						ProductDetailActivity.this, UserLogin.class), SHOPREQUESTCODE);
			} else {
				if (isCollect == 0) {
					operatingCollect(detail.getGoodsId(), "add");
				} else {
					operatingCollect(detail.getGoodsId(), "delete");

				}
			}
			break;
		case R.id.go_cart:// 购物车
			Intent intentCart = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
			intentCart.putExtra("parentname", getString(R.string.nav_cart));
			startActivity(intentCart);
			break;
		case R.id.add_to_cart://加入购物车
			addCart();
			break;
		case R.id.user_title_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sell_goods);
		super.onCreate(savedInstanceState);
		isshow = getIntent().getIntExtra("isshow", 0);
		goodsItem = (GoodsItem) getIntent().getSerializableExtra("productbean");
		goodId = getIntent().getStringExtra("activityId");
		activityType = getIntent().getStringExtra("activity_type");
		initializeView();
		getProductDetail();
	}

	/**
	 * Builds the spec dialog as a bottom sheet as wide as the display, with an enter and exit
	 * animation, that closes on an outside touch. Each call creates a new Dialog and new dialog
	 * views, and the fields then point at the newest ones.
	 */
	public void onCreateDialog() {
		dialog = new Dialog(this, R.style.GoodsDialogStyle);
		dialog.setContentView(dialogView());
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = display.getWidth(); // 宽度
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		switch (currentRequest) {
		case REQUEST_STATE_DETAIL:
			title.setVisibility(View.VISIBLE);
			titleLayout.getBackground().setAlpha(255);
			super.initUnexpectedLayout(unexpectedLayout,
					Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, this, error.message));
			break;
		default:
			showToast(Utils.error(error.mStatus, this, error.message));
			break;
		}
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		switch (currentRequest) {
		case REQUEST_STATE_ADDCART:
			showToast(R.string.add_success);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case REQUEST_STATE_ADD_COLLECTION:
			if (isCollect == 0) {
				rawCollect.setImageResource(R.drawable.collect_ture);
				isCollect = 1;
				showToast(R.string.store_success);
			} else {
				rawCollect.setImageResource(R.drawable.collect_false);
				isCollect = 0;
				showToast(R.string.store_canncel);
			}
			break;
		// The spec dialog is built only after a successful detail load with at least one spec.
		// Until then dialog stays null; the spec row and the add-to-cart button are hidden until
		// the load and stay off for goods without specs.
		case REQUEST_STATE_DETAIL:
			response(response);
			if (productDetail.getSpec() != null
					&& productDetail.getSpec().size() != 0) {
				onCreateDialog();
				// isshow is never reset, so the dialog also opens after each reload triggered by
				// login.
				if (isshow == 1) {
					dialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏
	 * 
	 * @param goodsId
	 * @param operating
	 */
	public void operatingCollect(String goodsId, String operating) {
		currentRequest = REQUEST_STATE_ADD_COLLECTION;
		showProgress(R.string.request_processing);
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedFavorites");
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", BaseApplication
				.getInstance().getLoginUser().getUserid());
		map.put("token", BaseApplication.getInstance()
				.getmToken());
		map.put("operating", operating);
		map.put("goodsId", goodsId);
		volleyHttpClient.post(url, BaseResponse.class, null, map, this, this,
				this, false);
	}

	/**
	 * 成功获得数据
	 * 
	 * @param response
	 */
	public void response(Object response) {
		sView.setVisibility(View.VISIBLE);
		productDetail = (ProductDetail) response;
		detail = productDetail.getDetail();
		if (productDetail.getSpec() != null
				&& productDetail.getSpec().size() != 0) {
			if (activityType.equals("common")) {
				if (detail.getIscollect() == isCollect) {
					rawCollect.setImageResource(R.drawable.collect_false);

				} else {
					rawCollect.setImageResource(R.drawable.collect_ture);
					isCollect = 1;
				}
				preferentialPrice.setText(getString(R.string.group_good_price,
						format.format(productDetail.getSpec().get(0).getPrice())));
			}else {
				collect.setVisibility(View.GONE);
				consult.setVisibility(View.GONE);
				consultLine.setVisibility(View.GONE);
				goCart.setVisibility(View.GONE);
				preferentialPrice.setText(getString(R.string.score, detail.getIs_integral()));
				toCart.setText(R.string.now_buy);
			}
			// A sold-out first spec greys out the page's add-to-cart button until an in-stock spec
			// is tapped in the dialog.
			if (productDetail.getSpec().get(0).getStock() == 0) {
				toCart.setBackgroundColor(getResources().getColor(R.color.gray_999999));
				toCart.setClickable(false);
			}
		} else {
			// With no specs there is no dialog and no selected goodSpac, so the add-to-cart button
			// is disabled and the spec row opens nothing.
			toCart.setClickable(false);
			serialLinear.setOnClickListener(null);
		}
		// Copies the image array into a list for the banner; the array must not be null.
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < detail.getGoodsImgs().length; i++) {
			images.add(detail.getGoodsImgs()[i]);
		}
		addHeadView(images);
		name.setText(detail.getGoods_name());
		salesView.setText(getString(R.string.sort_sales_num,
				detail.getSales()));
		// Renders the server's HTML description as-is with no base URL. The freight row appears
		// only when is_shopping is 1, and the points row only when giveIntegral is nonzero.
		detailText.loadDataWithBaseURL(null, detail.getDesc(), "text/html",
				"UTF-8", null);
		if (detail.getIs_shopping() == 1) {
			freight.setVisibility(View.VISIBLE);
		}
		if (detail.getGiveIntegral() != 0) {
			score.setVisibility(View.VISIBLE);
			showScore.setText(getString(R.string.hotel_scroe,
					detail.getGiveIntegral()));
		}
		experienceNum.setText(getString(R.string.expirence_num,
				detail.getComments()));
		showView.setVisibility(View.VISIBLE);
	}
	/**
	 * Grid of spec labels in which index marks the highlighted cell. index starts at 0, matching
	 * the first spec that dialogView preselects as goodSpac. Sold-out cells are greyed and get no
	 * tap handler. Tapping an in-stock cell selects that spec, updates maxBuy, the labels and
	 * prices, and redraws the grid.
	 */
	class SpacAdapter extends BaseAdapter {
		private Context con;
		private List<String> list;
		class ViewCouponHoler {
			private TextView name;
			private RelativeLayout rlView;
		}

		private List<Boolean> show = new ArrayList<Boolean>();
		private int index = 0;
		private ViewCouponHoler holder;
		private boolean firstPick = true;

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
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				holder = new ViewCouponHoler();
				view = LayoutInflater.from(con).inflate(R.layout.good_spec_item,
						null);
				holder.name = (TextView) view.findViewById(R.id.tv_spec);
				holder.rlView = (RelativeLayout) view.findViewById(R.id.rl_view);
				view.setTag(holder);

			} else {
				holder = (ViewCouponHoler) view.getTag();
			}
			holder.name.setText(list.get(position));
			// The position indexes productDetail's spec list directly, because the labels were
			// built from that list in the same order.
			if (productDetail.getSpec().get(position).getStock() == 0) {
				holder.rlView.setBackgroundResource(R.drawable.bg_grid_nothing);
				holder.name.setTextColor(con.getResources().getColor(R.color.white));
				view.setClickable(false);
			} else {
				if (index == position) {
					holder.rlView.setBackgroundResource(R.drawable.bg_grid_have);
					holder.name.setTextColor(con.getResources().getColor(R.color.white));
				} else {
					holder.rlView.setBackgroundResource(R.drawable.bg_grid);
					holder.name.setTextColor(con.getResources().getColor(R.color.black));
				}
				view.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View clicked) {
						// Recomputes maxBuy for the new spec; the quantity text is left as typed.
						maxBuy = maxBuy(productDetail.getSpec().get(position).getStock());
						// Only the first tap restores the plus icon and re-enables both
						// add-to-cart buttons, which may have been disabled because the first spec
						// was sold out or had a stock of 1.
						if (firstPick) {
							add.setImageResource(R.drawable.add_have);
							dialogGoCart.setBackgroundColor(getResources().getColor(R.color.orange_dark));
							dialogGoCart.setClickable(true);
							toCart.setBackgroundColor(getResources().getColor(R.color.orange_dark));
							toCart.setClickable(true);
							firstPick = false;
						}
						goodSpac = productDetail.getSpec().get(position);
						showSerial.setText(getString(
								R.string.serial_string, list.get(position)));
						// Only "common" goods update money prices here, since points goods show
						// the same points for every spec.
						if (activityType.equals("common")) {
							price.setText(getString(
									R.string.group_good_price,
									format.format(productDetail.getSpec()
											.get(position).getPrice())));
							preferentialPrice.setText(getString(
									R.string.group_good_price,
									format.format(productDetail.getSpec()
											.get(position).getPrice())));
						}
						// Moving index and calling notifyDataSetChanged redraws the highlight onto
						// the tapped cell.
						index = position;
						notifyDataSetChanged();
					}
				});
			}
			return view;
		}
	}
}

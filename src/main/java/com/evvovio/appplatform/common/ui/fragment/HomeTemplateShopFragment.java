/*
 * Builds the shop-style home page and fills it from two chained server requests. initViews looks
 * up the views, wires the message and search buttons, then calls requestMallHomeV2. That request's
 * success handler shows the logo and banner pager, hands the category list to the application, and
 * only then calls requestMallHome. The template result comes back to this fragment's onResponse,
 * which passes it to padding to build the activity, new-goods and recommended sections before
 * showing the scroll view and notifying the host activity. initViews must have run before either
 * response arrives, because every handler uses the views and the loader it stores.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.bean.MallBean;
import com.evvovio.appplatform.common.bean.MallGoodsBean;
import com.evvovio.appplatform.common.bean.MallGoodsResult;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.communication.ui.member.LoginActivity;
import com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.GrouponSummaryActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the success listener for the template request in requestMallHome; the portal request in
 * requestMallHomeV2 uses its own anonymous listeners instead.
 */
public class HomeTemplateShopFragment extends HomeFragment implements
		Response.Listener<Object>, Response.ErrorListener, View.OnClickListener {

	/**
	 * Application-wide image loader, assigned in initViews; every displayImage call in the
	 * response handlers depends on it being set first.
	 */
	private ImageLoader loader;
	private Context context;

	private LinearLayout favorableLayout;
	private LinearLayout newLayout;
	private LinearLayout hotLayout;
	private LinearLayout bannerBottom;

	private RelativeLayout banner;
	private RelativeLayout mainFavorableLayout;
	private RelativeLayout mainNewLayout;
	private RelativeLayout mainHotLayout;
	private RelativeLayout bannerLayout;
	private ScrollView mainLayout;

	private TextView favorableTitle;
	private TextView newTitle;
	private TextView hotTitle;
	private TextView attention;

	/**
	 * Banner slides from the latest response; requestMallHomeV2 sets it, padding may replace it,
	 * and addHeadView reads it.
	 */
	private List<Banner> bannerList;

	/**
	 * Null until the first non-empty banner list arrives; after that, new banner lists reuse this
	 * adapter through refreshDatas.
	 */
	private ImageAdapter imageAdapter;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private CirclePageIndicator indicator;

	/**
	 * Formats prices with exactly two decimals and no grouping, e.g. 5 becomes "5.00", 0.5 becomes
	 * "0.50" and 1234.5 becomes "1234.50".
	 */
	private DecimalFormat format = new DecimalFormat("##0.00");
	private ImageView logo;

	/**
	 * Appends a full-width strip 12dp high with the box_bottom drawable stretched to fit; padding
	 * calls it after filling each of the three sections.
	 */
	public void addBottomImg(LinearLayout layout) {
		ImageView img = new ImageView(getActivity());
		img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils
				.dip2px(getActivity(), 12)));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(R.drawable.box_bottom);
		layout.addView(img);
	}

	/**
	 * Callers invoke this only when bannerList has at least one item, so the adapter is never
	 * built from an empty list.
	 */
	public void addHeadView() {
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);
			viewPager.setAdapter(imageAdapter);
			// Keeps every banner page alive off screen, e.g. 4 banners give a limit of 4, so pages
			// are not rebuilt while the user swipes.
			viewPager.setOffscreenPageLimit(bannerList.size());
			indicator.setViewPager(viewPager);
			indicator.setCurrentItem(0);
		} else {
			imageAdapter.refreshDatas(bannerList);
		}
	}

	/**
	 * Looks up all views from the inflated layout, sets the click handlers, and starts the first
	 * data request as its last step, so the views exist before any response uses them.
	 */
	public void initViews(View view) {
		loader = BaseApplication.getInstance().getImageLoader();
		inflater = LayoutInflater.from(getActivity());

		banner = (RelativeLayout) view.findViewById(R.id.banner_latyout);
		mainLayout = (ScrollView) view.findViewById(R.id.main_latyout);
		viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) view
				.findViewById(R.id.list_banner_viewpager_indicator);
		logo = (ImageView) view.findViewById(R.id.logo);

		favorableLayout = (LinearLayout) view.findViewById(R.id.favorable_img);
		mainFavorableLayout = (RelativeLayout) view
				.findViewById(R.id.favorable_layout);
		newLayout = (LinearLayout) view.findViewById(R.id.new_img);
		mainNewLayout = (RelativeLayout) view.findViewById(R.id.new_layout);
		hotLayout = (LinearLayout) view.findViewById(R.id.hot_img);
		mainHotLayout = (RelativeLayout) view.findViewById(R.id.hot_layout);
		bannerLayout = (RelativeLayout) view.findViewById(R.id.banner);

		favorableTitle = (TextView) view.findViewById(R.id.favorable_title);
		newTitle = (TextView) view.findViewById(R.id.new_title);
		hotTitle = (TextView) view.findViewById(R.id.hot_title);
		attention = (TextView) view.findViewById(R.id.attention);
		attention.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// A non-null, non-empty login id opens the online message screen; otherwise the
				// login screen opens first.
				if (BaseApplication.getInstance().getLogId() != null
						&& !BaseApplication.getInstance().getLogId().isEmpty()) {
					intent = new Intent(mActivity, OnLineMessageActivity.class);
				} else {
					intent = new Intent(mActivity, LoginActivity.class);

				}
				startActivity(intent);
			}
		});
		// The search button and text field belong to the host activity; tapping the button opens
		// the common goods list with the typed keyword, "搜索结果" as the parent title, and list type
		// 12.
		mActivity.shopSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						SellCommonListActivity.class);
				intent.putExtra("goodsKeyWord", mActivity.searchText
						.getText().toString());
				intent.putExtra("parentname", "搜索结果");
				intent.putExtra("common_listview_type", 12);
				startActivity(intent);
			}
		});
		// 请求虚拟首页数据
		requestMallHomeV2();
	}

	@Override
	public void onClick(View v) {

	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates through the host activity and never attaches the view to the container, because
		// the fragment returns the view for the framework to attach.
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_common_home_template_shop, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Handles only the template request started in requestMallHome, so the response is always cast
	 * to MallGoodsResult.
	 */
	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		// padding runs before the scroll view is made visible, so the sections are filled by the
		// time they show.
		padding(((MallGoodsResult) response)
				.getMallHomeTelemplate());
		mainLayout.setVisibility(View.VISIBLE);
		// 刷新Activity中的其他数据
		super.notifyActivityChange();
	}

	/**
	 * Builds the three sections by adding views to the layouts. Existing children are not removed
	 * first, so each call appends to whatever is already there.
	 */
	public void padding(MallGoodsBean bean) {
			// 添加广告
			if (bean.getSlides() != null && !bean.getSlides().isEmpty()) {
				bannerList = bean.getSlides();
				if (bannerList.size() > 0) {
					addHeadView();
				}
			}
			// 添加Logo
			if (bean.getLogoUrl() != null && !bean.getLogoUrl().equals("")) {
				loader.displayImage(bean.getLogoUrl(), logo);
			}
			favorableTitle.setText(bean.getActivityName());
			// Each activity entry becomes one full-width image 120dp tall, padded 34, 16, 34 and
			// 14dp on the left, top, right and bottom, drawn over the item_box background.
			for (int i = 0; i < bean.getActivityList().size(); i++) {
				final MallBean item = bean.getActivityList().get(i);
				ImageView itemImg = new ImageView(getActivity());
				itemImg.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils
								.dip2px(getActivity(), 120)));
				itemImg.setPadding(Utils.dip2px(getActivity(), 34),
						Utils.dip2px(getActivity(), 16), Utils.dip2px(
								getActivity(), 34), Utils.dip2px(
								getActivity(), 14));
				itemImg.setScaleType(ImageView.ScaleType.FIT_XY);
				loader.displayImage(bean.getActivityList().get(i).getImgUrl(),
						itemImg);
				itemImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.item_box));
				itemImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Picks the screen by discount type. seckill, groupPurchase and flashSale
						// open the group-buy summary with the bound id and the type, integralMall
						// opens product detail, and getCoupon claims a coupon. Any other type does
						// nothing.
						if (item.getDiscountType().equals("seckill")) {
							Intent intent = new Intent(getActivity(),
									GrouponSummaryActivity.class);
							intent.putExtra("activityId", item.getBindId());
							intent.putExtra("activity_type", "seckill");
							startActivity(intent);
						}
						if (item.getDiscountType().equals("groupPurchase")) {
							Intent intent = new Intent(getActivity(),
									GrouponSummaryActivity.class);
							intent.putExtra("activityId", item.getBindId());
							intent.putExtra("activity_type", "groupPurchase");
							startActivity(intent);
						}
						if (item.getDiscountType().equals("flashSale")) {
							Intent intent = new Intent(getActivity(),
									GrouponSummaryActivity.class);
							intent.putExtra("activityId", item.getBindId());
							intent.putExtra("activity_type", "flashSale");
							startActivity(intent);
						}
						if (item.getDiscountType().equals("integralMall")) {
							Intent intent = new Intent(getActivity(),
									ProductDetailActivity.class);
							intent.putExtra("activityId", item.getBindId());
							intent.putExtra("activity_type", "integralMall");
							startActivity(intent);
						}
						if (item.getDiscountType().equals("getCoupon")) {
							UserInfo user = BaseApplication.getInstance()
									.getLoginUser();

							// Without a logged-in user, a toast explains that login comes first
							// and the login screen opens; no coupon request is sent.
							if (user == null) {
								mActivity
										.showToast(getString(R.string.fisrt_logon));
								Intent intent = new Intent(mActivity,
										UserLogin.class);
								startActivity(intent);
							} else {
								mActivity.showProgress(
										R.string.rob_couponing, true);
								// Claims the coupon using the user id, the application token and
								// the item's bound id as the coupon id. The success toast shows
								// for any response that parses as BaseResponse, without checking
								// its fields.
								String url = Utils
										.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getcoupon");
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", user.getUserid());
								map.put("token", BaseApplication.getInstance()
										.getmToken());
								map.put("coupon_id", item.getBindId());
								VolleyHttpClient client = BaseApplication
										.getInstance().getVolleyHttpClient();
								client.getWithoutCache(url,
										BaseResponse.class,
										null,
										new Response.Listener<BaseResponse>() {
											@Override
											public void onResponse(
													BaseResponse bean) {
												mActivity.cancelProgress();
												mActivity
														.showToast(R.string.rob_coupon_success);
											}
										},
										null,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												mActivity.cancelProgress();
												mActivity
														.showToast(Utils.error(
																error.mStatus,
																mActivity,
																error.message));
											}
										}, map);
							}
						}
					}
				});
				favorableLayout.addView(itemImg);
			}
			addBottomImg(favorableLayout);
			newTitle.setText(bean.getTagName());
			// The outer loop has no increment; j advances only in the inner loop, which adds at
			// most three goods per row. For example, 7 goods give rows of 3, 3 and 1. An empty
			// list adds no rows.
			for (int j = 0; j < bean.getTagGoodList().size();) {
				LinearLayout newsLayout = new LinearLayout(getActivity());
				newsLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils
								.dip2px(getActivity(), 120)));
				newsLayout.setPadding(Utils.dip2px(getActivity(), 34),
						Utils.dip2px(getActivity(), 27), Utils.dip2px(
								getActivity(), 35), 0);
				newsLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.item_box));
				// Each item gets weight 1, so a full row splits its width into equal thirds.
				for (int k = 0; k < 3 && j < bean.getTagGoodList().size(); j++, k++) {
					final GoodsItem goodItem = bean.getTagGoodList().get(j);
					View newsView = inflater.inflate(
							R.layout.home_shop_new_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					TextView name = (TextView) newsView.findViewById(R.id.name);
					TextView price = (TextView) newsView
							.findViewById(R.id.price);
					ImageView img = (ImageView) newsView.findViewById(R.id.img);
					name.setText(bean.getTagGoodList().get(j).getName());
					// Fills the group_good_price template with the formatted price, so a price of
					// 12.5 shows as "12.50" inside that template.
					price.setText(String
							.format(getString(R.string.group_good_price), format
									.format(bean.getTagGoodList().get(j)
											.getNowPrice())));
					loader.displayImage(bean.getTagGoodList().get(j)
							.getImgUrl(), img);
					newsView.setLayoutParams(params);
					newsView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ProductDetailActivity.class);
							// Passes the whole GoodsItem so the detail screen can use it directly;
							// putExtra accepts it only because GoodsItem is Serializable or
							// Parcelable.
							intent.putExtra("productbean", goodItem);
							intent.putExtra("activity_type", "common");
							startActivity(intent);
						}
					});
					newsLayout.addView(newsView);
				}
				newLayout.addView(newsLayout);
			}
			addBottomImg(newLayout);
			hotTitle.setText(bean.getRecomName());
			// Groups the recommended goods three per row in the same way as the new-goods loop,
			// with 23dp top and 6dp bottom padding. Here i advances only in the inner loop.
			for (int i = 0; i < bean.getRecommList().size();) {
				LinearLayout hotsLayout = new LinearLayout(getActivity());
				hotsLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils
								.dip2px(getActivity(), 120)));
				hotsLayout.setPadding(Utils.dip2px(getActivity(), 34),
						Utils.dip2px(getActivity(), 23), Utils.dip2px(
								getActivity(), 35), Utils.dip2px(
								getActivity(), 6));
				hotsLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.item_box));
				for (int j = 0; j < 3 && i < bean.getRecommList().size(); i++, j++) {
					final GoodsItem goodItem = bean.getRecommList().get(i);
					View hotView = inflater.inflate(
							R.layout.home_shop_hot_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					TextView name = (TextView) hotView.findViewById(R.id.name);
					TextView price = (TextView) hotView
							.findViewById(R.id.price);
					ImageView img = (ImageView) hotView.findViewById(R.id.img);
					name.setText(bean.getRecommList().get(i).getName());
					price.setText(String
							.format(getString(R.string.group_good_price), format
									.format(bean.getRecommList().get(i)
											.getNowPrice())));
					loader.displayImage(bean.getRecommList().get(i)
							.getImgUrl(), img);
					hotView.setLayoutParams(params);
					hotView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ProductDetailActivity.class);
							intent.putExtra("productbean", goodItem);
							intent.putExtra("activity_type", "common");
							startActivity(intent);
						}
					});
					hotsLayout.addView(hotView);
				}
				hotLayout.addView(hotsLayout);
			}
			addBottomImg(hotLayout);
	}

	/**
	 * Requests the mall template using the token from string resources. The fragment itself
	 * receives the result through onResponse and, as the error listener, any failure.
	 */
	public void requestMallHome() {

		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getMallGoodsListHome");

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getString(R.string.Token));
		VolleyHttpClient client = BaseApplication.getInstance()
				.getVolleyHttpClient();
		// The progress indicator shown here is dismissed at the start of onResponse.
		mActivity.showProgress(true);
		client.getWithoutCache(url, MallGoodsResult.class, null, this, null,
				this, map);
	}

	/**
	 * First step of the load sequence. The template request starts only from this success handler,
	 * so if this call fails the user sees only an error toast and the sections stay empty.
	 */
	public void requestMallHomeV2() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV2");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getString(R.string.Token));
		VolleyHttpClient client = BaseApplication.getInstance()
				.getVolleyHttpClient();
		mActivity.showProgress(true);
		client.getWithoutCache(url, CompanyResult.class, null,
				new Response.Listener<Object>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(Object response) {
						mActivity.cancelProgress();
						final CompanyResult companyResult = (CompanyResult) response;
						// These slides are shown first; padding can later replace them with slides
						// from the template.
						bannerList = companyResult.getSlides();
						
						BaseApplication.getInstance().resolveCategory(companyResult.getCateList());
						
						// A missing or empty portal logo hides the logo view instead of leaving it
						// blank.
						if (companyResult.getEportalBaseInfo().getEportalLogo() != null
								&& !companyResult.getEportalBaseInfo()
										.getEportalLogo().isEmpty()) {
							loader.displayImage(companyResult
									.getEportalBaseInfo().getEportalLogo(),
									logo);
						} else {
							logo.setVisibility(View.GONE);
						}
						// With no slides, the whole banner container is hidden and addHeadView is
						// never called with an empty list.
						if (bannerList.size() > 0) {
							addHeadView();
						} else {
							bannerLayout.setVisibility(View.GONE);
						}
						// 请求商城模板数据
						requestMallHome();
					}
				}, null, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismisses the progress shown for this request and shows a short toast
						// with the message Utils.error builds from the status and error message.
						mActivity.cancelProgress();
						Toast.makeText(
								mActivity,
								Utils.error(error.mStatus, mActivity,
										error.message), Toast.LENGTH_SHORT)
								.show();
					}
				}, map);
	}
}

/*
 * Shows one of several server-backed lists, chosen by the "common_listview_type" intent extra that
 * is stored in listType and steers every later step. onCreate reads that extra, then
 * requestDataSource calls the matching request method, which sets topTitle, builds its query map
 * and issues a Volley call with this activity as listener. Network results reach response(), which
 * casts the payload by listType and either passes it to the inherited filledData with an adapter
 * class and an empty-text resource or, for coupons and addresses, builds the adapter itself.
 * Pull-to-refresh and onActivityResult re-enter requestDataSource and share currentPage and the
 * isRefresh flag, and item clicks branch on listType again.
 */
package com.evvovio.appplatform.sell.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ProductList;
import com.evvovio.appplatform.common.bean.ProductListResult;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.common.ui.CommonListActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.ProductGridViewAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.AddressResponse;
import com.evvovio.appplatform.sell.bean.CompanyItem;
import com.evvovio.appplatform.sell.bean.CompanyListResult;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.bean.GoodComment;
import com.evvovio.appplatform.sell.bean.GoodCommentList;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.appplatform.sell.bean.ReviewGoods;
import com.evvovio.appplatform.sell.bean.ReviewGoodsResult;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.appplatform.sell.bean.StoreResult;
import com.evvovio.appplatform.sell.ui.adapter.AddressAdapter;
import com.evvovio.appplatform.sell.ui.adapter.CompanyListAdapter;
import com.evvovio.appplatform.sell.ui.adapter.CouponAdapter;
import com.evvovio.appplatform.sell.ui.adapter.FavoriteAdapter;
import com.evvovio.appplatform.sell.ui.adapter.GoodsAdapter;
import com.evvovio.appplatform.sell.ui.adapter.MyReviewAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ShopCommentAdapter;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellCommonListActivity extends CommonListActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	
	/**
	 * Built in response() from each coupon or address payload and set on the list; these are the
	 * only list types whose adapters this class creates directly instead of going through
	 * filledData.
	 */
	private CouponAdapter couponAdapter;
	private AddressAdapter addressAdapter;
	/**
	 * Order amount passed as "good_price". A coupon picked from my-coupons is returned only if
	 * this amount reaches the coupon's minimum, and a value of 0 makes such clicks do nothing.
	 */
	private double goodPrice;
	
	private final int state = 0; // 1:已使用；2：已过期

	/**
	 * Values of StoreCoupon.getState() that onItemClick tells apart: usable, already used and
	 * expired.
	 */
	private static final int statusCanuse = 0;
	private static final int statusBeenused = 1;
	private static final int statusOverdue = 2;

	/**
	 * A listType that matches no case in requestDataSource makes that method show param_error and
	 * finish the activity.
	 */
	private void initControl() {
		intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			listType = intent.getIntExtra("common_listview_type", 0);
			showProgress(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControl();
		BaseApplication.getInstance().setmContext(this);

		// Read before any request so it is ready when the coupon list is tapped; it falls back to
		// 0 when the extra is absent.
		goodPrice = intent.getDoubleExtra("good_price", 0);

		// The activity handles item clicks and both pull directions itself, so they all share
		// listType and currentPage.
		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		requestDataSource();
	}

	/**
	 * Each branch is a private request method that reads its own intent extras. The paged ones
	 * send currentPage, so a refresh only has to adjust currentPage and call this method again.
	 */
	private void requestDataSource() {
		switch (listType) {
		case 120:
			requestProduct();
			break;
		case AppGrobalVars.G_LISTVIEW_NEW:
			requestNew();
			break;
		case AppGrobalVars.G_LISTVIEW_MY_COUPONS:
			requestCoupon();
			break;
		case AppGrobalVars.G_LISTVIEW_ADDRESS:
			requestMyAddress();
			break;
		case AppGrobalVars.G_LISTVIEW_CLASSIFY:
			requestClassify();
			break;
		case AppGrobalVars.G_LISTVIEW_SHOPCOMMENT:
			requestComment();
			break;
		case AppGrobalVars.G_LISTVIEW_COMPANYLIST:
			requestCompanyList();
			break;
		case AppGrobalVars.G_LISTVIEW_COLLECT:
			requestCollectStore();
			break;
		case 103:
			requestBrand();
			break;
		case AppGrobalVars.G_LISTVIEW_COUPONS:
			requestCouponList();
			break;
		case AppGrobalVars.G_LISTVIEW_MYSHOPCOMMENT:
			requestReviewGoods();
			break;
		default:
			super.showToast(R.string.param_error);
			finish();
			break;
		}
		// Runs after the switch because each request method assigns topTitle first; the default
		// branch leaves topTitle unchanged.
		super.setTitleText(topTitle);
	}

	/**
	 * 分类列表
	 */
	private void requestProduct() {
		super.showProgress();

		// typeId falls back to 0 when absent. navId and the page values are sent as strings, and
		// ordertype asks for descending order.
		typeId = intent.getIntExtra("typeId", 0);
		navId = intent.getStringExtra("navId");
		topTitle = intent.getStringExtra("parentname");

		String mUrl = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getProductList");

		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", String.valueOf(typeId));
		params.put("navId", navId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		params.put("ordertype", "desc");
		// A cached GET with this activity as the success, cache and error listener; anything
		// delivered to onCacheResponse is discarded.
		volleyHttpClient.get(mUrl, ProductListResult.class, this, this, this, params);
	}

	/**
	 * 全部优惠券列表
	 */
	private void requestCouponList() {
		super.showProgress();
		String url;
		url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcouponlist");

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		params.put("token", BaseApplication.getInstance().getmToken());
		// Fetched without the cache and with null in both listener slots that get() fills with
		// this activity, leaving this activity as the success and error listener.
		volleyHttpClient.getWithoutCache(url, StoreResult.class, null, this,
				null, this, params);
	}

	private void requestCoupon() {
		super.showProgress();
		String url;
		url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getCoupons");

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		params.put("token", BaseApplication.getInstance().getmToken());
		// Assumes a logged-in user; getLoginUser() returning null would throw here, unlike
		// requestMyAddress which checks for null.
		params.put("user_id", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		volleyHttpClient.post(url, StoreResult.class, null, params, this, this,
				this, false);
	}

	private void requestNew() {
		super.showProgress();
		SearchConditionBean sb = new SearchConditionBean();
		// An absent or empty keyword leaves the key unset rather than sending an empty string, and
		// results are sorted by releasetime in descending order.
		if (intent.getStringExtra("goodsKeyWord") != null
				&& !intent.getStringExtra("goodsKeyWord").equals("")) {
			sb.setKey(intent.getStringExtra("goodsKeyWord"));
		}
		sb.setToken(BaseApplication.getInstance().getmToken());
		sb.setSorttype("releasetime");
		sb.setSort("desc");
		sb.setPagenow(currentPage);
		sb.setPagecount(AppGrobalVars.G_DEFAULT_PAGECOUNT);

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		String mUrl = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		// The search bean travels as one JSON string in the "params" field. requestClassify and
		// requestBrand use the same endpoint and format and differ only in the filter and sort
		// they set.
		params.put("params", Utils.searchBeanToJson(sb));
		volleyHttpClient.post(mUrl, GoodsItemList.class, null, params, this,
				this, this, true);
	}

	private void requestClassify() { // 商品分类列表
		super.showProgress();
		SearchConditionBean sb = new SearchConditionBean();
		sb.setToken(BaseApplication.getInstance().getmToken());
		sb.setCateId(intent.getStringExtra("searchbean")); // 商品分类id
		sb.setSort("asc"); // 排序 asc 由小到大 desc：由大到小
		sb.setPagenow(currentPage); // 当前页码
		sb.setPagecount(AppGrobalVars.G_DEFAULT_PAGECOUNT);

		topTitle = intent.getStringExtra("parentname");
		Map<String, String> params = new HashMap<String, String>();
		String mUrl = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		params.put("params", Utils.searchBeanToJson(sb));
		volleyHttpClient.post(mUrl, GoodsItemList.class, null, params, this, this, this, true);
	}
	private void requestBrand() {
		super.showProgress();

		topTitle = intent.getStringExtra("parentname");

		SearchConditionBean sb = new SearchConditionBean();
		Map<String, String> params = new HashMap<String, String>();
		String mUrl = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		sb.setBrandId(intent.getStringExtra("brandId"));
		sb.setToken(BaseApplication.getInstance().getmToken());
		sb.setPagenow(currentPage); // 当前页码
		sb.setPagecount(AppGrobalVars.G_DEFAULT_PAGECOUNT);
		params.put("params", Utils.searchBeanToJson(sb));
		volleyHttpClient.post(mUrl, GoodsItemList.class, null, params,
				this, null, this, false);
	}

	private void requestCollectStore() { // 我的收藏
		super.showProgress();
		topTitle = getString(R.string.title_articlestore);

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getFavorites");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("user_id", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.post(url, GoodsItemList.class, null, params, this,
				this, this, false);
	}

	private void requestComment() { // 商品评论列表
		super.showProgress();
		topTitle = getString(R.string.shop_commemt);
		String goodsId = intent.getStringExtra("goodsId");

		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Goodsdetail&a=mall_getevaluates");
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodsId);
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.post(url, GoodCommentList.class, null, params, this,
				this, this, false);
	}

	private void requestCompanyList() {
		super.showProgress();
		topTitle = intent.getStringExtra("parentname");
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCompanyInfo");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		volleyHttpClient.get(url, CompanyListResult.class, this, this, this, params);
	}

	private void requestMyAddress() {
		super.showProgress();
		// When nobody is logged in, userId keeps whatever value it already held, and that value is
		// sent as user_id.
		if (BaseApplication.getInstance().getLoginUser() != null) {
			userId = BaseApplication.getInstance().getLoginUser().getUserid();
		}
		topTitle = intent.getStringExtra("parentname");
		setImg(R.drawable.increased);

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getAddress");
		params.put("user_id", userId);

		params.put("token", BaseApplication.getInstance().getmToken());
		volleyHttpClient.post(url, AddressResponse.class, null, params, this,
				this, this, false);
	}

	private void requestReviewGoods() { // 我的评价列表
		super.showProgress();
		topTitle = getString(R.string.title_articlereview);

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=ReviewGoodsList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.post(url, ReviewGoodsResult.class, null, params, this,
				this, this, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// isRefresh blocks a second header pull while one is pending, and the coupon and address
		// branches of response() clear it. A reload always restarts from page 1.
		if (!isRefresh) {
			currentPage = 1;
			isRefresh = true;
			requestDataSource();
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pageTotal 3, currentPage 3 stops here with no_more_page, while currentPage
		// 2 becomes 3 and loads the next page. When pageTotal is 1, every footer pull stops here.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		} else {
			currentPage++;
			requestDataSource();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_NEW:
		case AppGrobalVars.G_LISTVIEW_CLASSIFY:
		case 103:
			// Goods from the new, category and brand lists open the detail screen with the bean
			// and activity_type "common". No result is awaited, unlike the favorites list.
			GoodsItem bean = (GoodsItem) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("productbean", bean);
			intent.putExtra("activity_type", "common");
			super.startActivity(intent);
			break;
		case AppGrobalVars.G_LISTVIEW_ADDRESS:
			// isUsedIt comes from "common_ispersonal" and is set in response(). Only when it is
			// true does a tap pick the address, which is returned under "readusebean" with
			// G_PARAMS_ORDERUSEADDRESSCODE.
			if (isUsedIt) {
				DeliveryAddress address = (DeliveryAddress) parent.getItemAtPosition(position);
				Intent addressData = new Intent();
				addressData.putExtra("readusebean", address);
				setResult(AppGrobalVars.G_PARAMS_ORDERUSEADDRESSCODE, addressData);
				finish();
			}
			break;
		case AppGrobalVars.G_LISTVIEW_COLLECT:
			GoodsItem favorite = (GoodsItem) parent.getItemAtPosition(position);
			Intent detailIntent = new Intent(this, ProductDetailActivity.class);
			detailIntent.putExtra("productbean", favorite);
			detailIntent.putExtra("activity_type", "common");
			// Request code 17 is matched in onActivityResult, which reloads the favorites after
			// the detail screen closes.
			startActivityForResult(detailIntent, 17);
			break;
		case AppGrobalVars.G_LISTVIEW_MY_COUPONS:
			if (isUsedIt) {
				StoreCoupon coupon = (StoreCoupon) parent.getItemAtPosition(position);
				switch (coupon.getState()) {
				case statusCanuse:
					// Example: with goodPrice 50, a coupon whose min_amount is 30 is returned and
					// the activity finishes, while min_amount 80 shows miss_expense_money. With
					// goodPrice 0 neither happens.
					if (goodPrice != 0) {// 0 不做比较
						if (goodPrice >= coupon.getMin_amount()) {// 可以使用

							Intent couponData = new Intent();
							couponData.putExtra("readusebean", coupon);
							setResult(AppGrobalVars.G_PARAMS_ORDERUSECOUPONCODE, couponData);
							finish();
						} else {
							showToast(R.string.miss_expense_money);
						}
					}
					break;
				case statusBeenused:
					showToast(R.string.has_use);
					break;
				case statusOverdue:
					showToast(R.string.past_due);
					break;
				default:
					break;
				}

			}
			break;
		case AppGrobalVars.G_LISTVIEW_COUPONS:
			StoreCoupon coupon = (StoreCoupon) parent.getItemAtPosition(position);
			// Claiming a coupon needs no isUsedIt check; rushCoupon deals with login and sends the
			// request.
			rushCoupon(coupon);
			break;
		case AppGrobalVars.G_LISTVIEW_COMPANYLIST:
			CompanyItem companybean = (CompanyItem) parent.getItemAtPosition(position);
			Intent mapIntent = new Intent(this, CommonMapNavigationActivity.class);
			// Coordinates arrive as strings; a missing, empty or non-numeric one means the place
			// is unknown.
			if (companybean.getLatitude() != null && companybean.getLongitude() != null) {
				try {
					mapIntent.putExtra("lat", Double.valueOf(companybean.getLatitude()));
					mapIntent.putExtra("log", Double.valueOf(companybean.getLongitude()));
					super.startActivity(mapIntent);
				} catch (NumberFormatException e) {
					showToast(R.string.not_hotel_position);
				}
			} else {
				showToast(R.string.not_hotel_position);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Progress and the refresh state are cleared first, so the list can be used again whether
		// or not an error view follows.
		super.cancelProgress();
		completeRefresh();

		// With nothing loaded yet, the whole list is replaced by an error image and message chosen
		// from the status code. Once rows exist, they stay in place and only a toast appears.
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, this, error.message));
		} else {
			showToast(R.string.not_net);
		}
	}

	@Override
	public void onResponse(Object response) {
		completeRefresh();
		// TYPE_NET marks a network result, which response() uses to decide whether an empty coupon
		// or address list shows the empty view.
		response(response, TYPE_NET);
	}

	/**
	 * 
	 * @param response
	 * @param status
	 *            2：结束本次请求
	 */
	@SuppressLint("ResourceAsColor")
	private void response(Object response, int status) {
		// The cast in each branch relies on requestDataSource having asked for that same response
		// class for this listType.
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_NEW: // 最新新品
			commonListView.setBackgroundResource(R.color.gray_F4F4F4);
			GoodsItemList newGoods = (GoodsItemList) response;
			List<GoodsItem> newGoodsList = newGoods.getGoodsList();
			pageinfo = newGoods.getPageinfo();
			filledData(newGoodsList, GoodsAdapter.class, status, R.string.newgood_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_MY_COUPONS:
			commonListView.setBackgroundResource(R.color.gray_F4F4F4);
			StoreResult myCoupons = (StoreResult) response;
			List<StoreCoupon> couponslist = myCoupons.getCouponslist();
			// Read here rather than in onCreate, so its value is only taken from the intent once
			// the first coupon response arrives; the address branch does the same.
			isUsedIt = intent.getBooleanExtra("common_ispersonal",
					false);
			// An empty result shows the empty view only for a network answer on a list with no
			// records; otherwise the current rows stay.
			if (couponslist.isEmpty()) {
				if (status == TYPE_NET && totalRecords == 0) {
					setUnexpectedView(R.drawable.empty_content,
							this.getString(R.string.have_no_coupon));
				}
			} else {
				goneUnexpectedView();
				// A new adapter replaces the list's contents with this payload's coupons instead
				// of appending to earlier pages.
				couponAdapter = new CouponAdapter(this,
						myCoupons.getCouponslist(), isUsedIt);
				commonListView.setAdapter(couponAdapter);
			}
			isRefresh = false;
			break;
		case AppGrobalVars.G_LISTVIEW_COUPONS: // 全部优惠券列表
			commonListView.setBackgroundResource(R.color.gray_F4F4F4);
			StoreResult coupons = (StoreResult) response;
			List<StoreCoupon> couponList = coupons.getCouponslist();
			filledData(couponList, CouponAdapter.class, status,
					R.string.token_no_coupon);
			break;

		case AppGrobalVars.G_LISTVIEW_ADDRESS:
			AddressResponse addresses = (AddressResponse) response;
			List<DeliveryAddress> addressList = addresses.getAddressList();
			isUsedIt = intent.getBooleanExtra("common_ispersonal",
					false);
			if (addressList.isEmpty()) {
				if (status == TYPE_NET && totalRecords == 0) {
					setUnexpectedView(R.drawable.empty_content,
							this.getString(R.string.have_no_address));
				}
			} else {
				goneUnexpectedView();
				addressAdapter = new AddressAdapter(this,
						addresses.getAddressList(), isUsedIt);
				commonListView.setAdapter(addressAdapter);
			}
			isRefresh = false;
			break;

		case 103:
		case AppGrobalVars.G_LISTVIEW_CLASSIFY:
			GoodsItemList goods = (GoodsItemList) response;
			List<GoodsItem> dataList = goods.getGoodsList();
			pageinfo = goods.getPageinfo();
			filledData(dataList, GoodsAdapter.class, status,
					R.string.classify_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_COLLECT: // 我的收藏
			GoodsItemList favorites = (GoodsItemList) response;
			List<GoodsItem> favoriteList = favorites.getGoodsList();
			pageinfo = favorites.getPageinfo();
			filledData(favoriteList, FavoriteAdapter.class, status,
					R.string.goodslist_empty);
			if (mTitleRight.getVisibility() != View.VISIBLE) {
				// Offered once; later pages keep the edit mode and its label.
				setTitleRightText(R.string.pushmessage_edit);
			}
			break;
		case AppGrobalVars.G_LISTVIEW_SHOPCOMMENT:// 商品评价列表
			commonListView.setBackgroundResource(R.color.gray_F4F4F4);
			GoodCommentList comments = (GoodCommentList) response;
			List<GoodComment> evaluateslist = comments.getEvaluateslist();
			pageinfo = comments.getPageinfo();
			filledData(evaluateslist, ShopCommentAdapter.class, status,
					R.string.shop_commemt_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_MYSHOPCOMMENT:// 我的评价列表
			ReviewGoodsResult reviews = (ReviewGoodsResult) response;
			List<ReviewGoods> reviewlist = reviews.getReviewList();
			pageinfo = reviews.getPageInfo();
			filledData(reviewlist, MyReviewAdapter.class, status,
					R.string.shop_commemt_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_COMPANYLIST:
			commonListView.setBackgroundResource(R.color.gray_F4F4F4);
			CompanyListResult companies = (CompanyListResult) response;

			filledData(companies.getInfo(), CompanyListAdapter.class, status,
					R.string.company_empty);
			break;
		case 120:
			commonListView.setBackgroundResource(R.color.gray_F4F4F4);
			ProductListResult products = (ProductListResult) response;
			List<ProductList> productList = products.getProductList();
			pageinfo = products.getPageinfo();
			filledData(productList, ProductGridViewAdapter.class, status, R.string.not_product_info);
			break;
		default:
			break;
		}

		// Runs after every branch, including default, so each response dismisses the spinner
		// started by the request method.
		super.cancelProgress();
	}

	/**
	 * 领取优惠券
	 * 
	 * @param coupon
	 */
	private void rushCoupon(StoreCoupon coupon) {
		// Claiming needs a logged-in user. Without one, the user is sent to UserLogin and no
		// request is made.
		UserInfo userInfo = BaseApplication.getInstance().getLoginUser();
		if (userInfo == null) {
			showToast(this.getString(R.string.fisrt_logon));
			startActivity(new Intent(this, UserLogin.class));
		} else {
			showProgress(R.string.rob_couponing, true);
			String url = Utils
					.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getcoupon");
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", userInfo.getUserid());
			params.put("token", BaseApplication.getInstance().getmToken());
			params.put("coupon_id", coupon.getId());
			// Uses its own anonymous listeners, so the claim result never passes through
			// response() and leaves the list as it is. Both paths dismiss the rob_couponing
			// progress.
			volleyHttpClient.getWithoutCache(url, BaseResponse.class, null,
					new Response.Listener<BaseResponse>() {
						@Override
						public void onResponse(BaseResponse response) {
							SellCommonListActivity.this.cancelProgress();
							SellCommonListActivity.this
									.showToast(R.string.rob_coupon_success);
						}
					}, null, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							cancelProgress();
							showToast(Utils.error(error.mStatus,
									SellCommonListActivity.this, error.message));
						}
					}, params);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 17: // 从商品详情返回后刷新
			// Reloads the current page rather than page 1, and skips the reload if a refresh is
			// already pending. resultCode and data are not examined.
			if (!isRefresh) {
				isRefresh = true;
				requestDataSource();
			}
			break;
		case AppGrobalVars.G_USER_ADD_ADDRESS:
			// Fetches the addresses again after the add-address screen returns, whatever its
			// result code and without the isRefresh guard.
			requestMyAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * Cached payloads delivered to this listener are dropped, so only onResponse feeds response().
	 */
	@Override
	public void onCacheResponse(Object response) {
	}
}

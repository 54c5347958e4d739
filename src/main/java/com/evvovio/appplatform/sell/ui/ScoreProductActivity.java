/*
 * Lists goods priced in points ("integration") in a paged grid, with pull-down reload and pull-up
 * loading of the next page. onCreate binds the views and asks for page 1. getScoreGoodsList posts
 * a search bean as JSON, and onResponse stops both refresh animations before handing the page to
 * response(). response() merges the page into the network list and then creates or refreshes
 * ProductAdapter. currentPage, pageTotal, totalRecords and isRefresh are shared by the refresh
 * handlers and response(). Tapping an item opens ProductDetailActivity, and a failed request swaps
 * the grid for an error view.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.GoodsItemList;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreProductActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener,
		PullToRefreshView.OnHeaderRefreshListener,
		Response.CacheListener<Object>,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * These pick the list that receives a page. onCacheResponse is empty, so only TYPE_NET reaches
	 * response().
	 */
	private final static int TYPE_CACHE = 1;
	private final static int TYPE_NET = 2;
	/**
	 * Cached and network pages are kept in separate lists. The adapter holds a reference to one of
	 * them, so anything added to that list shows after a notify.
	 */
	private final List<GoodsItem> goodsServerList = new ArrayList<GoodsItem>();
	private final List<GoodsItem> goodsCacheList = new ArrayList<GoodsItem>();
	private PullToRefreshView mPullToRefreshView;
	private GridView gridView;
	private FrameLayout unexpectedLayout;
	/**
	 * onHeaderRefresh sets this flag, and the next response() clears it after emptying both lists.
	 */
	private boolean isRefresh = false;
	/**
	 * These values come from the server's pageinfo; onFooterRefresh advances currentPage before it
	 * asks for the next page.
	 */
	private int currentPage = 1;
	private int pageTotal = 1;
	private int totalRecords = 0;
	private ProductAdapter productAdapter;
	private VolleyHttpClient volleyHttpClient;
	private ImageLoader imageloader;

	/**
	 * Merges one page of results into the list for its source, then shows it. Page state is
	 * updated only when the page has items. An empty network page leaves the current grid as is,
	 * unless no records are counted (a pull-down reload counts afresh); in that case the
	 * empty-content view replaces it.
	 */
	private void response(Object data, int type) {
		GoodsItemList goodsItemList = (GoodsItemList) data;
		final List<GoodsItem> goodsList = goodsItemList.getGoodsList();
		if (isRefresh) {
			goodsCacheList.clear();
			goodsServerList.clear();
			// The grid learns of the cleared list at once, and the reload counts its records
			// afresh.
			totalRecords = 0;
			if (null != productAdapter) {
				productAdapter.notifyDataSetChanged();
			}
			isRefresh = false;
		}
		if (null != goodsList && !goodsList.isEmpty()) {
			PageInfo pageinfo = goodsItemList.getPageinfo();
			currentPage = pageinfo.getCurrentPage();
			pageTotal = pageinfo.getTotalPages();
			totalRecords = pageinfo.getTotalRecords();
			List<GoodsItem> responseList = null;

			switch (type) {
			case TYPE_CACHE:
				goodsCacheList.addAll(goodsList);
				responseList = goodsCacheList;
				break;
			case TYPE_NET:
				goodsServerList.addAll(goodsList);
				responseList = goodsServerList;
				break;

			default:
				break;
			}

			// The first non-empty page creates the adapter. Later pages pass the same growing
			// list, so page 1 with 10 items plus page 2 with 10 items shows 20 rows.
			if (null == productAdapter) {
				productAdapter = new ProductAdapter(this, responseList);
				gridView.setAdapter(productAdapter);
			} else {
				productAdapter.refresh(responseList);
			}

			// Pull-up loading is enabled only for multi-page results, for example when pageTotal
			// is 3.
			if (pageTotal == 1) {
				mPullToRefreshView.setBottomRefresh(false);
			} else {
				mPullToRefreshView.setBottomRefresh(true);
			}
		} else if ((null == goodsList || goodsList.isEmpty())
				&& type == TYPE_NET && totalRecords == 0) {
			mPullToRefreshView.setVisibility(View.GONE);
			super.initUnexpectedLayout(unexpectedLayout,
					R.drawable.empty_content, getString(R.string.no_goods_info));
		}
		// Progress is cancelled on every path through here, empty page or not.
		super.cancelProgress();
	}

	/**
	 * Asks for page currentPage, newest release first, G_DEFAULT_PAGECOUNT items per page, and
	 * parses the reply as a GoodsItemList.
	 */
	public void getScoreGoodsList() {
		super.showProgress();
		SearchConditionBean searchConditionBean = new SearchConditionBean();
		searchConditionBean.setToken(BaseApplication.getInstance().getmToken());
		searchConditionBean.setFunction("integration");
		searchConditionBean.setSorttype("releasetime");
		searchConditionBean.setSort("desc");
		searchConditionBean.setPagenow(currentPage);
		searchConditionBean.setPagecount(AppGrobalVars.G_DEFAULT_PAGECOUNT);

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getgoodslist");
		// The whole search bean travels as a single JSON string under the "params" key.
		params.put("params", Utils.searchBeanToJson(searchConditionBean));
		volleyHttpClient.post(url, GoodsItemList.class, null, params, this,
				this, this, true);
	}

	/**
	 * Must run after setContentView. The title comes from the "parentname" extra.
	 */
	public void initializeView() {
		imageloader = BaseApplication.getInstance().getImageLoader();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.score_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

		gridView = (GridView) findViewById(R.id.score_group_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View mView,
					int position, long id) {
				// getItemAtPosition reads from the adapter's getItem, and a null result leaves the
				// tap unhandled.
				GoodsItem goodsItem = (GoodsItem) parent
						.getItemAtPosition(position);
				if (null != goodsItem) {
					Intent intent = new Intent(ScoreProductActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("productbean", goodsItem);
					intent.putExtra("activity_type", "integralMall");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onClick(View view) {
		// Clicks are only passed on to the base class.
		super.onClick(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must exist before initializeView looks up its views; the first request then
		// asks for page 1.
		setContentView(R.layout.activity_scoreproduct);
		super.onCreate(savedInstanceState);
		initializeView();
		getScoreGoodsList();

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Both refresh animations are stopped, and the grid is hidden behind an error view whose
		// image and text come from the error's status.
		super.cancelProgress();
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout,
				Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No request is sent on the last page, for example currentPage 3 of pageTotal 3; only the
		// "no more" toast appears.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		} else {
			currentPage++;
			getScoreGoodsList();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarting at page 1 with isRefresh set makes response() empty the lists before it
		// merges the reply.
		currentPage = 1;
		isRefresh = true;
		getScoreGoodsList();
	}

	@Override
	public void onResponse(Object response) {
		// Both animations are stopped because a reply can answer either gesture.
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		response(response, TYPE_NET);
	}

	/**
	 * Holds the caller's list by reference rather than as a copy, so appended() also grows the
	 * activity's list.
	 */
	class ProductAdapter extends BaseAdapter {
		private final Context mContext;
		private List<GoodsItem> mGoodsList;

		public ProductAdapter(Context mContext, List<GoodsItem> mGoodsList) {
			this.mContext = mContext;
			this.mGoodsList = mGoodsList;
		}

		public void appended(List<GoodsItem> list) {
			mGoodsList.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mGoodsList.size();
		}

		@Override
		public GoodsItem getItem(int position) {
			return mGoodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsItem item = getItem(position);
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered, and its child views are
			// cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.score_product_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_product_picture);
				holder.mTvProductPrice = (TextView) convertView
						.findViewById(R.id.tv_product_price_delete);
				holder.mTvProductInte = (TextView) convertView
						.findViewById(R.id.tv_product_inte);
				holder.mTvProductTitle = (TextView) convertView
						.findViewById(R.id.product_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Market prices always show two decimals, for example 12.5 becomes "12.50", 0 becomes
			// "0.00" and 1234.5 becomes "1234.50".
			DecimalFormat decimalFormat = new DecimalFormat("##0.00");
			imageloader.displayImage(Utils.appendUrl(item.getImgUrl()),
					holder.imageView);
			holder.mTvProductTitle.setText(item.getName());
			holder.mTvProductInte.setText(String.valueOf(item.getIntegration())
					+ " 积分");
			// The group_good_price format string receives the two-decimal price.
			holder.mTvProductPrice.setText(String.format(
					mContext.getString(R.string.group_good_price),
					decimalFormat.format(item.getMarketPrice())));
			// Strike-through is added to the paint's other flags, anti-aliasing included.
			holder.mTvProductPrice.getPaint().setFlags(holder.mTvProductPrice.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}

		/**
		 * Replaces the list reference instead of copying it, then redraws the grid.
		 */
		public void refresh(List<GoodsItem> mGoodsList) {
			this.mGoodsList = mGoodsList;
			this.notifyDataSetChanged();
		}

		/**
		 * Caches the row's four child views so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			private ImageView imageView;
			private TextView mTvProductTitle;
			private TextView mTvProductPrice;
			private TextView mTvProductInte;
		}

	}

}

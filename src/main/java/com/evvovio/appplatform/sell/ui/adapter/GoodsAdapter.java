/*
 * Binds GoodsItem rows into product_item views showing picture, title, current price and a
 * struck-through market price, plus a cart button. The cart button does not post to the server. It
 * sends a logged-out user to UserLogin and otherwise opens ProductDetailActivity for that item.
 * addShoppingCart posts a cart request with this adapter as its success, cache and error listener,
 * so its progress dialog is closed in onResponse or onErrorResponse. The row list is the caller's
 * list by reference: refreshData swaps it and appends grows it in place.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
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

/**
 * 商品列表适配器
 */
public class GoodsAdapter extends BaseListAdapter<GoodsItem> implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
	/**
	 * Shared loader from BaseApplication; it fetches each row's picture into that row's ImageView.
	 */
	private final ImageLoader imageLoader;
	private final Context mContext;
	// 起购数量
	private final int num = 1;
	// 是否存在规格
	private final int specEmpty = 0;
	/**
	 * Held by reference, not copied, and may be null, which getCount reports as zero rows.
	 */
	private List<GoodsItem> list;
	private final VolleyHttpClient volleyHttpClient;

	public GoodsAdapter(Context context, List<GoodsItem> arrayList) {
		this.mContext = context;
		this.list = arrayList;
		this.imageLoader = BaseApplication.getInstance().getImageLoader();
		this.volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
	}
	
	/***
	 * 加入购物车
	 * 
	 * @param goodsId
	 */
	private void addShoppingCart(String goodsId) {
		// Opened here and closed only by the onResponse or onErrorResponse callbacks of the post
		// below.
		showProgress(mContext);
		// 加入购物车请求地址
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
		// Form fields sent to the cart endpoint; quantity and spec come from the fixed fields, so
		// goodsId "17" posts good_num "1" and spec_id "0".
		Map<String, String> map = new HashMap<String, String>();
		// Needs a logged-in user; with no user getLoginUser() returns null and this line throws
		// before any request is sent.
		map.put("user_id", BaseApplication.getInstance().getLoginUser().getUserid());
		map.put("token", BaseApplication.getInstance().getmToken());

		// 商品加入购物车
		map.put("operating", "add");

		// 商品id
		map.put("goodsId", goodsId);

		// 购买商品数量
		map.put("good_num", String.valueOf(num));

		// 商品规格id specEmpty
		map.put("spec_id", String.valueOf(specEmpty));

		// This adapter is passed three times, as success, cache and error listener, so the replies
		// come back to the callbacks below.
		volleyHttpClient.post(url, BaseResponse.class, null, map, this, this,
				this, false);
	}
	
	/***
	 * 追加分页
	 * 
	 * @param adapterList
	 */
	public void appends(List<GoodsItem> adapterList) {
		// With no list yet, an empty one is made so the first page can still be appended.
		if (list == null) {
			list = new ArrayList<GoodsItem>();
		}
		// adapterList must not be null. Because list may be the caller's own list object, the
		// caller's list grows too.
		list.addAll(adapterList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// An index past the end gives null rather than throwing; position 5 in a list of 5 rows
		// returns null.
		if (list.size() <= position) {
			return null;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Views are looked up only for a freshly inflated row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout commonItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
			holder.goodImg = (ImageView) commonItem.findViewById(R.id.product_picture);
			holder.goodTitle = (TextView) commonItem.findViewById(R.id.product_title);
			holder.goodPrice = (TextView) commonItem.findViewById(R.id.product_price);
			holder.marketPrice = (TextView) commonItem.findViewById(R.id.price_delete);
			holder.name = (TextView) commonItem.findViewById(R.id.product_name);
			holder.addcart = (Button) commonItem.findViewById(R.id.addcart_imageview);
			holder.state = (TextView)commonItem.findViewById(R.id.product_state);
			// OR keeps the paint's existing flags and adds strike-through; it is set once per
			// created view and stays on when that view is recycled.
			holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
			commonItem.setTag(holder);
			convertView = commonItem;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsItem item = list.get(position);
		// Two decimals always and no grouping in the pattern: 5 shows as "5.00" and 12.3 as
		// "12.30".
		DecimalFormat format = new DecimalFormat("##0.00");
		imageLoader.displayImage(Utils.appendUrl(item.getImgUrl()), holder.goodImg);
		holder.goodTitle.setText(item.getName());
		holder.goodPrice.setText(String.format(mContext.getString(R.string.group_good_price), format.format(item.getNowPrice())));
		// A zero market price hides the struck price; both branches set visibility so a recycled
		// row never keeps the previous item's state.
		if (item.getMarketPrice() != 0) {
			holder.marketPrice.setVisibility(View.VISIBLE);
			holder.marketPrice.setText(String.format(mContext.getString(R.string.group_good_price), format.format(item.getMarketPrice())));
		} else {
			holder.marketPrice.setVisibility(View.GONE);
		}
		// INVISIBLE hides the state label but keeps its space in the layout.
		holder.state.setVisibility(View.INVISIBLE);
		// A new listener replaces the old one on each bind, so a recycled button acts on the item
		// now shown.
		holder.addcart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Login is checked at click time, not at bind time, so logging in later takes
				// effect without a redraw.
				if (BaseApplication.getInstance().getLoginUser() == null) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.fisrt_logon), Toast.LENGTH_SHORT).show();
					Intent toLogin =new Intent(mContext,UserLogin.class);
					mContext.startActivity(toLogin);
				} else {
					Intent toDetail =new Intent(mContext,ProductDetailActivity.class);
					// The whole GoodsItem goes as the "productbean" extra, with "common" as
					// activity_type and isshow 1.
					toDetail.putExtra("productbean", item);
					toDetail.putExtra("activity_type", "common");
					toDetail.putExtra("isshow",1);
					mContext.startActivity(toDetail);
				}
				

			}
		});
		return convertView;
	}

	/**
	 * Cached replies are ignored; the progress dialog waits for the network reply or the error.
	 */
	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// Utils.error builds the toast text from the error status and message.
		Toast.makeText(mContext,
				Utils.error(error.mStatus, mContext, error.message),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		Toast.makeText(mContext,
				mContext.getString(R.string.productdetail_buy_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void refreshData(List<GoodsItem> arrayList) {
		// Replaces the reference rather than copying, then redraws all rows.
		this.list = arrayList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView goodImg;
		private TextView goodTitle;
		private TextView goodPrice;
		private TextView marketPrice;
		private TextView name;
		private TextView state;
		private Button addcart;
	}
}

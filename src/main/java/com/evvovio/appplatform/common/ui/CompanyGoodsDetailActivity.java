/*
 * Product detail screen. init binds the views and the settle button, then requests the product
 * named by the productId extra. The activity is its own cache, success and error listener.
 * onResponse fills in the name, price, time, brand, image gallery and HTML introduction. A failed
 * request or a product id of 0 replaces the content with an empty-state view. productDetail, set
 * by the latest response, is what the settle button forwards to the price enquiry screen.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ProductDetail;
import com.evvovio.appplatform.common.bean.ProductDetailResult;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyGoodsDetailActivity extends BaseActivity implements
		View.OnClickListener, Response.CacheListener<Object>, Response.Listener<Object>,
		Response.ErrorListener {
	private FrameLayout unexpected;
	private LinearLayout homeLayout;
	private RelativeLayout preLayout;
	private RelativeLayout nextLayout;
	private RelativeLayout bannerBottom;
	private TextView preName;
	private TextView nextName;
	private TextView goodsName;
	private TextView imageTitle;
	private ViewPager viewPager;
	private ImageLoader imageLoader;
	private CirclePageIndicator indicator;
	private ScrollView scroll;
	private TextView createTime;
	private TextView brandName;
	private TextView nowPrice;
	private TextView marketPrice;
	private Button productSettle;
	private WebView goodsDes;
	/**
	 * Last product received; null until onResponse runs, and read by the settle button's click
	 * handler.
	 */
	private ProductDetail productDetail;
	private LinearLayout colnumOne;
	private LinearLayout colnumTwo;
	private LinearLayout colnumThree;
	private Intent intent;
	/**
	 * Created for the first non-empty atlas and reused for later ones.
	 */
	private ImageAdapterTwo imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.company_goods_detail);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		init();
	}

	@Override
	public void onCacheResponse(Object objresult) {
		cancelProgress();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any failure shows a toast and puts the empty-state view in place of the content.
		cancelProgress();
		showToast(R.string.not_product_info);
		setUnexpectedView(R.drawable.empty_content,
				getString(R.string.not_product_info));
	}

	@Override
	public void onResponse(Object objresult) {
		cancelProgress();
		// Content is made visible before the product is checked, so the id check below can hide it
		// again.
		homeLayout.setVisibility(View.VISIBLE);
		super.setTitleText(R.string.product_detail);
		productDetail = ((ProductDetailResult) objresult).getProductInfo();
		// An id of 0 shows the empty-state view, but the fields below are still filled afterwards.
		if (0 == productDetail.getProductId()) {
			showToast(R.string.not_product_info);
			setUnexpectedView(R.drawable.empty_content,
					getString(R.string.not_product_info));
		}

		// A null or zero price shows a fixed text label instead of a number.
		if (productDetail.getNowPrice() == null
				|| productDetail.getNowPrice().doubleValue() == 0.00) {
			nowPrice.setText("面议");
		} else {
			// Formats with two decimals and at least one integer digit, so 12.5 becomes 12.50 and
			// 0.5 becomes 0.50; the result goes into the group_good_price string.
			DecimalFormat decimalFormat = new DecimalFormat("##0.00");
			nowPrice.setText(String.format(
					getString(R.string.group_good_price),
					decimalFormat.format(productDetail
							.getNowPrice())));
		}

		// The gallery is built only when the atlas has at least one image.
		if (productDetail.getAtlas().size() > 0) {
			addHeadView(productDetail.getAtlas());
		}
		goodsName.setText(productDetail.getProductName());

		createTime.setText(productDetail.getCreateTime());
		brandName.setText(productDetail.getBrandName());
		// The market price view is filled with the value of getClikNum, converted to text.
		marketPrice.setText(String.valueOf(productDetail.getClikNum()));
		// The introduction is loaded as HTML data with no base URL, so relative links in it have
		// nothing to resolve against.
		goodsDes.loadDataWithBaseURL(null, productDetail.getIntroduction(),
				"text/html", "UTF-8", null);
	}

	private void getProductDetail() {
		showProgress(true);
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getProductDetail");
		Map<String, String> params = new HashMap<String, String>();
		// Defaults to 0 if the productId extra is absent.
		params.put("productId", String.valueOf(intent.getIntExtra("productId", 0)));
		// Uses get rather than getWithoutCache and passes this activity as the cache, success and
		// error listener.
		BaseApplication.getInstance().getVolleyHttpClient()
				.get(url, ProductDetailResult.class, null, this, this, this, params);
	}

	/**
	 * 显示异常视图
	 * 
	 * @param picid
	 * @param tip
	 */
	private void setUnexpectedView(int picid, String tip) {
		// Hides the whole content layout, not only the product fields.
		homeLayout.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpected, picid, tip);
	}

	public void addHeadView(final List<String> imageUrl) {
		// The first call builds the adapter and wires the indicator; later calls only replace the
		// adapter's image list.
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapterTwo(this, imageUrl,
					viewPager);
			viewPager.setAdapter(imageAdapter);
			// Keeps every image page alive off-screen; for example, 4 images give a limit of 4.
			viewPager.setOffscreenPageLimit(imageUrl.size()); // 缓存区大小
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
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			imageAdapter.refreshDatas(imageUrl);
		}
		// Runs for both the new and the reused adapter, with the current image count.
		Utils.refresh(viewPager, imageUrl.size());
	}

	public void init() {
		// Stored so getProductDetail can read the productId extra.
		intent = getIntent();
		imageLoader = BaseApplication.getInstance().getImageLoader();
		homeLayout = (LinearLayout) findViewById(R.id.home_layout);
		unexpected = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		goodsName = (TextView) findViewById(R.id.goods_name);
		bannerBottom = (RelativeLayout) findViewById(R.id.list_banner_bottom);
		imageTitle = (TextView) findViewById(R.id.list_banner_title);
		viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
		scroll = (ScrollView) findViewById(R.id.scrollview);
		scroll.requestChildFocus(viewPager, null);
		createTime = (TextView) findViewById(R.id.create_time);
		brandName = (TextView) findViewById(R.id.brand_name);
		nowPrice = (TextView) findViewById(R.id.now_price);
		marketPrice = (TextView) findViewById(R.id.market_price);
		productSettle = (Button) findViewById(R.id.product_settle);
		goodsDes = (WebView) findViewById(R.id.goods_des);
		colnumOne = (LinearLayout) findViewById(R.id.colnum_one);
		colnumTwo = (LinearLayout) findViewById(R.id.colnum_two);
		colnumThree = (LinearLayout) findViewById(R.id.colnum_three);
		// The banner title strip is hidden on this screen.
		bannerBottom.setVisibility(View.GONE);
		// The indicator spans the full width and sits centred at the bottom with a 5-pixel bottom
		// margin; the rules are added to the same params object after it has been assigned.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicator.setLayoutParams(lp);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 0, 5);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		productSettle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						CompanyGoodsDetailActivity.this,
						CompanyGoodsPriceAskActivity.class);
				// Copies the id, name, first atlas image if there is one, and type from the last
				// loaded product.
				intent.putExtra("productId", productDetail.getProductId());
				intent.putExtra("productName", productDetail.getProductName());
				if (productDetail.getAtlas().size() > 0) {
					intent.putExtra("litpic", productDetail.getAtlas().get(0));
				}
				intent.putExtra("productType", productDetail.getProductType());
				startActivity(intent);
			}
		});

		// Sent last, after every view is bound, because the response callbacks write into those
		// views.
		getProductDetail();
	}
}

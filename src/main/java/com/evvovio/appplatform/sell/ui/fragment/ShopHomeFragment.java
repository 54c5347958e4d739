/*
 * Shows the shop home page: a list of the newest goods under a header holding a banner pager, a
 * search box and five module shortcuts. onCreateView sets up the title bar from the theme, then
 * requestNew asks the server for the home data with this fragment as every listener. A cache hit
 * only stores the result and its goods list; onResponse builds the header and list adapter from
 * fresh data, and onErrorResponse builds them from the stored cache when there is one or shows the
 * error layout otherwise. Item taps and header clicks open other shop screens through intents.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.sell.bean.Banner;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.ShopHomeResult;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.ScoreProductActivity;
import com.evvovio.appplatform.sell.ui.SeckillActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.appplatform.sell.ui.adapter.GoodsAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ImageAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeFragment extends HomeFragment implements View.OnClickListener, Response.Listener<Object>,
                Response.CacheListener<Object>, Response.ErrorListener {
        /*轮播图*/
        private List<Banner> banners = new ArrayList<Banner>();
        /*ViewPager*/
        private ViewPager pager;
        /*分页指示器 */
        private CirclePageIndicator indicator;
        /*单个首页布局*/
        private FrameLayout bannerLayout;
        /**
         * Result from the cache callback, kept only so onErrorResponse can rebuild the page from
         * it when the network request fails.
         */
        private ShopHomeResult cachedResult;
        /*最新商品*/
        private List<GoodsItem> newest = new ArrayList<GoodsItem>();
        /*搜索编辑框对象*/
        private EditText searchKey;
        /*搜索关键字*/
        public static String TEXTKEY = "";

        private ListView listView;
        /**
         * Recreated on each onResponse or cache fallback around the current newest list.
         */
        private GoodsAdapter adapter;
        private ImageLoader imageLoader;
        private ImageAdapter imgAdapter;

        /**
         * 刷新界面
         * @param shopHomeResult
         */
        private void initControl(ShopHomeResult shopHomeResult) {
                // Every call inflates a fresh header, wires its clicks to this fragment's onClick
                // and adds it to the ListView.
                View head = LayoutInflater.from(getActivity()).inflate(R.layout.shop_home_head, null);
                // 单个首页布局
                bannerLayout = (FrameLayout) head.findViewById(R.id.fl);
                searchKey = (EditText) head.findViewById(R.id.et_search_key);
                head.findViewById(R.id.search_btn).setOnClickListener(this);// 搜索按钮
                head.findViewById(R.id.tv_goods_more).setOnClickListener(this);
                // The five module shortcuts share the fragment's onClick, which tells them apart
                // by view id.
                for (int id : new int[]{R.id.home_module_item_1, R.id.home_module_item_2, R.id.home_module_item_3,
                                R.id.home_module_item_4, R.id.home_module_item_5}) {
                        head.findViewById(id).setOnClickListener(this);
                }

                // A null or empty banner list hides the whole banner frame instead of leaving an
                // empty pager.
                banners = shopHomeResult.getMiandata().getBanners();
                if (null != banners && !banners.isEmpty()) {
                        pager = (ViewPager) head.findViewById(R.id.pager);
                        indicator = (CirclePageIndicator) head.findViewById(R.id.indicator);
                        imgAdapter = new ImageAdapter(getActivity(), banners);
                        pager.setAdapter(imgAdapter);
                        // The offscreen limit equals the banner count, so the pager keeps every
                        // banner page loaded rather than only the neighbours of the current one;
                        // e.g. with 4 banners, all 4 stay attached.
                        pager.setOffscreenPageLimit(banners.size());
                        // The indicator is bound to the pager and then set to page 0, the first
                        // banner.
                        indicator.setViewPager(pager);
                        indicator.setCurrentItem(0);
                } else {
                        bannerLayout.setVisibility(View.GONE);
                }

                // Added before callers set the adapter after this method returns; older Android
                // versions refuse a header added once an adapter is set.
                listView.addHeaderView(head);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 头部视图没有对应的商品
                                if (position < 1) {
                                        return;
                                }
                                // 跳转到商品详情页
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                // Position 1 maps to newest index 0 because of the header at
                                // position 0.
                                intent.putExtra("productbean", newest.get(position - 1));
                                // Passes activity_type common; the header's seckill and flash-sale
                                // entries pass other values under the same key.
                                intent.putExtra("activity_type", "common");
                                startActivity(intent);
                        }
                });
        }

        /**
         * 请求首页数据
         */
        private void requestNew() {
                // The request goes to the mall_getappmain action of the server's Shops API, with
                // the user's token as its only parameter.
                String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getappmain");
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", BaseApplication.getInstance().getmToken());
                // This fragment is passed for all three listener arguments, so its onResponse,
                // onCacheResponse and onErrorResponse receive the outcome.
                BaseApplication.getInstance().getVolleyHttpClient().get(url, ShopHomeResult.class, this, this, this, params);
        }

        @Override
        public void onCacheResponse(Object response) {
                // Cached data is only stored here and not displayed. It is displayed only if the
                // network request fails.
                hasCache = true;
                cachedResult = (ShopHomeResult) response;
                // newest follows the cached goods here; onResponse replaces it when fresh data
                // arrives.
                newest = cachedResult.getMiandata().getGoodsList();
        }

        @Override
        public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                // 搜索按钮
                case R.id.search_btn:
                        // The key is copied into the public static TEXTKEY, and the intent carries
                        // only the search type, not the key itself.
                        TEXTKEY = searchKey.getText().toString();
                        if (!TextUtils.isEmpty(TEXTKEY)) {
                                intent = new Intent(getActivity(), SearchActivity.class);
                                intent.putExtra("searchType", AppGrobalVars.SEARCH_SHOP);
                        } else {
                                // intent stays null here, so the check at the end starts no
                                // screen.
                                Toast.makeText(getActivity(), R.string.key_not_null, Toast.LENGTH_SHORT).show();
                        }
                        break;
                case R.id.tv_goods_more:
                        // 跳转到 -->更多 新品
                        intent = new Intent(getActivity(), SellCommonListActivity.class);
                        intent.putExtra("parentname", getString(R.string.more_new));
                        intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_NEW);
                        break;
                case R.id.home_module_item_1:
                        // 团购
                        intent = new Intent(getActivity(), TuanActivity.class);
                        intent.putExtra("parentname", getString(R.string.home_module_groupon));
                        break;
                case R.id.home_module_item_2:
                        // 领优惠券
                        intent = new Intent(getActivity(), SellCommonListActivity.class);
                        intent.putExtra("parentname", getString(R.string.home_module_getcoupon));
                        intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COUPONS);
                        break;
                case R.id.home_module_item_3:
                        // 秒杀
                        intent = new Intent(getActivity(), SeckillActivity.class);
                        intent.putExtra("parentname", getString(R.string.home_module_spike));
                        intent.putExtra("activity_type", "seckill");
                        break;
                case R.id.home_module_item_4:
                        // 限时购
                        intent = new Intent(getActivity(), SeckillActivity.class);
                        intent.putExtra("parentname", getString(R.string.home_module_limitbuy));
                        intent.putExtra("activity_type", "flashSale");
                        break;
                case R.id.home_module_item_5:
                        // 积分兑换
                        intent = new Intent(getActivity(), ScoreProductActivity.class);
                        intent.putExtra("parentname", getString(R.string.home_module_score));
                        break;
                }
                // Null when the search key was empty or the view id matched no case.
                if (intent != null) {
                        startActivity(intent);
                }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.shop_home, container, false);
                imageLoader = BaseApplication.getInstance().getImageLoader();
                listView = (ListView) view.findViewById(R.id.goods_list);

                mTopLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
                mTitleText = (TextView) view.findViewById(R.id.tv_title);
                mBack = (Button) view.findViewById(R.id.btn_title_left);
                unexpected = (FrameLayout) view.findViewById(R.id.unexpected_layout);
                // Theme colours are applied only when a theme exists and its colour string is not
                // empty; otherwise the layout's own colours stay.
                if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
                        mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
                }

                /**设置标题字体颜色*/
                if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
                        mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
                }
                setLeftButton();
                setTitleText(R.string.into_store_review);

                // The request is sent each time the view is created; the list is filled later by
                // the network callbacks, not here.
                requestNew();

                return view;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
                mActivity.cancelProgress();
                if (hasCache) {
                        // The toast reports the error while the page falls back to the cached
                        // data.
                        Toast.makeText(mActivity, Utils.error(error.mStatus, getActivity(), error.message), Toast.LENGTH_SHORT).show();
                        // This falls back to the last cached result.
                        initControl(cachedResult);
                        // newest here is the cached goods list stored by onCacheResponse.
                        adapter = new GoodsAdapter(getActivity(), newest);
                        listView.setAdapter(adapter);
                } else {
                        // Without a cache, the error layout takes the place of the page content.
                        showUnexpectedLayout(error);
                }
        }

        @Override
        public void onResponse(Object response) {
                // The cast relies on requestNew asking for ShopHomeResult.class.
                ShopHomeResult shopHomeResult = (ShopHomeResult) response;
                // newest must be updated before initControl, because its item click handler reads
                // it by position.
                newest = shopHomeResult.getMiandata().getGoodsList();
                initControl(shopHomeResult);
                // The adapter is built over the same list the item click handler reads, so after
                // the one-row header offset their positions match.
                adapter = new GoodsAdapter(getActivity(), newest);
                listView.setAdapter(adapter);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
        }
}

/*
 * Shows a grid of brands. They come from the application's per-page cache when page 1 is stored
 * there, and from the server otherwise. A tapped brand opens a product list filtered to that brand
 * when the screen was launched with list type 103; in any other case, the brand is returned to the
 * caller and the screen closes. A successful reply appends its brands, stores that page in the
 * application cache and redraws the grid. A refused reply or a network error shows a toast and
 * closes the screen.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.BrandsResponse;
import com.evvovio.appplatform.sell.bean.GoodBrand;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedListActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {

    private GridView listView;
    private ImageLoader imageLoader;
    /**
     * Replaced by the cache lookup in initControlView, which may be null. The adapter reads this
     * field on every call, so a replacement is seen at once.
     */
    private List<GoodBrand> brands = new ArrayList<GoodBrand>();
    private int pageNow = 1;
    private int totalPage = 0;
    private BrandAdapter brandAdapter;
    private VolleyHttpClient volleyHttpClient;
    private boolean canLoadFooter = false;

    // lifecycle----------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.common_selected);
        super.onCreate(savedInstanceState);
        super.setLeftButton();
        // Runs first because initControlView uses the grid view and the HTTP client.
        initializeView();
        initControlView();
    }

    // private------------------------------------------------------------------
    private void bindAdapter() {
        brandAdapter = new BrandAdapter(this);
        listView.setAdapter(brandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Read from the launching intent on each tap. A missing extra defaults to 0, which
                // takes the return path.
                int listType = getIntent().getIntExtra("common_listview_type", 0);
                if (listType == 103) {
                    intent.setClass(SelectedListActivity.this, SellCommonListActivity.class);
                    intent.putExtra("common_listview_type", 103);
                    intent.putExtra("brandId", brands.get(position).getId());
                    intent.putExtra("parentname", brands.get(position).getName());
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandbean", brands.get(position));
                    intent.putExtras(bundle);
                    // The caller receives result code 10002, with the chosen brand serialized
                    // under "brandbean".
                    setResult(10002, intent);
                    finish();
                }
            }
        });
    }

    private void loadDataFromNet() {
        Map<String, String> params = new HashMap<String, String>();
        String urlString = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getbrandlist");
        Log.d("URL", urlString);
        params.put("token", BaseApplication.getInstance().getmToken());
        // Both paging fields are sent empty.
        params.put("pageRecords", "");
        params.put("currentPage", "");
        // Registers this activity for the network reply, the cached reply and errors.
        // onCacheResponse is empty, so only the network reply fills the grid.
        volleyHttpClient.get(urlString, BrandsResponse.class, this, this, this, params);
    }

    public void initControlView() {
        if (getIntent() != null) {
            super.setTitleText(getIntent().getStringExtra("parentname"));
            imageLoader = BaseApplication.getInstance().getImageLoader();
            // Page 1 is looked up under the key "1", the same key form setBrandsList uses with
            // pageNow.
            brands = BaseApplication.getInstance().getBrandsList(String.valueOf(1));
            // The adapter is bound before the data is known; getCount returns 0 while brands is
            // null.
            bindAdapter();
            if (brands != null && brands.size() > 0) {
                brandAdapter.notifyDataSetChanged();
            } else {
                showProgress();
                loadDataFromNet();
            }
        }
    }

    public void initializeView() {
        listView = (GridView) findViewById(R.id.gridview);
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
    }

    @Override
    public void onCacheResponse(Object rawData) {
    }

    @Override
    public void onResponse(Object rawData) {
        cancelProgress();
        BrandsResponse response = (BrandsResponse) rawData;
        if (1 == response.getResult()) {
            List<GoodBrand> pageBrands = response.getBrandslist();
            // The cache lookup may have left this null.
            if (brands == null) {
                brands = new ArrayList<GoodBrand>();
            }
            brands.addAll(pageBrands);
            totalPage = response.getPageinfo().getTotalRecords();
            pageNow = response.getPageinfo().getCurrentPage();
            // Only this reply's rows are stored, under their page number, so a later opening finds
            // page 1 without a request.
            BaseApplication.getInstance().setBrandsList(String.valueOf(pageNow), pageBrands);
            brandAdapter.notifyDataSetChanged();
        } else {
            canLoadFooter = false;
            // A refused list is told and closes the screen, as a load error does.
            showToast(R.string.net_dataisnull);
            finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        showToast(Utils.error(error.mStatus,this, error.message));
        finish();
    }

    class BrandAdapter extends BaseAdapter {

        private final Context context;

        public BrandAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {
            // Null while the cache held nothing and no reply has arrived.
            return brands == null ? 0 : brands.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            ViewHolder holder;
            // Rows are reused by the grid, so views are looked up only on first inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.brand_view, null);
                holder.brandItem = (LinearLayout) convertView.findViewById(R.id.brand_item);
                holder.brandImg = (ImageView) convertView.findViewById(R.id.brand_image);
                holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GoodBrand brand = brands.get(position);
            // The icon path is prefixed with the server address before loading.
            String imageurl = Utils.appendUrl(brand.getIcon());
            imageLoader.displayImage(imageurl, holder.brandImg);
            holder.brandName.setText(brand.getName());

            return convertView;
        }

        class ViewHolder {
            private LinearLayout brandItem = null;
            private ImageView brandImg = null;
            private TextView brandName = null;
        }
    }

}

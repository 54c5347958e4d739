/*
 * Shows a paged list of offers of one activity type, with pull-down refresh and pull-up paging.
 * Each request sends the type, a fixed popularity-descending sort, the token and currentPage; each
 * non-empty reply is appended and its page info overwrites the page counters. isRefresh marks a
 * pull-down in flight: it blocks further pulls and makes the next reply clear the list before
 * adding. Tapping a row hands that offer and the type to GrouponSummaryActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.BenefitActivitiesResult;
import com.evvovio.appplatform.sell.bean.SortType;
import com.evvovio.appplatform.sell.view.BigImageNameView;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购列表: paged group-buy offers, each row a big picture with the name, the group price and the
 * struck local price. A row opens GrouponSummaryActivity.
 */
public class TuanActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private FrameLayout unexpectedLayout;
    private final List<BenefitActivities> mActivityList = new ArrayList<BenefitActivities>();
    private TuanAdapter adapter;
    /**
     * Page to request, counting from 1; set from the server's page info after each non-empty
     * reply.
     */
    private int currentPage = 1;
    /**
     * Starts at 1, so pull-up paging is refused until a reply reports more pages.
     */
    private int pageTotal = 1;
    /**
     * Stays 0 until a non-empty reply; tells "nothing at all" apart from an empty later page.
     */
    private int totalRecords = 0;
    /**
     * True from a pull-down until its reply or error arrives.
     */
    private boolean isRefresh = false;
    /**
     * The mall home sends only "parentname", so the type falls back to groupPurchase.
     */
    private String activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seckill);
        super.onCreate(savedInstanceState);
        activityType = getIntent().getStringExtra("activity_type");
        if (activityType == null) {
            activityType = "groupPurchase";
        }
        super.setLeftButton();
        super.setTitleText(getIntent().getStringExtra("parentname"));

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.groupon_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TuanActivity.this, GrouponSummaryActivity.class);
                // Adapter positions are indexes into mActivityList, so the tapped row's offer
                // object itself is passed as an extra.
                intent.putExtra("activity_body", mActivityList.get(position));
                intent.putExtra("activity_type", activityType);
                startActivity(intent);
            }
        });
        getTuanGoodsInfo();
    }

    private void getTuanGoodsInfo() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getminutedealslist");
        Map<String, String> params = new HashMap<String, String>();
        // The activity type goes in "operating", so one endpoint serves whichever type the intent
        // asked for.
        params.put("operating", activityType);
        params.put("sorttype", SortType.popularity.toString());
        params.put("sort", SortType.desc.toString());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("currentPage", String.valueOf(currentPage));
        super.showProgress();
        // Fetched without cache, so a pull-down always gets fresh data.
        BaseApplication.getInstance().getVolleyHttpClient().getWithoutCache(url, BenefitActivitiesResult.class,
                null, this, null, this, params);
    }

    /**
     * Both indicators are completed whichever gesture started the request, since the handlers
     * don't record which one it was.
     */
    private void completeRefresh() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A second pull-down while one is in flight is ignored; a new pull-down always starts
        // again at page 1.
        if (!isRefresh) {
            currentPage = 1;
            isRefresh = true;
            getTuanGoodsInfo();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With pageTotal 3, currentPage 3 gets the "no more" toast while currentPage 2 goes on to
        // request page 3.
        if (pageTotal == 1 || currentPage == pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(R.string.no_more_page);
            return;
        }
        // The page moves ahead before the request; a successful reply then sets it to the page the
        // server reports.
        ++currentPage;
        getTuanGoodsInfo();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        completeRefresh();
        // Clearing the flag lets a new pull-down start; the rows already loaded are kept.
        isRefresh = false;
        super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, this, error.message));
    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        completeRefresh();
        // Old rows are dropped only when the refresh reply arrives, so the list stays on screen
        // while it loads.
        if (isRefresh) {
            mActivityList.clear();
            isRefresh = false;
        }
        BenefitActivitiesResult data = (BenefitActivitiesResult) response;
        List<BenefitActivities> actlist = data.getActlist();
        if (actlist != null && !actlist.isEmpty()) {
            mActivityList.addAll(actlist);
            PageInfo pageinfo = data.getPageinfo();
            currentPage = pageinfo.getCurrentPage();
            pageTotal = pageinfo.getTotalPages();
            totalRecords = pageinfo.getTotalRecords();
            // The adapter is created on the first page that has data and only notified after that.
            if (adapter == null) {
                adapter = new TuanAdapter(this);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (totalRecords == 0) {
            mPullToRefreshView.setVisibility(View.GONE);
            super.initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content, getString(R.string.no_goods_info));
        }
    }

    /**
     * 团购列表适配器
     */
    class TuanAdapter extends BaseAdapter {
        private final Context mContext;
        /**
         * Two decimals with at least one integer digit: 99 is shown as "99.00".
         */
        private final DecimalFormat df = new DecimalFormat("##0.00");

        TuanAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mActivityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mActivityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_tuan_item, null);
                holder.bigImage = (BigImageNameView) convertView.findViewById(R.id.big_image_view);
                holder.nowPrice = (TextView) convertView.findViewById(R.id.tv_product_shop);
                holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_product_market);
                // The strike-through flag is OR-ed in, so the paint's other flags are kept; it is
                // set once, when the row is inflated.
                holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BenefitActivities group = mActivityList.get(position);
            holder.bigImage.setData(group);
            // Both prices use the same string: the group price as the current price and the local
            // price struck through below it.
            holder.nowPrice.setText(getString(R.string.group_good_price, df.format(group.getActivityPrice())));
            holder.marketPrice.setText(getString(R.string.group_good_price, df.format(group.getLocalPrice())));
            return convertView;
        }

        class ViewHolder {
            private BigImageNameView bigImage;
            private TextView nowPrice;
            private TextView marketPrice;
        }
    }
}

/*
 * Shows a paged list of timed sale offers from the server, with pull-down reload, pull-up loading
 * of the next page, and a countdown on each row that updates every second. getSeckillGoodsInfo
 * sends each request. onResponse or onErrorResponse then closes the refresh spinners and either
 * merges the page into mActivityList for SeckillAdapter or shows the empty or error layout. Once
 * the first non-empty page arrives, a Timer posts a message every second to a Handler, so the
 * adapter redraws on the main thread and each row recomputes its state from the current time.
 * onDestroy cancels that timer.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.BenefitActivitiesResult;
import com.evvovio.appplatform.sell.bean.SortType;
import com.evvovio.appplatform.sell.utils.SalesPromote;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SeckillActivity extends BaseActivity implements Handler.Callback, Response.Listener<Object>, Response.ErrorListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Message code that PromotionalCountdown sends and handleMessage matches to redraw the list.
     */
    private static final int HANDLER_TAG = 100;

    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;

    private FrameLayout unexpectedLayout;
    /**
     * Every page request is sorted by popularity, descending.
     */
    private final String sortType = SortType.popularity.toString();
    private final String sort = SortType.desc.toString();
    /**
     * The adapter shows this list itself; pages are appended to it, and it is cleared when a
     * reload's reply arrives.
     */
    private final List<BenefitActivities> mActivityList = new ArrayList<BenefitActivities>();
    private ImageLoader imageloader;
    /**
     * Page to request next. Each non-empty reply overwrites it with the server's current page.
     */
    private int currentPage = 1;
    /**
     * Starts at 1, so a pull-up does nothing until a reply reports more pages.
     */
    private int pageTotal = 1;
    /**
     * Record total from the last non-empty page; while it is zero, a reply without rows shows the
     * empty view.
     */
    private int totalRecords = 0;
    /**
     * True while a pull-down reload is in flight. It makes the next response replace the list
     * instead of appending to it, and it blocks a second header refresh until that response or
     * an error arrives.
     */
    public boolean isRefresh = false;
    private SeckillAdapter adapter;

    private VolleyHttpClient volleyHttpClient;
    /**
     * Read from the launching intent, sent as "operating" with each request and passed on to the
     * detail screen.
     */
    private String activityType;

    private Timer timer;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seckill);
        super.onCreate(savedInstanceState);
        imageloader = BaseApplication.getInstance().getImageLoader();

        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        activityType = getIntent().getStringExtra("activity_type");


        super.setLeftButton();
        super.setTitleText(getIntent().getStringExtra("parentname"));

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer ends the per-second messages to mHandler once the screen is gone.
        if (timer != null) {
            timer.cancel();//将原任务从队列中移除
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Requests the page held in currentPage, bypassing the cache so each pull reaches the server.
     * The reply is parsed as BenefitActivitiesResult and comes back to this activity's onResponse
     * or onErrorResponse.
     */
    private void getSeckillGoodsInfo() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getminutedealslist");

        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", activityType);
        params.put("sorttype", sortType);
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("sort", sort);
        params.put("currentPage", String.valueOf(currentPage));
        super.showProgress();
        volleyHttpClient.getWithoutCache(url, BenefitActivitiesResult.class, null, this, null, this, params);
    }

    private void initViews() {
        // Created on the main thread, so handleMessage runs there even though the timer posts from
        // its own thread.
        mHandler = new Handler(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.groupon_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        mListView = (ListView) findViewById(R.id.listview);
        unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

        // A tapped row's position indexes mActivityList directly, because this list view has no
        // header rows added.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeckillActivity.this, GrouponSummaryActivity.class);
                intent.putExtra("activity_body", mActivityList.get(position));
                intent.putExtra("activity_type", activityType);
                startActivity(intent);
            }
        });

        // The first page loads as soon as the views are wired.
        getSeckillGoodsInfo();
    }

    /**
     * Both spinners are closed, since either pull may have started the request.
     */
    public void completeRefresh() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean result = false;
        switch (message.what) {
            case HANDLER_TAG:
                adapter.refresh(mActivityList);
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        completeRefresh();
        // A failed reload is over too, so the next pull can reload again.
        isRefresh = false;
        // The status code picks the error image and message for the placeholder layout.
        super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (pageTotal == 1 || currentPage == pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(R.string.no_more_page);
            return;
        }
        ++currentPage;
        getSeckillGoodsInfo();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Further pulls are ignored while a reload is in flight.
        if (!isRefresh) {
            currentPage = 1;
            isRefresh = true;
            getSeckillGoodsInfo();
        }
    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        completeRefresh();
        if (isRefresh) {
            mActivityList.clear();
            // The list learns of the cleared rows at once, and the reload counts its records
            // afresh, so an empty reply shows the empty view.
            totalRecords = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isRefresh = false;
        }
        mPullToRefreshView.setVisibility(View.VISIBLE);
        // An error shown by an earlier reply gives way; an empty list shows its view again below.
        unexpectedLayout.setVisibility(View.GONE);
        mPullToRefreshView.onFooterRefreshComplete();

        BenefitActivitiesResult data = (BenefitActivitiesResult) response;
        List<BenefitActivities> actlist = data.getActlist();
        if (actlist != null && !actlist.isEmpty()) {
            // Appended after the clear above, so page 1 of a reload replaces the old rows.
            mActivityList.addAll(actlist);

            PageInfo pageinfo = data.getPageinfo();
            // The server's page number replaces the local counter, so the next pull-up asks for
            // the page after it.
            currentPage = pageinfo.getCurrentPage();
            pageTotal = pageinfo.getTotalPages();
            totalRecords = pageinfo.getTotalRecords();

            // The adapter is made on the first non-empty page; later pages only notify it.
            if (adapter == null) {
                adapter = new SeckillAdapter(this, mActivityList);
                mListView.setAdapter(adapter);
            } else {
                adapter.refresh(mActivityList);
            }

            // One one-second countdown for the list, however many pages load.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new PromotionalCountdown(), 0, 1000);
            }

        } else if ((actlist == null || actlist.isEmpty()) && totalRecords == 0) {
            mPullToRefreshView.setVisibility(View.GONE);
            super.initUnexpectedLayout(unexpectedLayout, R.drawable.empty_content, getString(R.string.no_goods_info));
        }

    }

    /**
     * List item适配器
     */
    class SeckillAdapter extends BaseAdapter {
        private final Context mContext;
        private List<BenefitActivities> mList;
        /**
         * Holder of the row bound most recently; the status callbacks in getView write to it.
         */
        private ViewHolder viewHolder;
        /**
         * Countdown text chosen by one branch in getView and written to the row at its end.
         */
        private String feedback;

        public SeckillAdapter(Context context, List<BenefitActivities> mlist) {
            this.mContext = context;
            this.mList = mlist;
        }

        /**
         * Gray style for ended offers: hides the status label and grays both the countdown and the
         * button.
         */
        private void switchGrayStatus(ViewHolder viewHolder) {
            if (viewHolder.mTvStill != null) {
                viewHolder.mTvStill.setVisibility(View.GONE);
            }
            viewHolder.mTvStatus.setVisibility(View.GONE);
            viewHolder.mTvCountDown.setTextColor(getResources().getColor(R.color.gray_999999));
            viewHolder.mPurchase.setBackgroundColor(getResources().getColor(R.color.gray_999999));
        }

        /**
         * Highlighted style; callers set the button's clickability afterwards.
         */
        private void switchLightStatus(ViewHolder viewHolder) {
            viewHolder.mTvStatus.setVisibility(View.VISIBLE);
            viewHolder.mTvCountDown.setTextColor(getResources().getColor(R.color.red));
            viewHolder.mPurchase.setBackgroundResource(R.drawable.btn_big_default);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final BenefitActivities group = (BenefitActivities) getItem(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent; the row is attached by the list itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_seckill_item, null);

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_image);
                viewHolder.mTvProductTitle = (TextView) convertView.findViewById(R.id.tv_product_name);
                viewHolder.mTvNowPrice = (TextView) convertView.findViewById(R.id.tv_product_shop);
                viewHolder.mTvMarketPrice = (TextView) convertView.findViewById(R.id.tv_product_market);
                viewHolder.mPurchase = (LinearLayout) convertView.findViewById(R.id.btn_purchase);
                viewHolder.mTvCountDown = (TextView) convertView.findViewById(R.id.tv_count_down);
                viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // When there is no image path, the URL is left empty instead of being prefixed with
            // the server address.
            String imageurl = !TextUtils.isEmpty(group.getGoodsImg()) ? Utils.appendUrl(group.getGoodsImg()) : "";
            // Two decimals and at least one integer digit, e.g. 12.5 becomes "12.50" and 0.5
            // becomes "0.50".
            DecimalFormat df = new DecimalFormat("##0.00");
            imageloader.displayImage(imageurl, viewHolder.imageView);

            viewHolder.mTvProductTitle.setText(group.getGoodsName());
            viewHolder.mTvNowPrice.setText(String.format(getString(R.string.group_good_price), df.format(group.getActivityPrice())));
            viewHolder.mTvMarketPrice.setText(String.format(getString(R.string.group_good_price), df.format(group.getLocalPrice())));
            // OR keeps the paint's other flags while striking through the market price.
            viewHolder.mTvMarketPrice.getPaint().setFlags(viewHolder.mTvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Set on every bind, so a reused row opens the item at its current position. The
            // "isshow" extra sets a button tap apart from a row tap.
            viewHolder.mPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SeckillActivity.this, GrouponSummaryActivity.class);
                    intent.putExtra("activity_body", mActivityList.get(position));
                    intent.putExtra("activity_type", activityType);
                    intent.putExtra("isshow", 1);
                    startActivity(intent);
                }
            });

            // A state of 0 shows the offer as finished without looking at its times.
            if (group.getState() == 0) {
                switchGrayStatus(viewHolder);
                viewHolder.mPurchase.setClickable(false);
                feedback = getString(R.string.sales_promote_finished);
            } else {
                // 当前时间
                final Date currDate = new Date(System.currentTimeMillis());
                final String startTime = group.getStartTime();
                final String endTime = group.getEndTime();
                // Exactly one of the three callbacks below sets this row's style, its clickability
                // and the feedback text.
                SalesPromote.monitorTimer(currDate, startTime, endTime, new SalesPromote.OnTimerStatusChangeListener() {

                    @Override
                    public void onUnbegin() {
                        switchLightStatus(viewHolder);
                        // Replaces the background switchLightStatus just set, so an offer that has
                        // not begun has a lit countdown but a disabled button.
                        viewHolder.mPurchase.setBackgroundDrawable(getResources().getDrawable(R.drawable.big_gray_button_disable));
                        viewHolder.mPurchase.setClickable(false);
                        viewHolder.mTvStatus.setText(R.string.sales_promote_start);
                        // Counts down to the start time.
                        feedback = SalesPromote.calculateTime(currDate, startTime);
                    }

                    @Override
                    public void onStarting() {
                        switchLightStatus(viewHolder);
                        viewHolder.mPurchase.setClickable(true);
                        viewHolder.mTvStatus.setText(R.string.sales_promote_end);
                        // Counts down to the end time.
                        feedback = SalesPromote.calculateTime(currDate, endTime);
                    }

                    @Override
                    public void onFinished() {
                        switchGrayStatus(viewHolder);
                        viewHolder.mPurchase.setBackgroundDrawable(getResources().getDrawable(R.drawable.big_gray_button_disable));
                        viewHolder.mPurchase.setClickable(false);
                        feedback = getString(R.string.sales_promote_finished);
                    }

                });
            }
            // The timer redraws the list every second, so this text ticks down.
            viewHolder.mTvCountDown.setText(feedback);

            return convertView;
        }

        /**
         * The activity passes its own list here, so this mainly triggers a redraw.
         */
        public void refresh(List<BenefitActivities> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void refreshData(List<BenefitActivities> list) {
            mList = list;
            notifyDataSetChanged();
        }

        class ViewHolder {
            private ImageView imageView;
            private TextView mTvProductTitle;
            private TextView mTvNowPrice;
            private TextView mTvMarketPrice;
            private LinearLayout mPurchase;
            private TextView mTvCountDown;
            private TextView mTvStill;
            private TextView mTvStatus;
        }
    }

    /**
     * Runs on the timer's background thread, so it only posts a message instead of touching views.
     */
    class PromotionalCountdown extends TimerTask {

        @Override
        public void run() {
            // Takes a message from the shared pool instead of allocating one each second.
            Message message = Message.obtain();
            message.what = HANDLER_TAG;
            mHandler.sendMessage(message);
        }
    }
}

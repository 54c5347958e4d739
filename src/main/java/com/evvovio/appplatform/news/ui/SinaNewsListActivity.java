/*
 * Shows a paged list of articles for one category, with an optional slide banner above it, loaded
 * from the server through Volley. onCreate binds the views and sends the first request.
 * requestDataSource builds the query from the launching intent and the current page, and the reply
 * comes back to this activity in onResponse or onErrorResponse. A successful reply goes through
 * response, filledData and setPageInfo, which store the paging numbers, and then setCommonAdapter,
 * which appends the rows to a list held by one adapter built on first use. Pull-down restarts at
 * page 1 and marks the lists for clearing, and pull-up asks for the next page; currentPage,
 * pageTotal and totalRecords are state that these handlers share.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvovio.adssdk.appinfo.SystemSetting;
import com.evvovio.adssdk.init.AppConfigure;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.bean.ArticleListV2;
import com.evvovio.appplatform.news.bean.ArticleResultV2;
import com.evvovio.appplatform.news.ui.adapter.SinaNewsItemAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表页
 * 
 */
public class SinaNewsListActivity extends BaseActivity implements Response.Listener<Object>,
        Response.ErrorListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener {
    //当前页，默认为1
    private int currentPage = 1;
    //列表数据
    private final List<Object> generalListServer = new ArrayList<Object>();
    /**
     * Each list grows by one page for each nonempty reply of its type, and is cleared only when a
     * pull-down refresh brings replacement rows.
     */
    private final List<Object> generalListCache = new ArrayList<Object>();
    private final static int TYPE_CACHE = 1;
    private final static int TYPE_NET = 2;
    /**
     * pageTotal and totalRecords come from the server's page info. While pageTotal is 1 the
     * pull-up footer is off, and while totalRecords is 0 an empty or failed reply replaces the
     * list with a full-page message.
     */
    private int pageTotal = 1;
    private int typeId;
    private String topTitle;
    private String navId;
    /**
     * Built once by reflection from the adapter class passed to setCommonAdapter; after that it
     * only receives new data.
     */
    private BaseListAdapter listAdapter;
    private MyListView sinaNewsListView;
    private int totalRecords = 0;
    private List<Banner> bannerList;
    private ImageAdapter imageAdapter;
    private VolleyHttpClient volleyHttpClient;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Intent intent;
    private FrameLayout unexpectedLayout;
    private PullToRefreshView mPullToRefreshView;
    private final String ordertype = "desc";
    private PageInfo pageinfo;
    private FrameLayout bannerLayout;
    /**
     * Set by pull-down refresh and cleared by setCommonAdapter once the replacement rows arrive.
     */
    private boolean isRefresh = false;
    private TextView imageTitle;
    private int lastPage = 0;
    private ThemeStyle themeStyle;

    /**
     * 刷新完成
     */
    private void completeRefresh() {
        // Both header and footer are ended because the reply handlers do not track which pull
        // started the request.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * 数据绑定
     *
     * @param beanList   集合
     * @param clazz      适配器类
     * @param type       数据来源
     * @param strEmptyId 无数据提示文字
     */
    private void filledData(List<?> beanList, Class<?> clazz, int type, int strEmptyId) {
        // Paging numbers are applied first, so the empty check below sees totalRecords from this
        // reply when the reply has page info.
        setPageInfo(pageinfo);
        //数据为空
        if (beanList.isEmpty()) {
            //无数据页显示
            if (type == TYPE_NET && totalRecords == 0) {
                // Only a network reply with no records at all shows the empty page. An empty later
                // page, such as page 4 of 3, leaves the rows already shown in place.
                setUnexpectedView(R.drawable.empty_content, getString(strEmptyId));
            }
        } else {
            super.cancelProgress();
            // setCommonAdapter is reached only with rows, so a pending refresh clears the old rows
            // only when new ones exist.
            setCommonAdapter(type, beanList, clazz);
        }
    }

    /**
     * 数据返回处理
     *
     * @param data 返回数据
     * @param type 数据来源
     */
    private void response(Object data, int type) {
        super.setTitleText(topTitle);
        // The reply is assumed to be an ArticleResultV2, the class passed to the request.
        ArticleResultV2 articleResult = (ArticleResultV2) data;
        List<ArticleListV2> articleList = articleResult.getAritcleList();
        // bannerList is replaced only by a nonempty slide list, so a reply without slides keeps
        // the banner from the previous reply.
        if (articleResult.getSlides() != null && !articleResult.getSlides().isEmpty()) {
            bannerList = articleResult.getSlides();
        }
        if (bannerList != null && bannerList.size() > 0) {
            addHeadView();
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // pageinfo is stored before filledData, which reads it through setPageInfo.
        pageinfo = articleResult.getPageinfo();
        filledData(articleList, SinaNewsItemAdapter.class, type, R.string.articlelist_empty);
    }

    /**
     * 新闻列表适配器
     */
    @SuppressWarnings({"rawtypes"})
    private void setCommonAdapter(int type, List list, Class clazz) {
        // Clearing waits until rows arrive, so a failed or empty refresh leaves the old rows on
        // screen and keeps isRefresh set for the next reply.
        if (isRefresh) {
            //刷新
            generalListServer.clear();
            generalListCache.clear();
            isRefresh = false;
        }
        List tempList = null;
        // Example: network pages 1 and 2 give generalListServer 40 rows at 20 per page, and the
        // whole list is handed to the adapter.
        switch (type) {
            case TYPE_CACHE:
                generalListCache.addAll(list);
                tempList = generalListCache;
                break;
            case TYPE_NET:
                generalListServer.addAll(list);
                tempList = generalListServer;
                break;

            default:
                break;
        }
        if (listAdapter == null) {
            try {
                // The adapter class must declare a constructor taking (Context, List); any
                // reflection failure is only printed.
                Constructor constructor = clazz.getDeclaredConstructor(Context.class, List.class);
                listAdapter = (BaseListAdapter) constructor.newInstance(this, tempList);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            sinaNewsListView.setAdapter(listAdapter);
        } else {
            // Later replies hand the same accumulated list to refreshData instead of building a
            // new adapter.
            listAdapter.refreshData(tempList);
        }

    }

    /**
     * 设置页面信息
     *
     * @param pageinfo 分页信息
     */
    private void setPageInfo(PageInfo pageinfo) {
        // A reply without page info leaves the previous paging numbers unchanged.
        if (null != pageinfo) {
            this.currentPage = pageinfo.getCurrentPage();
            this.pageTotal = pageinfo.getTotalPages();
            this.totalRecords = pageinfo.getTotalRecords();
        }
        // Example: totalPages 1 turns footer loading off, and totalPages 5 turns it on.
        if (pageTotal == 1) {
            mPullToRefreshView.setBottomRefresh(false);
        } else {
            mPullToRefreshView.setBottomRefresh(true);
        }
    }


    private void setUnexpectedView(int imgId, String message) {
        // The pull-to-refresh view that holds the list is hidden, and BaseActivity fills the
        // unexpected layout with the image and text.
        mPullToRefreshView.setVisibility(View.GONE);
        super.initUnexpectedLayout(unexpectedLayout, imgId, message);
    }

    /**
     * Builds the banner pager on the first call and only swaps its data on later calls. bannerList
     * must be nonempty, as response checks, because slide 0 or lastPage is read directly.
     */
    public void addHeadView() {
        if (imageAdapter == null) {
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(
                    this, bannerList, viewPager);
            viewPager.setAdapter(imageAdapter);
            // The offscreen limit equals the slide count, so with 5 slides up to 5 pages are kept
            // on each side of the current one.
            viewPager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int num) {
                    imageTitle.setText(bannerList.get(num).getName());
                    // lastPage remembers the selected slide so the title can be restored on
                    // reload.
                    lastPage = num;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            // A shorter list ends at its last slide, where the pager goes too.
            lastPage = Math.min(lastPage, bannerList.size() - 1);
            // Example: lastPage 4 with a new list of 3 slides becomes 2, so the title shows slide
            // 2.
            imageTitle.setText(bannerList.get(lastPage).getName());
            imageAdapter.refreshDatas(bannerList);
        }
        // Utils.refresh gets the pager and slide count only when the theme's auto-change control
        // equals "1". It runs on every reply that has slides, not only the first.
        if (themeStyle != null
                && themeStyle.getControlChangeAuto().equals(
                String.valueOf(1))) {
            Utils.refresh(viewPager, bannerList.size());
        }
    }

    public void initView() {

        super.setLeftButton();
        intent = getIntent();
        themeStyle = BaseApplication.getInstance().getThemeStyle();

        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

        bannerLayout = (FrameLayout) findViewById(R.id.fl);
        imageTitle = (TextView) this.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.requestChildFocus(viewPager, null);
        unexpectedLayout = (FrameLayout) findViewById(R.id.home_unexpected_layout);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.news_list_pull_refresh_view);
        sinaNewsListView = (MyListView) findViewById(R.id.sina_news_listview);
        // The activity is the item-click, pull-down and pull-up listener, so all three lead to the
        // methods below.
        sinaNewsListView.setOnItemClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        if (themeStyle != null) {
            // The list background changes only when the theme gives a nonempty colour string.
            if (!TextUtils.isEmpty(themeStyle.getListbgcolor())) {
                sinaNewsListView.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_sina_news_list);
        super.onCreate(savedInstanceState);
        // initView must run before requestDataSource, which uses the intent and HTTP client that
        // initView stores.
        initView();
        requestDataSource();
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        VolleyError volleyError = arg0;
        super.cancelProgress();
        completeRefresh();
        // Only a footer load asks for a page after the first; it is asked again on the next pull.
        if (currentPage > 1) {
            currentPage--;
        }
        // When no records are loaded yet, the error replaces the page, with the image and text
        // chosen from the HTTP status. Otherwise the rows stay and only a toast appears.
        if (totalRecords == 0) {
            setUnexpectedView(Utils.errorImg(volleyError.mStatus), Utils.error(volleyError.mStatus, SinaNewsListActivity.this, volleyError.message));
        } else {
            showToast(R.string.not_net);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with pageTotal 3, currentPage 3 shows the no-more toast, while currentPage 2
        // goes on to ask for page 3.
        if (pageTotal == 1 || currentPage == pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(R.string.no_more_page);
            return;
        }

        // currentPage moves forward before the request is sent. If the request fails it moves
        // back, and the next pull asks for that page again.
        currentPage = currentPage + 1;
        requestDataSource();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Page 1 is requested again, and isRefresh makes setCommonAdapter drop the old rows when
        // the new ones arrive.
        currentPage = 1;
        isRefresh = true;
        requestDataSource();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row of type "promotion" opens its promotion URL in WebActivity. Any other type opens
        // ArticleDetailActivity by article id.
        ArticleListV2 articleList = (ArticleListV2) parent.getItemAtPosition(position);
        if (articleList.getType().equals("promotion")) {
            Intent intent = new Intent(SinaNewsListActivity.this, WebActivity.class);
            intent.putExtra("webUrl", articleList.getPromotionUrl());
            // parentname is the same extra key this activity reads into topTitle.
            intent.putExtra("parentname", "推广");
            startActivity(intent);
        } else {
            Intent intent = new Intent(SinaNewsListActivity.this, ArticleDetailActivity.class);
            intent.putExtra("articleId", String.valueOf(articleList.getArticleId()));
            intent.putExtra("parentname", articleList.getTitle());
            startActivity(intent);
        }

    }

    @Override
    public void onResponse(Object arg0) {
        super.cancelProgress();
        completeRefresh();
        response(arg0, TYPE_NET);
    }

    /**
     * 请求数据
     */
    public void requestDataSource() {
        // The extras are read again on every request, so reloads always use the values of the
        // intent that started the page.
        typeId = intent.getIntExtra("typeId", 0);
        navId = intent.getStringExtra("navId");
        String path = "/index.php?g=Api&m=WapIndex&a=getArticleListV2";
        String url = Utils.createServerUrl(path);
        topTitle = intent.getStringExtra("parentname");
        Map<String, String> map = new HashMap<String, String>();
        map.put("typeId", String.valueOf(typeId));
        map.put("navId", navId);
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // The ads channel comes from the app's manifest meta-data. If the package lookup
            // fails, the adsAppId parameter is left out.
            String adsChannel = info.metaData.getString("SOOKINAD_CHANNEL");
            map.put("adsAppId", adsChannel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("token", getString(R.string.Token));
        map.put("imeiCode", SystemSetting.getDeviceId(this));
        map.put("adsToken", AppConfigure.getAppSec(this));
        // currentPage is sent as the pull handlers left it, with 20 records per page and
        // descending order.
        map.put("currentPage", String.valueOf(currentPage));
        map.put("pageRecords", String.valueOf(20));
        map.put("ordertype", ordertype);
        // The activity is passed as both the success and the error listener, so the reply returns
        // to onResponse or onErrorResponse.
        volleyHttpClient.getWithoutCache(url, ArticleResultV2.class, null, this, null, this, map);
    }

}

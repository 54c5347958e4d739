/*
 * Builds a company home screen inside a fragment: onCreateView binds the layout's views, then
 * requests the home info through the shared Volley client. The fragment acts as its own cache,
 * success and error listener. A fresh result, or the stored cached result after an error, goes to
 * paddingView. paddingView picks a layout from the theme's home style, fills the banner and
 * category entries, and appends one section per home-info entry to colnum. Category taps go to the
 * activity's itemSwitchTag, article taps open ArticleDetailActivity, and "more" taps start the
 * intent AppConfig builds for the entry. themeStyle, colnumColor, the category lists and
 * resultCompany are shared state: paddingView sets them and the click listeners read them later.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewThreeAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyGridViewTwoAdapter;
import com.evvovio.appplatform.common.ui.adapter.CompanyPopwindowAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.ListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ViewpagerAdapter;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyGridView;
import com.evvovio.appplatform.common.view.MyListView;
import com.evvovio.appplatform.common.view.MyViewPager;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CompanySlideFragment
 */
public class HomeTemplateCompanySlideFragment extends HomeFragment implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener, View.OnClickListener, AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * General categories, read from BaseApplication after resolveCategory in paddingView. They
     * feed the switcher, the grids, the dialog-style columns and the popup list, and stay null
     * until paddingView first runs.
     */
    private List<Category> categories;
    /**
     * Recommended categories from the same resolveCategory call; only the cube style reads them,
     * for its image panel.
     */
    private List<Category> categoriesR;
    /**
     * Read once in init. Every use here checks for null, and a null theme skips every style branch
     * in paddingView.
     */
    private ThemeStyle themeStyle;

    private ImageView prev;
    private ImageView next;
    private FrameLayout bannerFl;
    private TextView imageTitle;
    private ImageAdapter imageAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private LinearLayout colnum;
    private LinearLayout container;
    private Intent intent;
    private LayoutInflater layoutInflater;
    private RelativeLayout switcherLayout;
    private ScrollView scroll;
    private HorizontalScrollView switcher;
    private RelativeLayout gridLayout;
    private MyGridView grid;
    private RelativeLayout layoutPopwindow;
    private ImageView popwindow;
    private TextView colnumOne;
    private TextView colnumTwo;
    private TextView colnumThree;
    private LinearLayout mixColnum;
    private ImageView imgColnumOne;
    private ImageView imgColnumTwo;
    private ImageView imgColnumThree;
    private ImageView imgColnumFour;
    private ImageView imgColnumFive;
    private ImageView imgColnumSix;
    private TextView tvColnumOne;
    private TextView tvColnumTwo;
    private TextView tvColnumThree;
    private TextView tvColnumFour;
    private RelativeLayout bannerLeft;
    private RelativeLayout bannerRight;
    /**
     * Indicator bars of the gridList section whose pager last selected a page. Each gridList
     * section replaces this array while it is built, so each section's listener puts its own bars
     * back before delegating.
     */
    private ImageView[] images;
    /**
     * Result delivered through onCacheResponse; onErrorResponse renders it in place of a fresh
     * one.
     */
    private CompanyResult resultCache;
    /**
     * Result currently rendered. paddingView, the banner side panels and the "more" listeners all
     * read it, so it must be set before paddingView runs.
     */
    private CompanyResult resultCompany;
    private ImageLoader imageLoader;
    /**
     * Strip colored with the accent color in the gridview style.
     */
    private TextView padding;
    private TextView paddingTwo;
    private MyGridView commongridView;
    /**
     * Accent color: the theme's title background brightened by getColor. It stays 0, which is
     * fully transparent, until a title color has been applied.
     */
    private int colnumColor;

    /**
     * 动态生成一个动态item的易查看效果的layout
     *
     * @param layout
     * @param category
     * @param width
     */
    private void setEmptyLinearLayout(View layout, final Category category, int width) {
        // Fixed width with full height inside the horizontal container; addSwitcherItems passes a
        // quarter of the switcher's width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView itemName = (TextView) layout.findViewById(R.id.item_name);
        itemName.setText(category.getCateName());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行相应的切换
                mActivity.itemSwitchTag(category);
            }
        });
    }

    /**
     * 填充广告
     *
     * @param slidelist
     */
    public void addHeadView(final List<Banner> slidelist) {

        // The first call builds the adapter and wires the indicator; later calls only hand the new
        // list to the existing adapter. The list must not be empty, because its first banner
        // supplies the initial title; paddingView calls this only when slides exist.
        if (null == imageAdapter) {
            imageTitle.setText(slidelist.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, slidelist, viewPager);
            viewPager.setAdapter(imageAdapter);
            // Keeps as many pages on each side of the current one as there are slides, so every
            // banner page stays built while swiping.
            viewPager.setOffscreenPageLimit(slidelist.size());
            indicator.setViewPager(viewPager);
            // Title updates ride on the indicator's listener. This listener keeps the list passed
            // on the first call, so later refreshes do not change which names it reads.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    imageTitle.setText(slidelist.get(position).getName());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        } else {
            // Later calls keep the pager, indicator and title wiring and only swap the adapter's
            // data.
            imageAdapter.refreshDatas(slidelist);
        }

    }

    /**
     * Shows a drop-down list of the categories after the first three, which the dialog style shows
     * in its three text columns. A pick switches category and then dismisses the popup. It is
     * wired only when there are four or more categories, so the list has at least one row.
     */
    public PopupWindow createWindow() {
        // Inflated without a parent because the popup window holds the view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.company_slide_list, null);
        final PopupWindow dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The MATCH_PARENT width given to the constructor is replaced by a fixed dimension.
        dialog.setWidth(getResources().getDimensionPixelSize(R.dimen.company_pop_window_width));
        ListView slideList = (ListView) view.findViewById(R.id.company_list);
        dialog.setBackgroundDrawable(getResources().getDrawable(R.drawable.company_slide_bg));
        // The list background uses the accent color computed in paddingView.
        slideList.setBackgroundColor(colnumColor);
        List<Category> moreCategories = new ArrayList<Category>();

        // Starts at index 3; for example, with 5 categories the popup lists the entries at indices
        // 3 and 4.
        for (int i = 3; i < categories.size(); i++) {
            moreCategories.add(categories.get(i));
        }
        CompanyPopwindowAdapter adapter = new CompanyPopwindowAdapter(mActivity, moreCategories);
        slideList.setAdapter(adapter);
        slideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows are Category objects taken from moreCategories.
                Category category = (Category) parent.getItemAtPosition(position);
                mActivity.itemSwitchTag(category);
                dialog.dismiss();
            }
        });

        // With a background drawable set, touches outside the popup dismiss it, and focus lets it
        // take key events.
        dialog.setOutsideTouchable(true);
        dialog.setFocusable(true);
        dialog.showAsDropDown(popwindow);
        return dialog;

    }

    /**
     * Raises the HSV value (brightness) by 0.2 and snaps any value above 0.8 to full, keeping hue
     * and saturation. For example, a value of 0.5 becomes 0.7 and a value of 0.9 becomes 1.0. Used
     * to derive colnumColor from the theme's title color.
     */
    public int getColor(int originColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(originColor, hsv);
        // hsv[2] is the value channel, in the range 0 to 1.
        hsv[2] = hsv[2] > 0.8 ? 1.0f : (float) (hsv[2] + 0.2);
        return Color.HSVToColor(hsv);
    }

    /**
     * Requests the home info with the app token. Progress is shown here and cancelled in
     * onResponse or onErrorResponse. The fragment is passed for all three listener roles, so a
     * cached copy lands in onCacheResponse and the network outcome in one of the other two.
     */
    public void getContent() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV2");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getString(R.string.Token));
        VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
        mActivity.showProgress(true);
        client.get(url, CompanyResult.class, this, this, this, params);
    }

    /**
     * Binds the layout's views, reads the theme and image loader from BaseApplication, and
     * installs the click handlers that do not depend on data. It must run before getContent, since
     * every response callback touches these fields.
     */
    public void init(View root) {
        prev = (ImageView) root.findViewById(R.id.btn_prev);
        next = (ImageView) root.findViewById(R.id.btn_next);
        // unexpected is a field of HomeFragment, bound here.
        unexpected = (FrameLayout) root.findViewById(R.id.home_unexpected_layout);
        switcherLayout = (RelativeLayout) root.findViewById(R.id.layout_switcher);
        scroll = (ScrollView) root.findViewById(R.id.scrollview);
        switcher = (HorizontalScrollView) root.findViewById(R.id.view_switcher);
        gridLayout = (RelativeLayout) root.findViewById(R.id.layout_grid);
        grid = (MyGridView) root.findViewById(R.id.gridView);
        layoutPopwindow = (RelativeLayout) root.findViewById(R.id.layout_popwindow);
        popwindow = (ImageView) root.findViewById(R.id.popwindow);
        colnumOne = (TextView) root.findViewById(R.id.colnum_one);
        colnumTwo = (TextView) root.findViewById(R.id.colnum_two);
        colnumThree = (TextView) root.findViewById(R.id.colnum_three);
        mixColnum = (LinearLayout) root.findViewById(R.id.mix_colnum);
        imgColnumOne = (ImageView) root.findViewById(R.id.img_colnum_one);
        imgColnumTwo = (ImageView) root.findViewById(R.id.img_colnum_two);
        imgColnumThree = (ImageView) root.findViewById(R.id.img_colnum_three);
        imgColnumFour = (ImageView) root.findViewById(R.id.img_colnum_four);
        imgColnumFive = (ImageView) root.findViewById(R.id.img_colnum_five);
        imgColnumSix = (ImageView) root.findViewById(R.id.img_colnum_six);
        tvColnumOne = (TextView) root.findViewById(R.id.text_colnum_one);
        tvColnumTwo = (TextView) root.findViewById(R.id.text_colnum_two);
        tvColnumThree = (TextView) root.findViewById(R.id.text_colnum_three);
        tvColnumFour = (TextView) root.findViewById(R.id.text_colnum_four);
        padding = (TextView) root.findViewById(R.id.padding);
        bannerFl = (FrameLayout) root.findViewById(R.id.fl);
        imageTitle = (TextView) root.findViewById(R.id.list_banner_title);
        container = (LinearLayout) root.findViewById(R.id.container);
        // Found as MyViewPager but held as ViewPager; this is the banner pager.
        viewPager = (MyViewPager) root.findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) root.findViewById(R.id.list_banner_viewpager_indicator);
        colnum = (LinearLayout) root.findViewById(R.id.colnum);
        bannerLeft = (RelativeLayout) root.findViewById(R.id.banner_left_layout);
        bannerRight = (RelativeLayout) root.findViewById(R.id.banner_right_layout);
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        imageLoader = BaseApplication.getInstance().getImageLoader();
        commongridView = (MyGridView) root.findViewById(R.id.common_gridview);
        // Both category grids hand the tapped Category to the activity; paddingView sets their
        // adapters.
        commongridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Category category = (Category) parent.getItemAtPosition(position);
                mActivity.itemSwitchTag(category);
            }
        });

        // The arrow buttons scroll the category switcher through onClick.
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = (Category) parent.getItemAtPosition(position);
                mActivity.itemSwitchTag(category);
            }
        });
    }

    @Override
    public void onCacheResponse(Object arg0) {
        resultCache = (CompanyResult) arg0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                switcher.arrowScroll(View.FOCUS_RIGHT);
                break;
            case R.id.btn_prev:
                switcher.arrowScroll(View.FOCUS_LEFT);
                break;
            case R.id.banner_left_layout:

                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(resultCompany.getSlides().size(), true);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.banner_right_layout:
                // With 3 slides, from page 2: 2 + 1 == 3, so the pager goes back to page 0.
                if (viewPager.getCurrentItem() + 1 == resultCompany.getSlides().size()) {
                    viewPager.setCurrentItem(0, true);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because paddingView and addSwitcherItems inflate section and item views
        // later.
        layoutInflater = LayoutInflater.from(mActivity);
        View root = layoutInflater.inflate(R.layout.activity_common_home_company_slide, container, false);
        init(root);
        getContent();
        return root;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mActivity.cancelProgress();
        // Utils.error turns the status and message into the text shown.
        Toast.makeText(mActivity, Utils.error(error.mStatus, mActivity, error.message), Toast.LENGTH_SHORT)
                .show();
        resultCompany = resultCache;
        if (null != resultCompany) {
            paddingView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EPortalItemInfo info = (EPortalItemInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
        intent.putExtra("articleId", info.getItemId());
        intent.putExtra("parentname", info.getItemName());
        super.startActivity(intent);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            bannerLeft.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
            bannerRight.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
        } else if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            bannerLeft.setBackgroundColor(getResources().getColor(R.color.transparent));
            bannerRight.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            bannerLeft.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
            bannerRight.setBackgroundColor(getResources().getColor(R.color.banner_title_background));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        if (arg0 >= images.length) {
            // Each page has its own indicator bar; a position past the bars folds back onto them.
            arg0 = arg0 % images.length;
        }
        // images holds the indicator bars of the gridList section whose pager reports here: each
        // section's listener puts its own bars in place before calling this.
        for (int i = 0; i < images.length; i++) {
            if (i == arg0) {
                images[i].setBackgroundColor(colnumColor);
            } else {
                images[i].setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
            }
        }
    }

    @Override
    public void onResponse(Object arg0) {
        mActivity.cancelProgress();

        resultCompany = (CompanyResult) arg0;
        paddingView();
        List<Banner> slideList = resultCompany.getSlides();
        // paddingView does not fill the banner without slides, so the empty pager is hidden here.
        if ((null == slideList) || (0 == slideList.size())) {
            viewPager.setVisibility(View.GONE);
        } else {
            if ((null != themeStyle) && (themeStyle.getControlChangeAuto().equals(String.valueOf(1)))) {
                Utils.refresh(viewPager, slideList.size());
            }
        }
        // HomeFragment is notified only after a fresh response, not after the cached fallback in
        // onErrorResponse.
        super.notifyActivityChange();
    }

    /**
     * Each switcher item is a quarter of the switcher's width, read once the switcher just made
     * visible has been laid out.
     */
    private void addSwitcherItems() {
        switcher.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so getWidth is the measured width. For example, a 1080 px
                // switcher gives 270 px items: four fit, and more scroll horizontally with the
                // arrow buttons.
                int width = switcher.getWidth() / 4;
                // 每次加载动态生成器面板的item
                for (int i = 0; i < categories.size(); i++) {
                    // One item per general category, appended to container after any items already
                    // there.
                    View view = layoutInflater.inflate(R.layout.bottom_navigation_item, null);
                    setEmptyLinearLayout(view, categories.get(i), width);
                    container.addView(view);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void paddingView() {
        if ((null != themeStyle) && ("home_eportal_gridlistview".equals(themeStyle.getHomeStyle()))) {
            // The gridlistview style uses the fixed banner height dimension.
            int height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            ViewGroup.LayoutParams layoutParams = bannerFl.getLayoutParams();
            layoutParams.height = height;
            bannerFl.setLayoutParams(layoutParams);
        }

        if ((null != themeStyle) && (!TextUtils.isEmpty(themeStyle.getTitlebgcolor()))) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            // Without a title color, the accent keeps its previous value.
            colnumColor = getColor(Color.parseColor(themeStyle.getTitlebgcolor()));
            switcherLayout.setBackgroundColor(colnumColor);
        }

        // resolveCategory must run first; the two getters return the lists it produced from
        // cateList.
        BaseApplication.getInstance().resolveCategory(resultCompany.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        categoriesR = BaseApplication.getInstance().getRecommendCates();
        // The portal logo from the result goes into the activity's logo view.
        imageLoader.displayImage(resultCompany.getEportalBaseInfo().getEportalLogo(), mActivity.getLogo());
        // The common grid shows for gridlistview and is hidden for other styles, though the banner
        // branch below shows it again.
        if ((null != themeStyle) && ("home_eportal_gridlistview".equals(themeStyle.getHomeStyle()))) {
            if (!categories.isEmpty()) {
                commongridView.setAdapter(new CompanyGridViewThreeAdapter(mActivity, categories, imageLoader));
                commongridView.setVisibility(View.VISIBLE);
            }
        } else {
            commongridView.setVisibility(View.GONE);
        }
        // *****************************
        // 判断样式
        // *****************************

        if ((null != themeStyle)
                && ("home_eportal_listview".equals(themeStyle.getHomeStyle()) || "home_eportal_gridlistview"
                .equals(themeStyle.getHomeStyle()))) {
            // listview and gridlistview: a horizontal switcher of general categories, with no grid
            // and no popup.
            switcherLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            addSwitcherItems();

        } else if ((null != themeStyle) && ("home_eportal_gridview".equals(themeStyle.getHomeStyle()))) {
            // gridview: general categories go to the grid through CompanyGridViewTwoAdapter, which
            // also gets the accent color, and the padding strip takes the accent. With no
            // categories, the grid layout keeps its visibility from the layout file.
            switcherLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            if (!categories.isEmpty()) {
                gridLayout.setVisibility(View.VISIBLE);
                grid.setAdapter(new CompanyGridViewTwoAdapter(mActivity, categories, imageLoader, colnumColor));
                padding.setBackgroundColor(colnumColor);
            }
        } else if ((null != themeStyle) && ("home_eportal_banner".equals(themeStyle.getHomeStyle()))) {
            ViewGroup.LayoutParams layoutParams = bannerFl.getLayoutParams();
            // The banner takes 73% of the screen height; for example, 1920 px gives 1401 px. The
            // side panels take over paging from the hidden indicator, and the colnum sections are
            // hidden.
            layoutParams.height = (int) (BaseApplication.getInstance().getScreenHeight() * 0.73);
            bannerLeft.setVisibility(View.VISIBLE);
            bannerRight.setVisibility(View.VISIBLE);
            bannerFl.setLayoutParams(layoutParams);
            indicator.setVisibility(View.GONE);

            switcherLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);
            colnum.setVisibility(View.GONE);
            if (!categories.isEmpty()) {
                commongridView.setAdapter(new CompanyGridViewThreeAdapter(mActivity, categories, imageLoader));
                commongridView.setVisibility(View.VISIBLE);
                commongridView.setBackgroundColor(Color.TRANSPARENT);

            }
        } else if ((null != themeStyle) && ("home_eportal_dialog".equals(themeStyle.getHomeStyle()))) {
            // dialog: up to three categories fill the text columns on an accent-colored strip; the
            // fourth and later go to the popup.
            switcherLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            if (!categories.isEmpty()) {
                layoutPopwindow.setVisibility(View.VISIBLE);
                layoutPopwindow.setBackgroundColor(colnumColor);

                // With exactly 1, 2 or 3 categories, only those columns get text and listeners;
                // the others keep their layout content.
                if (categories.size() == 1) {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                } else if (categories.size() == 2) {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                    colnumTwo.setText(categories.get(1).getCateName());
                    colnumTwo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(1));
                        }
                    });
                } else if (categories.size() == 3) {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                    colnumTwo.setText(categories.get(1).getCateName());
                    colnumTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(1));
                        }
                    });
                    colnumThree.setText(categories.get(2).getCateName());
                    colnumThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(2));
                        }
                    });
                } else {
                    colnumOne.setText(categories.get(0).getCateName());
                    colnumOne.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(0));
                        }
                    });
                    colnumTwo.setText(categories.get(1).getCateName());
                    colnumTwo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(1));
                        }
                    });
                    colnumThree.setText(categories.get(2).getCateName());
                    colnumThree.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 执行相应的切换
                            mActivity.itemSwitchTag(categories.get(2));
                        }
                    });
                    // Only the four-or-more branch wires the popup icon; createWindow builds a new
                    // popup on each tap.
                    popwindow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            createWindow();
                        }
                    });
                }
            }

        } else if ((null != themeStyle) && ("home_eportal_cube".equals(themeStyle.getHomeStyle()))) {
            // cube: the switcher as in the list styles, plus the recommended-category image panel.
            switcherLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            layoutPopwindow.setVisibility(View.GONE);

            addSwitcherItems();

            // Six or more recommended categories: the first six fill the images. Exactly four:
            // four images and names. Any other count, such as 5 or 3, hides the panel.
            if (categoriesR.size() >= 6) {
                mixColnum.setVisibility(View.VISIBLE);

                imageLoader.displayImage(categoriesR.get(0).getImageUrl(), imgColnumOne);
                imageLoader.displayImage(categoriesR.get(1).getImageUrl(), imgColnumTwo);
                imageLoader.displayImage(categoriesR.get(2).getImageUrl(), imgColnumThree);
                imageLoader.displayImage(categoriesR.get(3).getImageUrl(), imgColnumFour);
                imageLoader.displayImage(categoriesR.get(4).getImageUrl(), imgColnumFive);
                imageLoader.displayImage(categoriesR.get(5).getImageUrl(), imgColnumSix);

                imgColnumOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(0));
                    }
                });
                imgColnumTwo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(1));
                    }
                });
                imgColnumThree.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(2));
                    }
                });
                imgColnumFour.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(3));
                    }
                });
                imgColnumFive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(4));
                    }
                });
                imgColnumSix.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(5));
                    }
                });

                // Only four labels exist, so images five and six show without names.
                tvColnumOne.setText(categoriesR.get(0).getCateName());
                tvColnumTwo.setText(categoriesR.get(1).getCateName());
                tvColnumThree.setText(categoriesR.get(2).getCateName());
                tvColnumFour.setText(categoriesR.get(3).getCateName());
            } else if (categoriesR.size() == 4) {
                mixColnum.setVisibility(View.VISIBLE);
                imageLoader.displayImage(categoriesR.get(0).getImageUrl(), imgColnumOne);
                imageLoader.displayImage(categoriesR.get(1).getImageUrl(), imgColnumTwo);
                imageLoader.displayImage(categoriesR.get(2).getImageUrl(), imgColnumThree);
                imageLoader.displayImage(categoriesR.get(3).getImageUrl(), imgColnumFour);
                imgColnumOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(0));
                    }
                });
                imgColnumTwo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(1));
                    }
                });
                imgColnumThree.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(2));
                    }
                });
                imgColnumFour.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行相应的切换
                        mActivity.itemSwitchTag(categoriesR.get(3));
                    }
                });
                tvColnumOne.setText(categoriesR.get(0).getCateName());
                tvColnumTwo.setText(categoriesR.get(1).getCateName());
                tvColnumThree.setText(categoriesR.get(2).getCateName());
                tvColnumFour.setText(categoriesR.get(3).getCateName());
            } else {
                mixColnum.setVisibility(View.GONE);
            }
        }

        // A response without slides leaves the banner alone; onResponse then hides it.
        if ((null != resultCompany.getSlides()) && (resultCompany.getSlides().size() > 0)) {
            // The side panels get their click handler only when slides exist, so onClick's banner
            // cases can read the slide count.
            bannerLeft.setOnClickListener(this);
            bannerRight.setOnClickListener(this);
            addHeadView(resultCompany.getSlides());
        }

        // One section per home-info entry, chosen in order. An empty content list makes an
        // introduction card whatever its list type; otherwise the list type generalList, gridList
        // or titleList picks the section layout.
        for (int i = 0; i < resultCompany.getEportalHomeInfo().size(); i++) {
            View layout = null;
            if (resultCompany.getEportalHomeInfo().get(i).getContentList().isEmpty()) {

                // Introduction card: an accent-colored title, the entry's content text, and an
                // optional image taken from extendone.
                layout = layoutInflater.inflate(R.layout.new_home_introduction, null);
                LinearLayout introduction = (LinearLayout) layout.findViewById(R.id.introduction_layout);
                TextView name = (TextView) layout.findViewById(R.id.introduction_name);
                name.setBackgroundColor(colnumColor);
                name.setText(resultCompany.getEportalHomeInfo().get(i).getCateName());
                TextView content = (TextView) layout.findViewById(R.id.introduction);
                content.setText(resultCompany.getEportalHomeInfo().get(i).getContent());
                ImageView imageView = (ImageView) layout.findViewById(R.id.introduction_img);
                // A null or empty extendone hides the image; otherwise the image is loaded and
                // shown.
                if ((null == resultCompany.getEportalHomeInfo().get(i).getExtendone())
                        || (resultCompany.getEportalHomeInfo().get(i).getExtendone().isEmpty())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    imageLoader.displayImage(resultCompany.getEportalHomeInfo().get(i).getExtendone(), imageView);
                    imageView.setVisibility(View.VISIBLE);
                }
                // index is captured so the click reads the entry from resultCompany at tap time.
                final int index = i;
                introduction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(index), mActivity);
                        skip(intent);
                    }
                });
            } else if (resultCompany.getEportalHomeInfo().get(i).getListType().equals("generalList")) {
                // generalList: a list whose adapter gets true; titleList below uses the same
                // layout with false.
                layout = layoutInflater.inflate(R.layout.company_list, null);
                RelativeLayout more = (RelativeLayout) layout.findViewById(R.id.colnum_more);
                TextView name = (TextView) layout.findViewById(R.id.name);

                MyListView list = (MyListView) layout.findViewById(R.id.list);
                more.setBackgroundColor(colnumColor);
                name.setText(resultCompany.getEportalHomeInfo().get(i).getCateName());
                ListAdapter adapter = new ListAdapter(mActivity, resultCompany.getEportalHomeInfo().get(i)
                        .getContentList(), true);
                list.setAdapter(adapter);
                final int index = i;
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(index), mActivity);
                        skip(intent);
                    }
                });
                // Rows open articles through the fragment's onItemClick.
                list.setOnItemClickListener(this);
            } else if (resultCompany.getEportalHomeInfo().get(i).getListType().equals("gridList")) {
                // gridList: the content is split into pages of four cells in a pager, with one
                // indicator bar per page.
                List<View> pager = new ArrayList<View>();
                layout = layoutInflater.inflate(R.layout.company_viewpage, null);
                RelativeLayout more = (RelativeLayout) layout.findViewById(R.id.colnum_more);
                TextView name = (TextView) layout.findViewById(R.id.name);
                MyViewPager viewPager = (MyViewPager) layout.findViewById(R.id.list_banner_viewpager);
                more.setBackgroundColor(colnumColor);
                LinearLayout group = (LinearLayout) layout.findViewById(R.id.group);
                name.setText(resultCompany.getEportalHomeInfo().get(i).getCateName());
                if (resultCompany.getEportalHomeInfo().get(i).getContentList().isEmpty()) {
                    RelativeLayout layPager = (RelativeLayout) layout.findViewById(R.id.layout_pager);
                    layPager.setVisibility(View.GONE);
                } else {

                    // 每4个为一组生成一个界面
                    for (int j = 0; j < resultCompany.getEportalHomeInfo().get(i).getContentList().size(); ) {
                        List<EPortalItemInfo> gridInfo = new ArrayList<EPortalItemInfo>();
                        for (int size = 0; (size < 4)
                                && (j < resultCompany.getEportalHomeInfo().get(i).getContentList().size()); j++, size++) {
                            gridInfo.add(resultCompany.getEportalHomeInfo().get(i).getContentList().get(j));
                        }

                        View view = layoutInflater.inflate(R.layout.company_gridview, null);
                        MyGridView grid = (MyGridView) view.findViewById(R.id.grid);
                        // Each page's grid sends cell taps to the fragment's onItemClick.
                        grid.setAdapter(new CompanyGridViewAdapter(mActivity, gridInfo, imageLoader));
                        grid.setOnItemClickListener(this);
                        pager.add(view);
                    }
                }

                ViewpagerAdapter pageAdapter = new ViewpagerAdapter(pager, mActivity);
                viewPager.setAdapter(pageAdapter);

                // Bars are 60 x 10 px with 5 px side margins; the first starts highlighted to
                // match page 0.
                images = new ImageView[pager.size()];
                for (int j = 0; j < pager.size(); j++) {
                    ImageView imv = new ImageView(mActivity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 10);
                    params.setMargins(5, 0, 5, 0);
                    imv.setLayoutParams(params);
                    if (j == 0) {
                        imv.setBackgroundColor(colnumColor);
                    } else {
                        imv.setBackgroundColor(getResources().getColor(R.color.gray_eeeeee));
                    }
                    images[j] = imv;
                    group.addView(images[j]);
                }
                // Local copy that outlives later sections replacing the images field.
                final ImageView[] bars = images;
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        images = bars;
                        HomeTemplateCompanySlideFragment.this.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // State changes go to the fragment, which recolors the banner side panels.
                        HomeTemplateCompanySlideFragment.this.onPageScrollStateChanged(state);
                    }
                });
                final int index = i;
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(index), mActivity);
                        skip(intent);
                    }
                });

                // Hands this section's pager and page count to Utils.refresh, as onResponse does
                // for the banner.
                Utils.refresh(viewPager, pager.size());
            } else if (resultCompany.getEportalHomeInfo().get(i).getListType().equals("titleList")) {
                // titleList: the same layout and click handling as generalList, with false passed
                // to the adapter.
                layout = layoutInflater.inflate(R.layout.company_list, null);
                RelativeLayout more = (RelativeLayout) layout.findViewById(R.id.colnum_more);
                TextView name = (TextView) layout.findViewById(R.id.name);
                MyListView list = (MyListView) layout.findViewById(R.id.list);
                more.setBackgroundColor(colnumColor);
                name.setText(resultCompany.getEportalHomeInfo().get(i).getCateName());
                ListAdapter adapter = new ListAdapter(mActivity, resultCompany.getEportalHomeInfo().get(i)
                        .getContentList(), false);
                list.setAdapter(adapter);
                final int index = i;
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppConfig.intentEPortal(resultCompany.getEportalHomeInfo().get(index), mActivity);
                        skip(intent);
                    }
                });
                list.setOnItemClickListener(this);
            }
            // Sections are appended below any already in colnum.
            colnum.addView(layout);
        }
        // Returns the scroll view to the top after the sections are added.
        scroll.scrollTo(0, 0);
    }

    /**
     * Starts the intent only when it is non-null and names a component; otherwise the tap does
     * nothing.
     */
    public void skip(Intent intent) {
        if (null != intent && null != intent.getComponent()) {
            startActivity(intent);
        }
    }


}

/*
 * Shows a hotel's introduction screen: a swipeable image banner, the hotel address, an HTML
 * description, and two tappable rows that open map navigation and the hotel service screen.
 * onCreate sets the layout and title, then initializeView finds the views, places the page
 * indicator, and fills the banner through addHeadView. All of the content comes from the hotel
 * info held by the BaseApplication singleton. That same info is read again when a row is clicked,
 * so the activity keeps no hotel data of its own.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapterTwo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 酒店简介
 */
public class HotelIntroductionActivity extends BaseActivity implements View.OnClickListener {
    private CirclePageIndicator indicator;
    private ImageAdapterTwo imageAdapter;
    private ViewPager viewPager;
    private TextView imageTitle;
    private LinearLayout homeRootLayout;
    private ImageLoader imageLoader;
    private RelativeLayout bannerBottom;

    private FrameLayout unexpected;
    private RelativeLayout hotelMap;
    private RelativeLayout hotelServe;

    private TextView hotelName;
    private TextView hotelDes;

    /**
     * On the first call this creates the adapter and links the pager to the indicator; on later
     * calls it only swaps in the new list. The offscreen page limit equals the image count, so
     * every banner page stays built (four images give a limit of 4). A null list would throw at
     * list.size().
     */
    public void addHeadView(List<String> list) {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapterTwo(this, list, viewPager);
            viewPager.setAdapter(imageAdapter);
            viewPager.setOffscreenPageLimit(list.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            imageAdapter.refreshDatas(list);
        }
        // This runs after both branches, so the pager is refreshed with the current count on the
        // first fill and on every update.
        Utils.refresh(viewPager, list.size());
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initializeView() {

        bannerBottom = (RelativeLayout) findViewById(R.id.list_banner_bottom);
        unexpected = (FrameLayout) findViewById(R.id.home_unexpected_layout);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (LinearLayout) findViewById(R.id.home_layout);
        imageTitle = (TextView) findViewById(R.id.list_banner_title);
        viewPager = (ViewPager) findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.list_banner_viewpager_indicator);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Asks the scroll view to treat the banner pager as its focused child, so scrolling is
        // settled relative to the banner.
        scrollView.requestChildFocus(viewPager, null);

        hotelMap = (RelativeLayout) findViewById(R.id.linearLayout1);
        hotelServe = (RelativeLayout) findViewById(R.id.linearLayout2);
        hotelName = (TextView) findViewById(R.id.hotel_name);
        hotelDes = (TextView) findViewById(R.id.hotel_des);
        hotelMap.setOnClickListener(this);
        hotelServe.setOnClickListener(this);

        // The banner's title strip is hidden here; only the pager and its indicator show.
        bannerBottom.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The rules and margin below are added to the same params object after it is assigned:
        // bottom-aligned, horizontally centred, with a 5-pixel bottom margin.
        indicator.setLayoutParams(params);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 5);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addHeadView(BaseApplication.getInstance().getHotelInfo().getAttr());
        // The null test comes first so isEmpty is never called on null. The toast appears when
        // either field is null or when both are empty. If only one is empty, both views are still
        // set: address "" with a non-empty desc leaves the name blank and still renders the
        // description.
        if (BaseApplication.getInstance().getHotelInfo().getAddress() == null
                || BaseApplication.getInstance().getHotelInfo().getDesc() == null) {
            showToast(R.string.not_hotel_info);
        } else {
            if (BaseApplication.getInstance().getHotelInfo().getAddress().isEmpty()
                    && BaseApplication.getInstance().getHotelInfo().getDesc().isEmpty()) {
                showToast(R.string.not_hotel_info);
            } else {
                hotelName.setText(BaseApplication.getInstance().getHotelInfo()
                        .getAddress());
                // The description is parsed as HTML, so its markup shows as styled text instead of
                // raw tags.
                hotelDes.setText(Html.fromHtml(BaseApplication.getInstance()
                        .getHotelInfo().getDesc()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then the two rows below are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearLayout1: {
                // Navigation opens only when both coordinates exist. The extras are keyed "lat"
                // and "log", and the map activity reads those exact keys.
                if (BaseApplication.getInstance().getHotelInfo().getLat() == null
                        || BaseApplication.getInstance().getHotelInfo().getLng() == null)
                    showToast(R.string.not_hotel_position);
                else {

                    Intent intent = new Intent(HotelIntroductionActivity.this,
                            CommonMapNavigationActivity.class);
                    intent.putExtra("lat",
                            Double.valueOf(BaseApplication.getInstance()
                                    .getHotelInfo().getLat()));
                    intent.putExtra("log",
                            Double.valueOf(BaseApplication.getInstance()
                                    .getHotelInfo().getLng()));
                    startActivity(intent);
                }
                break;
            }
            case R.id.linearLayout2: {
                startActivity(new Intent(HotelIntroductionActivity.this,
                        HotelServiceActivity.class));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplication.getInstance().addActivity(this);
        // The layout is set before super.onCreate. initializeView runs last, because each of its
        // findViewById calls needs this layout in place.
        setContentView(R.layout.activity_hotel_simple_introduction);
        super.onCreate(savedInstanceState);
        super.setLeftButton();
        super.setTitleText(R.string.hotel_introduction);
        initializeView();
    }

}

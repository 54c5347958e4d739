/*
 * Base screen for paged lists. Code that fetches data hands each page to filledData, which updates
 * paging state, the optional banner header and the list adapter. Results pile up in two lists, one
 * for cached data and one for network data. Setting isRefresh makes the next page replace those
 * lists instead of extending them. The adapter class is picked at runtime and built by reflection
 * through a (Context, List) constructor. Title-bar clicks branch on listType for push-message
 * editing, favourite editing and address management.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.DevelopListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.ui.adapter.MessageAdapter;
import com.evvovio.appplatform.sell.ui.adapter.FavoriteAdapter;
import com.evvovio.appplatform.sell.ui.MGRAddressActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.hncshi.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表页
 */
public class CommonListActivity extends BaseActivity {
	/**
	 * 从缓存读取数据
	 */
	public static final int TYPE_CACHE = 1;
	/**
	 * 从服务器获取数据
	 */
	public static final int TYPE_NET = 2;
	public static final int ORDER_REQUEST_CODE = 0;
	public static String type = "listview_template_common";
	private FrameLayout frameLayout;
	public DevelopListView commonListView;
	private View headView;
	public Intent intent;
	private BaseListAdapter listAdapter;
	/**
	 * Accumulated network pages; cleared only when isRefresh is set.
	 */
	private final List<?> generalListServer = new ArrayList<Object>();
	/**
	 * Accumulated cached pages, cleared together with the network list.
	 */
	private final List<?> generalListCache = new ArrayList<Object>();
	public String topTitle;
	/**
	 * Chooses the title-bar click and onPause behaviour; compared against AppGrobalVars list-type
	 * constants.
	 */
	public int listType;
	public String navId;
	public MessageAdapter messageAdapter;

	public PageInfo pageinfo;
	/**
	 * Paging state starts from the AppGrobalVars defaults and is overwritten by setPageInfo
	 * whenever pageinfo is non-null.
	 */
	public int currentPage = AppGrobalVars.G_DEFAULT_CURRENTPAGE;
	public int pageTotal = AppGrobalVars.G_DEFAULT_PAGETOTAL;
	public int totalRecords = AppGrobalVars.G_DEFAULT_TOTALRECORDS;
	public final String ordertype = "desc";
	public MessageDatabaseHelper databaseHelper;
	/**
	 * Set before delivering a refreshed first page; setCommonAdapter clears both lists and resets
	 * it to false.
	 */
	public boolean isRefresh = false;
	public int typeId;
	private FrameLayout unexpectedLayout;
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private TextView bannerTitle;
	private ImageAdapter imageAdapter;
	/**
	 * Banner items for the header: null leaves the header as it is, and an empty list removes it.
	 */
	public List<Banner> bannerList;
	public PullToRefreshView mPullToRefreshView;
	public int parentid;
	private ThemeStyle themeStyle;
	/**
	 * Set in onPause when the list type is the article store.
	 */
	public boolean toStoreDetail = false;
	public VolleyHttpClient volleyHttpClient;
	public boolean isUsedIt = false;
	public String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_common_listview);
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().setmContext(this);
		initView();
	}

	/**
	 * 显示头视图
	 * 
	 * @return
	 */
	private View initHeadView() {
		// Builds the banner header once and returns the same view on later calls. bannerList must
		// be non-empty because the title is read from item 0; setBannerAdapter only calls this in
		// that case.
		if (headView == null) {
			headView = LayoutInflater.from(this).inflate(
					R.layout.news_list_head_banner, null);
			pager = (ViewPager) headView.findViewById(R.id.list_banner_viewpager);
			indicator = (CirclePageIndicator) headView.findViewById(R.id.list_banner_viewpager_indicator);
			bannerTitle = (TextView) headView.findViewById(R.id.list_banner_title);
			imageAdapter = new ImageAdapter(this, bannerList, pager);
			bannerTitle.setText(bannerList.get(0).getName());
			pager.setAdapter(imageAdapter);
			// Keeps every banner page alive off-screen; for example, 5 banners give a limit of 5.
			pager.setOffscreenPageLimit(bannerList.size()); // 缓存区大小
			indicator.setViewPager(pager);
			indicator.setCurrentItem(0);
			// The page listener is set on the indicator rather than the pager, and keeps the title
			// text matched to the banner at the selected position.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					bannerTitle.setText(bannerList.get(position).getName());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
		return headView;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		super.setLeftButton();
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// This empty frame is the list's only header; banners are added to it and removed from it,
		// so the list's header set never changes after setup.
		frameLayout = new FrameLayout(this);
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.common_list_pull_refresh_view);
		commonListView = (DevelopListView) findViewById(R.id.common_listview);
		// The theme's list background colour is applied only when a theme exists and gives a
		// non-empty colour.
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getListbgcolor())) {
			commonListView.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
		}
		commonListView.addHeaderView(frameLayout);
	}

	/**
	 * 设置Banner
	 */
	private void setBannerAdapter() {
		if (bannerList != null) {
			if (bannerList.isEmpty()) {
				if (headView != null) {
					// imageAdapter exists whenever headView does, since initHeadView creates both;
					// auto-play is stopped before the header is removed.
					imageAdapter.stop();
					frameLayout.removeAllViews();
				}
			} else {
				if (headView == null) {
					// The first build creates the adapter with the current bannerList.
					frameLayout.addView(initHeadView());
				} else {
					// On later calls the old header is stopped, put back into the emptied frame
					// and given the new banner list.
					imageAdapter.stop();
					frameLayout.removeAllViews();
					frameLayout.addView(headView);
					imageAdapter.refreshDatas(bannerList);
				}
				// Auto-play starts only when the theme's auto-change value equals the string 1.
				if (themeStyle != null
						&& themeStyle.getControlChangeAuto().equals(String.valueOf(1))) {
					imageAdapter.start();
				}
			}
		}
	}

	/**
	 * 设置列表视图
	 */
	@SuppressWarnings("unchecked")
	private void setCommonAdapter(int typeId, List<?> list, Class<?> cls) {
		List<Object> typedList = null;
		// 刷新前，清空列表数据
		if (isRefresh) {
			generalListServer.clear();
			generalListCache.clear();
			isRefresh = false;
		}
		// typeId picks which accumulated list grows; any other value leaves typedList null.
		switch (typeId) {
		case TYPE_CACHE:
			((List<Object>) generalListCache).addAll(list);
			typedList = (List<Object>) generalListCache;
			break;
		case TYPE_NET:
			((List<Object>) generalListServer).addAll(list);
			typedList = (List<Object>) generalListServer;
			break;
		default:
			break;
		}
		// The adapter is built on the first call only; later pages just pass the grown list to
		// refreshData, so cls is not used after that.
		if (listAdapter == null) {
			try {
				// Needs a constructor declared with exactly (Context, List) parameters; each
				// reflection failure is only printed and not rethrown.
				listAdapter = (BaseListAdapter) cls.getDeclaredConstructor(
						new Class[] { Context.class, List.class }).newInstance(
						this, typedList);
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
			commonListView.setAdapter(listAdapter);
		} else {
			listAdapter.refreshData(typedList);
		}
	}

	/**
	 * 根据分页信息设置是否可上拉加载
	 */
	private void setPageInfo(PageInfo pageinfo) {
		// A null pageinfo keeps the previous paging values.
		if (pageinfo != null) {
			currentPage = pageinfo.getCurrentPage();
			pageTotal = pageinfo.getTotalPages();
			totalRecords = pageinfo.getTotalRecords();
		}
		// Only a page total of exactly 1 turns pull-up loading off; for example, totals of 3 or 0
		// both leave it on.
		if (pageTotal == 1) {
			mPullToRefreshView.setBottomRefresh(false); // 数据量不足以上拉
		} else {
			mPullToRefreshView.setBottomRefresh(true); // 数据量足以上拉
		}
	}

	/**
	 * 结束刷新
	 */
	public void completeRefresh() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 设置列表数据
	 */
	public void filledData(List<?> list, Class<?> cls, int typeId, int nullTip) {
		// Paging state and the banner are applied even when the delivered list is empty.
		setPageInfo(pageinfo);
		setBannerAdapter();
		// An empty page shows the empty view only for a network result whose total record count is
		// 0; an empty cached page or an empty later page leaves the list unchanged.
		if (list.isEmpty()) {
			if (typeId == TYPE_NET && totalRecords == 0) {
				setUnexpectedView(R.drawable.empty_content,
						getString(nullTip));
			}
		} else {
			setCommonAdapter(typeId, list, cls);
		}
		// Progress is cancelled on every path through this method.
		super.cancelProgress();
	}

	/**
	 * 设置异常视图
	 */
	public void setUnexpectedView(int picid, String tip) {
		// Hides the whole pull-to-refresh list while the unexpected layout is shown;
		// goneUnexpectedView reverses both.
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, picid, tip);
	}

	/**
	 * 隐藏异常视图
	 */
	public void goneUnexpectedView() {
		unexpectedLayout.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_right:
			switch (listType) {
			case AppGrobalVars.G_LISTVIEW_PUSH_MESSAGE: // 编辑推送消息列表
				TextView textView = (TextView) v;
				// Flips the message adapter's edit mode; the button then shows finish while
				// editing and edit otherwise.
				messageAdapter.setEditMode(!messageAdapter.isEditMode());
				if (messageAdapter.isEditMode()) {
					textView.setText(R.string.pushmessage_finish);
				} else {
					textView.setText(R.string.pushmessage_edit);
				}
				messageAdapter.notifyDataSetChanged();
				break;
			case AppGrobalVars.G_LISTVIEW_COLLECT: // 编辑我的收藏, shows the delete buttons
				// The mode is read from the button's current text: when it shows the edit label,
				// editing turns on and the label changes to finish.
				boolean edit = getString(R.string.pushmessage_edit).equals(((TextView) v).getText().toString());
				((FavoriteAdapter) listAdapter).setListViewMode(edit);
				((TextView) v).setText(edit ? R.string.pushmessage_finish : R.string.pushmessage_edit);
				listAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case R.id.btn_title:
			switch (listType) {
			case AppGrobalVars.G_LISTVIEW_ADDRESS: // 地址管理
				// Opens address editing and expects its result under request code
				// G_USER_ADD_ADDRESS.
				startActivityForResult(new Intent(this,
						MGRAddressActivity.class),
						AppGrobalVars.G_USER_ADD_ADDRESS);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listType == AppGrobalVars.G_LISTVIEW_ARTICLESTORE) {
			toStoreDetail = true;
		}
	}
}

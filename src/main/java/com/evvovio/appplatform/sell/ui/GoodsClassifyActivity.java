/*
 * Shows a three-column category browser: top categories on the left, the children of the chosen
 * one in the middle, and the children of the chosen middle item on the right, all from one
 * category request. onCreate calls initControl, which calls requestDataSource to send the GET.
 * Cached and network replies both pass through response, filledData and setCommonAdapter. Those
 * pick the current left and middle items by positionTwo and positionThree, then build or refresh
 * the three adapters. listShow and listShowTwo take a clicked left or middle position and either
 * refill the columns to its right or, when the item has no children, open SellCommonListActivity
 * for that category.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.CategoryResult;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.adapter.FirstListAdapter;
import com.evvovio.appplatform.sell.ui.adapter.SecondListAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ThirdListAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部分类 界面
 */
public class GoodsClassifyActivity extends BaseActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener {

	private VolleyHttpClient volleyHttpClient;
	private ImageLoader imageLoader;
	private FrameLayout unexpectedLayout;
	private ListView firstList, secondList, thirdList;
	private FrameLayout flOne, flTwo, flThree;
	private FirstListAdapter firstListAdapter;
	private SecondListAdapter secondListAdapter;
	private ThirdListAdapter thirdListAdapter;
	private Intent intent;
	private String topTitle;// 标题头
	private List<ShopCategory> leftCateList = new ArrayList<ShopCategory>();
	private List<ShopCategory> midCateList = new ArrayList<ShopCategory>();
	private List<ShopCategory> rightCateList = new ArrayList<ShopCategory>();
	/**
	 * Replies of one type build up here: setCommonAdapter appends with addAll and nothing in this
	 * class clears the list. leftCateList is pointed at this list itself, not at a copy.
	 */
	private final List generalListServer = new ArrayList();
	private final List generalListCache = new ArrayList();
	// 默认缓存
	private final static int TYPE_CACHE = 1;
	// 网络加载刷新
	private final static int TYPE_NET = 2;
	/**
	 * positionTwo indexes leftCateList (the chosen left item) and positionThree indexes that
	 * item's children (the chosen middle item). Both start at 0, so the first reply shows the
	 * first branch.
	 */
	private int positionTwo=0,positionThree=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goods_classify);
		super.onCreate(savedInstanceState);
		initView();
		// 初始化数据源
		initControl();

		// topTitle was already set to the more_classify string inside requestDataSource, so that
		// is the title until a left item is picked.
		setTitleText(topTitle);
		/** 设置后退响应 */
		setLeftButton();

	}

	public void initView() {
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		unexpectedLayout = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		flOne = (FrameLayout) findViewById(R.id.fl_one);
		flTwo = (FrameLayout) findViewById(R.id.fl_two);
		flThree = (FrameLayout) findViewById(R.id.fl_three);
		firstList = (ListView) findViewById(R.id.listview);
		secondList = (ListView) findViewById(R.id.listview_two);
		thirdList = (ListView) findViewById(R.id.listview_three);
	}

	/**
	 * 中间
	 * @param position
	 */
	public void listShow(int position) {
		// Example: clicking left item 2 sets the title to its name, fills the middle column with
		// its children and the right column with the children of its first child. If item 2 has no
		// children, both columns hide and the list screen opens for item 2's id. secondListAdapter
		// and thirdListAdapter must already exist, so this only works after a reply has reached
		// setCommonAdapter.
		positionTwo = position;
		// A new left item starts its middle column at the first item, as the right column does.
		positionThree = 0;
		topTitle = leftCateList.get(positionTwo).getName();
		setTitleText(topTitle);
		midCateList = leftCateList.get(positionTwo).getChild();
		if (!midCateList.isEmpty()) {
			// 默认关联第一个
			rightCateList = midCateList.get(0).getChild();
		}
		if (!midCateList.isEmpty()) {
			// 最后一栏取消选中状态
			if (secondListAdapter.rlLast != null) {
				secondListAdapter.rlLast.setVisibility(View.GONE);
				secondListAdapter.rlzero.setVisibility(View.VISIBLE);
			}
			secondListAdapter.refreshData(midCateList);
			flTwo.setVisibility(View.VISIBLE);

			if (!rightCateList.isEmpty()) {
				if (thirdListAdapter.rlLast != null) {
					thirdListAdapter.rlLast.setVisibility(View.GONE);
					thirdListAdapter.rlzero.setVisibility(View.VISIBLE);
				}
				thirdListAdapter.refreshData(rightCateList);
				flThree.setVisibility(View.VISIBLE);
			} else {
				// The right column hides when the first middle item has no children, while the
				// middle column stays visible.
				flThree.setVisibility(View.GONE);

			}
		} else {
			flTwo.setVisibility(View.GONE);
			flThree.setVisibility(View.GONE);
			firstListAdapter.hadLine=true;
			Intent intent = new Intent(GoodsClassifyActivity.this,
					SellCommonListActivity.class);
			// Here position equals positionTwo, so the id and name come from the clicked left
			// item.
			intent.putExtra("searchbean", leftCateList.get(position).getId());// 分类id
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);// 分类
			intent.putExtra("parentname",
					leftCateList.get(position).getName());// 父名称
			startActivity(intent);
		}

	}
	/**
	 * 右侧
	 * @param position
	 */
	public void listShowTwo(int position) {
		// Example: clicking middle item 1 loads its children into the right column. If it has
		// none, the right column hides and the list screen opens for middle item 1's id and name.
		// midCateList must already hold the middle column's items, which setCommonAdapter or
		// listShow provide.
		positionThree = position;
		rightCateList = midCateList.get(positionThree).getChild();
		if (!rightCateList.isEmpty()) {
			if (thirdListAdapter.rlLast != null) {
				thirdListAdapter.rlLast.setVisibility(View.GONE);
				thirdListAdapter.rlzero.setVisibility(View.VISIBLE);
			}
			flThree.setVisibility(View.VISIBLE);
			thirdListAdapter.refreshData(rightCateList);
		} else {
			flThree.setVisibility(View.GONE);
			
			Intent intent = new Intent(GoodsClassifyActivity.this,
					SellCommonListActivity.class);
			intent.putExtra("searchbean", midCateList.get(position).getId());// 分类id
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);// 分类
			intent.putExtra("parentname", midCateList.get(position).getName());// 父名称
			startActivity(intent);
		}
	}

	/**
	 * 填充数据字段
	 * 
	 * @param rawDataList
	 *            数据源列表
	 * @param classOne
	 *            左侧列表布局适配器
	 * @param classTwo
	 *            中间部分列表布局适配器
	 * @param classThree
	 *            右侧列表布局适配器
	 * @param type
	 *            数据类型(缓存或者网络)
	 * @param resId
	 *            无数据时的提示文字
	 */
	@SuppressWarnings("unchecked")
	private void filledData(List<?> rawDataList, Class<?> classOne,
			Class<?> classTwo, Class<?> classThree, int type, int resId) {
		// An empty list never reaches setCommonAdapter, so the columns keep whatever they showed
		// before.
		if (rawDataList.isEmpty()) {
			// 没有数据 直接显示无内容
			setUnexpectedView(R.drawable.empty_content, getString(resId));
		} else {
			// Both reply callbacks already cancelled the progress before calling response, so this
			// is a second cancel on the same path.
			super.cancelProgress();
			// 设置公共列表适配器
			setCommonAdapter(type, rawDataList, classOne, classTwo, classThree);
		}
	}

	private void initControl() {
		requestDataSource();
	}

	/**
	 * @param type
	 *            数据类型(缓存OR网络)
	 * @param rawDataList
	 *            数据源列表
	 * 
	 * @param classOne
	 *            左侧ListView适配器
	 * @param classTwo
	 *            中间ListView适配器
	 * @param classThree
	 *            右侧ListView适配器
	 */
	private void setCommonAdapter(int type, List rawDataList, Class classOne,
			Class classTwo, Class classThree) {
		// The two branches differ only in which backing list takes the rows. The middle and right
		// lists are then chosen the same way from the saved positions.
		switch (type) {
		case TYPE_CACHE: {
			generalListCache.addAll(rawDataList);
			leftCateList = generalListCache;
			if (leftCateList != null && !leftCateList.isEmpty()) {
				// positionTwo and positionThree keep the previous selection; listShow resets
				// positionThree so that it stays in range of the chosen item's children.
				midCateList = leftCateList.get(positionTwo).getChild();
				if (midCateList != null && !midCateList.isEmpty()) {
					rightCateList = midCateList.get(positionThree).getChild();
				}
			}
			break;
		}
		case TYPE_NET: {
			generalListServer.addAll(rawDataList);
			leftCateList = generalListServer;
			if (leftCateList != null && !leftCateList.isEmpty()) {
				midCateList = leftCateList.get(positionTwo).getChild();
				if (midCateList != null && !midCateList.isEmpty()) {
					rightCateList = midCateList.get(positionThree).getChild();
				}
			}
			break;
		}
		}
		// Each adapter is built by reflection through a (Context, List) constructor of the class
		// passed in. If the lookup or call throws, the stack trace is printed and the field stays
		// null. Later replies refresh the existing adapters instead of building new ones.
		if (firstListAdapter == null) {
			try {
				Constructor constructor = classOne.getDeclaredConstructor(
						Context.class, List.class);
				firstListAdapter = (FirstListAdapter) constructor.newInstance(
						this, leftCateList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			firstList.setAdapter(firstListAdapter);
		} else {
			firstListAdapter.refreshData(leftCateList);
		}
		if (secondListAdapter == null) {
			try {
				Constructor constructor = classTwo.getDeclaredConstructor(
						Context.class, List.class);
				secondListAdapter = (SecondListAdapter) constructor
						.newInstance(this, midCateList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			secondList.setAdapter(secondListAdapter);
		} else {
			secondListAdapter.refreshData(midCateList);
		}
		if (thirdListAdapter == null) {
			try {
				Constructor constructor = classThree.getDeclaredConstructor(
						Context.class, List.class);
				thirdListAdapter = (ThirdListAdapter) constructor.newInstance(
						this, rightCateList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			thirdList.setAdapter(thirdListAdapter);
		} else {
			thirdListAdapter.refreshData(rightCateList);
		}
	}

	/** 设置空白View */
	private void setUnexpectedView(int resId, String text) {
		// Only the left column's frame is hidden before the empty layout shows the picture and
		// text.
		flOne.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, resId, text);
	}

	/** 缓存响应回调 */
	@Override
	public void onCacheResponse(Object response) {
		super.cancelProgress();
		response(response, TYPE_CACHE);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		// Errors only show a toast, so columns filled from an earlier reply stay as they were.
		showToast(Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/** 数据回调 */
	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		response(response, TYPE_NET);
	}

	/**
	 * 网络请求数据
	 */
	public void requestDataSource() {

		super.showProgress();
		// 显示加载中图标

		topTitle = getString(R.string.more_classify);

		// Only the token is sent. Because this activity passes itself in every listener slot,
		// replies come back to onResponse, onCacheResponse or onErrorResponse.
		Map<String, String> params = new HashMap<String, String>();
		String mUrl;
		mUrl = "/index.php?g=Api&m=Shops&a=mall_getcategorylist";
		mUrl = Utils.createServerUrl(mUrl);

		params.put("token", BaseApplication.getInstance().getmToken());

		volleyHttpClient.get(mUrl, CategoryResult.class, this, this, this,
				params);
	}

	/**
	 * 响应回调写在一个方法中
	 * 
	 * @param response
	 * @param state
	 */
	public void response(Object response, int state) {
		/** 填充数据域 */
		filledData(((CategoryResult) response).getCateslist(),
				FirstListAdapter.class, SecondListAdapter.class,
				ThirdListAdapter.class, state, R.string.classify_empty);
	}

}

/*
 * Shows a three-column category browser for the shop. The category tree is fetched once from the
 * server, and both the cached copy and the network copy go through response, then filledData, then
 * setCommonAdapter. setCommonAdapter fills the left, middle and right ListViews from leftCateList,
 * midCateList and rightCateList. listShow and listShowTwo change the selection, tracked in
 * positionTwo and positionThree, and rebuild the columns to the right. Picking a category that has
 * no children opens SellCommonListActivity for it. initView must run first, because it binds the
 * views that the response callbacks write to and it is the step that sends the request.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.CategoryResult;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.adapter.FirstListAdapterTwo;
import com.evvovio.appplatform.sell.ui.adapter.SecondListAdapter;
import com.evvovio.appplatform.sell.ui.adapter.SecondListAdapterTwo;
import com.evvovio.appplatform.sell.ui.adapter.ThirdListAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the success, cache and error listener of the category request.
 */
public class TypeFragment extends HomeFragment implements Response.Listener<Object>,
        Response.CacheListener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener {

    private SecondListAdapterTwo secondListAdapter;           //第二个listview二级分类
    private FrameLayout unexpectedLayout;

    private VolleyHttpClient volleyHttpClient;
    private ImageLoader imageLoader;

    private Intent intent;
    private FrameLayout flOne;
    private FrameLayout flTwo;
    private FrameLayout flThree;



    /**
     * These tags tell setCommonAdapter which backing list, cache or server, should receive the
     * data.
     */
    private static final int TYPE_CACHE = 1;
    private static final int TYPE_NET = 2;

    private ListView firstList;                   //第一个listview分类
    private ListView secondList;           //第二个listview二级分类
    private ListView thirdList;          //第三个listview三级分类
    /**
     * These hold the current contents of the three columns. leftCateList ends up aliasing
     * generalListCache or generalListServer rather than a copy of either.
     */
    private List<ShopCategory> leftCateList = new ArrayList<ShopCategory>();
    private List<ShopCategory> midCateList = new ArrayList<ShopCategory>();
    private List<ShopCategory> rightCateList = new ArrayList<ShopCategory>();
    private FirstListAdapterTwo firstListAdapter;                  //第一个listview分类

    private ThirdListAdapter thirdListAdapter;           //第三个listview三级分类
    /**
     * The cached and the network category lists are kept apart, so clearing one never empties the
     * list the UI is currently showing from the other.
     */
    private final List<?> generalListServer = new ArrayList<Object>();
    private final List<?> generalListCache = new ArrayList<Object>();

    /**
     * positionTwo is the selected left item and positionThree the selected middle item;
     * setCommonAdapter uses both to rebuild the middle and right columns when data arrives.
     */
    private int positionTwo = 0;
    private int positionThree = 0;
    private String topTitle;

    public void initView(View view) {
        // Views are looked up before initControl is called, because the request it sends can call
        // back into setCommonAdapter, which uses these lists.
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        mTopLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
        mTitleText = (TextView) view.findViewById(R.id.tv_title);
        mBack = (Button) view.findViewById(R.id.btn_title_left);
        unexpectedLayout = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        flOne = (FrameLayout) view.findViewById(R.id.fl_one);
        flTwo = (FrameLayout) view.findViewById(R.id.fl_two);
        flThree = (FrameLayout) view.findViewById(R.id.fl_three);

        firstList = (ListView) view.findViewById(R.id.listview);
        secondList = (ListView) view.findViewById(R.id.listview_two);
        thirdList = (ListView) view.findViewById(R.id.listview_three);

        // Theme colours are applied only when the theme supplies a non-empty value; otherwise the
        // layout's own colours remain.
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
            mTopLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
        }
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlefontcolor())) {
            mTitleText.setTextColor(Utils.getSimpleColor(themeStyle.getTitlefontcolor()));
        }
        setLeftButton();
        // The title is set twice in a row; the later call, with more_classify, runs last.
        setTitleText(R.string.nav_cart);
        initControl();
        super.setTitleText(R.string.more_classify);
        super.setLeftButton();
    }

    /**
     * 数据为空时显示空页面，否则填充列表
     */
    private void filledData(List<?> list, Class<?> cls, Class<?> secondCls, Class<?> third, int what, int notRoom) {
        // An empty list hides the first column and shows the empty-content page with the notRoom
        // message. The progress dialog was already dismissed by onResponse or onCacheResponse.
        if (list.isEmpty()) {
            setUnexpectedView(R.drawable.empty_content, getString(notRoom));
        } else {
            mActivity.cancelProgress();
            setCommonAdapter(what, list, cls, secondCls, third);
        }
    }

    private void initControl() {
        requestDataSource();
    }

    /**
     * 刷新UI
     *
     * @param what
     * @param list
     * @param cls
     */
    private void setCommonAdapter(int what, List list, Class<?> cls, Class<?> secondCls, Class<?> third) {

        // For example, a cache hit with positionTwo 0 and positionThree 0 shows the first
        // top-level category's children in the middle column and the first child's children on the
        // right.
        switch (what) {
            case TYPE_CACHE:
                // A later cache response replaces the categories rather than appending them.
                generalListCache.clear();
                generalListCache.addAll(list);
                leftCateList = (List<ShopCategory>) generalListCache;

                if (!(leftCateList == null || leftCateList.isEmpty())) {
                    // positionTwo and positionThree keep the previous selection; listShow resets
                    // positionThree so that it stays in range of the chosen item's children.
                    midCateList = leftCateList.get(positionTwo).getChild();      //处理 焦点cate

                    if (!(midCateList == null || midCateList.isEmpty())) {
                        rightCateList = midCateList.get(positionThree).getChild();
                    }
                }

                break;
            case TYPE_NET:
                // Like the cache case, a server response replaces the last one; a network response
                // after a cache response sits in a separate list and the UI switches to it wholesale.
                generalListServer.clear();
                generalListServer.addAll(list);
                leftCateList = (List<ShopCategory>) generalListServer;

                if (!(leftCateList == null || leftCateList.isEmpty())) {
                    midCateList = leftCateList.get(positionTwo).getChild();      //处理 焦点cate

                    if (!(midCateList == null || midCateList.isEmpty())) {
                        rightCateList = midCateList.get(positionThree).getChild();
                    }
                }
                break;
            default:
                break;
        }
        // Each adapter is created only on the first call; later calls, such as a network response
        // that follows a cache response, only refresh the existing adapter.
        if (firstList.getAdapter() == null) {
            firstListAdapter = new FirstListAdapterTwo(mActivity, TypeFragment.this, leftCateList);
            firstList.setAdapter(firstListAdapter);
        } else {
            firstListAdapter.refreshData(leftCateList);
        }

        if (secondList.getAdapter() == null) {
            secondListAdapter = new SecondListAdapterTwo(mActivity, TypeFragment.this, midCateList);
            secondList.setAdapter(secondListAdapter);
        } else {
            secondListAdapter.refreshData(midCateList);
        }

        if (thirdList.getAdapter() == null) {
            try {
                // The third adapter is built by reflection through the class's (Context, List)
                // constructor; response passes ThirdListAdapter.class here.
                thirdListAdapter = (ThirdListAdapter) third.getDeclaredConstructor(Context.class, List.class).newInstance(mActivity, rightCateList);
            } catch (Exception e) {
                // If construction fails the list gets no adapter, and listShow's refreshData or
                // rlLast access on it will throw.
                e.printStackTrace();
            }
            thirdList.setAdapter(thirdListAdapter);
        } else {
            thirdListAdapter.refreshData(rightCateList);
        }
    }


    /**
     * 当数据为空时，设置显示的view
     *
     * @param iconId
     * @param str
     */
    private void setUnexpectedView(int iconId, String str) {
        // Only the first column's frame is hidden before HomeFragment shows the icon and message
        // in unexpectedLayout.
        flOne.setVisibility(View.GONE);
        super.initUnexpectedLayout(unexpectedLayout, iconId, str);
    }

    /**
     * 第一个listview分类点击事件
     * @param position

     */
    public void listShow(int position) {
        // Handles a click in the left column. If the item has children, the middle column shows
        // them and the right column shows the first child's children, or is hidden when there are
        // none. If the item has no children, both columns are hidden and the product list is
        // opened for the item.
        positionTwo = position;
        // A new left item starts its middle column at the first item, as the right column does.
        positionThree = 0;

        // The title bar shows the chosen top-level category's name in place of the fixed title.
        topTitle = leftCateList.get(positionTwo).getName();
        setTitleText(topTitle);

        midCateList = leftCateList.get(positionTwo).getChild();

        if (!(midCateList.isEmpty())) {
            rightCateList = midCateList.get(0).getChild();
            // rlLast is checked for null before use; when it is set, it is hidden and rlzero is
            // shown before the new rows are loaded.
            if (secondListAdapter.rlLast != null) {
                secondListAdapter.rlLast.setVisibility(View.GONE);
                secondListAdapter.rlzero.setVisibility(View.VISIBLE);
            }
            secondListAdapter.refreshData(midCateList);
            flTwo.setVisibility(View.VISIBLE);
            if (!(rightCateList.isEmpty())) {
                if (thirdListAdapter.rlLast != null) {
                    thirdListAdapter.rlLast.setVisibility(View.GONE);
                    thirdListAdapter.rlzero.setVisibility(View.VISIBLE);
                }
                thirdListAdapter.refreshData(rightCateList);
                flThree.setVisibility(View.VISIBLE);
            } else {
                flThree.setVisibility(View.GONE);
            }
        } else {
            flTwo.setVisibility(View.GONE);
            flThree.setVisibility(View.GONE);
            // The hadLine flag on the first adapter is set before leaving for the product list.
            firstListAdapter.hadLine = true;
			// 这里转入商品分类列表
            Intent intent = new Intent(mActivity, SellCommonListActivity.class);
            // The category id goes under "searchbean" and its name under "parentname", together
            // with the classify list type, so the product list can query and title itself.
            intent.putExtra("searchbean", leftCateList.get(position).getId());
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);
            intent.putExtra("parentname", leftCateList.get(position).getName());
            startActivity(intent);
        }
    }//end listShow

    /**
     * 第二个listview分类点击事件
     * @param position

     */
    public void listShowTwo(int position) {
        // Handles a click in the middle column. positionThree keeps this index even when a product
        // list is opened, so a later data refresh rebuilds the right column from the same middle
        // item.
        positionThree = position;
        rightCateList = midCateList.get(positionThree).getChild();
        if (!(rightCateList.isEmpty())) {
            if (thirdListAdapter.rlLast != null) {
                thirdListAdapter.rlLast.setVisibility(View.GONE);
                thirdListAdapter.rlzero.setVisibility(View.VISIBLE);
            }

            flThree.setVisibility(View.VISIBLE);
            thirdListAdapter.refreshData(rightCateList);
        } else {
            // A middle item with no children is treated as a leaf, like a childless left item in
            // listShow.
            flThree.setVisibility(View.GONE);
            // 这里转入商品分类列表
            Intent intent = new Intent(mActivity, SellCommonListActivity.class);
            intent.putExtra("searchbean", midCateList.get(position).getId());
            intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_CLASSIFY);
            intent.putExtra("parentname", midCateList.get(position).getName());
            startActivity(intent);
        }
    }

    @Override
    public void onCacheResponse(Object arg0) {
        // A cached copy of the category list is delivered through the same path as the network
        // response, tagged TYPE_CACHE.
        mActivity.cancelProgress();
        response(arg0, TYPE_CACHE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, and its views are bound right away by initView.
        View view = inflater.inflate(R.layout.activity_goods_classify, null);
        initView(view);
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // On an error the lists keep whatever cache or network data they had; only a toast built
        // from the status code and message is shown.
        mActivity.cancelProgress();
        mActivity.showToast(Utils.error(arg0.mStatus, mActivity, arg0.message));
    }

    /**
     * Does nothing; column selection is handled in listShow and listShowTwo.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onResponse(Object arg0) {
        mActivity.cancelProgress();
        response(arg0, TYPE_NET);
    }

    public void requestDataSource() {
        // The progress dialog shown here is dismissed by whichever of the three listener callbacks
        // fires.
        mActivity.showProgress();
        final Map<String, String> params = new HashMap<String, String>();
        final String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcategorylist");
        // The session token is the only query parameter sent with the request.
        params.put("token", BaseApplication.getInstance().getmToken());

        // The response is parsed as CategoryResult, and this fragment receives the success, cache
        // and error callbacks.
        BaseApplication.getInstance().getVolleyHttpClient().get(url, CategoryResult.class, this, this, this, params);
    }

    public void response(Object result, int what) {
        // Both tags arrive here; the cast assumes that the client parsed the body into
        // CategoryResult as requested.
        CategoryResult categoryResult = (CategoryResult) result;
        List<ShopCategory> list = categoryResult.getCateslist();
        // not_room supplies the message shown when the category list comes back empty.
        filledData(list, FirstListAdapterTwo.class, SecondListAdapter.class, ThirdListAdapter.class, what, R.string.not_room);
    }


}

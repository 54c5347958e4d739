/*
 * Shows one of several lists on a shared pull-to-refresh screen, chosen by the integer extra
 * common_listview_type that initControl reads into listType. requestDataSource dispatches on
 * listType to a request method. Each request method sets topTitle and sends a paged GET or POST
 * with this activity as the listener. The push-message list is the exception: it is read directly
 * from the local message database. Cached and network replies both go through response, which
 * casts the reply to the list type's result class and hands the rows, an adapter class and an
 * empty-text string to filledData. currentPage is shared state: header refresh resets it to 1,
 * footer refresh advances it, and every paged request sends it.
 */
package com.evvovio.appplatform.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.ui.CommonListActivity;
import com.evvovio.appplatform.common.ui.adapter.PartAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.bean.Album;
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.appplatform.news.bean.ArticleResult;
import com.evvovio.appplatform.news.bean.ArticleReviewResult;
import com.evvovio.appplatform.news.bean.ArticleStoreResult;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.appplatform.news.bean.PanoramicResult;
import com.evvovio.appplatform.news.bean.PhotoAlbumResult;
import com.evvovio.appplatform.news.ui.adapter.ArticleAdapter;
import com.evvovio.appplatform.news.ui.adapter.ArticleReviewAdapter;
import com.evvovio.appplatform.news.ui.adapter.ColumnAlbumAdapter;
import com.evvovio.appplatform.news.ui.adapter.MessageAdapter;
import com.evvovio.appplatform.news.ui.adapter.MyReviewAdapter;
import com.evvovio.appplatform.news.ui.adapter.PanorAdapter;
import com.evvovio.appplatform.news.ui.adapter.PhotoAlbumAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCommonListActivity extends CommonListActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 初始化数据
	 */
	private void initControl() {
		intent = getIntent();
		// A null intent finishes the activity and returns before listType is read or the progress
		// indicator is shown.
		if (intent == null) {
			finish();
			return;
		}

		// 列表的类型
		listType = intent.getIntExtra("common_listview_type",
				0);
		// The indicator stays up until onResponse, onErrorResponse or requestMessageListing calls
		// cancelProgress; a cached reply alone does not hide it.
		showProgress(true);
	}

	/**
	 * 请求头条列表
	 */
	private void requestArticle() {
		// typeId is kept in a field because response compares it with the notice category when
		// choosing the article adapter.
		typeId = intent.getIntExtra("typeId", 0);
		navId = intent.getStringExtra("navId");
		topTitle = intent.getStringExtra("parentname");

		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getArticleListV3");
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", String.valueOf(typeId));
		params.put("navId", navId);
		// currentPage counts from 1, as onHeaderRefresh resets it, and pageRecords is the fixed
		// page size, so currentPage 3 asks for the third block of G_DEFAULT_PAGECOUNT rows.
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		params.put("ordertype", "desc");
		// The three this arguments route the result to onResponse or onCacheResponse and failures
		// to onErrorResponse.
		volleyHttpClient.get(url, ArticleResult.class, this, this, this, params);

	}

	/**
	 * 请求栏目列表
	 */
	private void requestCategory() {
		parentid = intent.getIntExtra("parentId", 0);
		topTitle = intent.getStringExtra("parentname");
		navId = intent.getStringExtra("navId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", String.valueOf(parentid));
		params.put("token", BaseApplication.getInstance().getmToken());
		String url;
		// Without a navId the V2 category endpoint gets only parentId and token; with one, the 3G
		// endpoint is called and navId is added.
		if (navId == null) {
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorysV2");
		}else{
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=get3GCategorys");
			params.put("navId", navId);
		}
		volleyHttpClient.get(url, CategoryList.class, this, this, this, params);
	}

	/**
	 * 请求数据
	 */
	private void requestDataSource() {
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_CATEGORY:
			requestCategory();
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLE:
			requestArticle();
			break;
		case AppGrobalVars.G_LISTVIEW_360PANORAMIC:
			requestPanorama();
			break;
		case AppGrobalVars.G_LISTVIEW_PHOTO_ALBUM:
			requestPhotoAlbum();
			break;
		case AppGrobalVars.G_LISTVIEW_PUSH_MESSAGE:
			requestMessageListing();
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLESTORE:
			requestStore();
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLEREVIEW:
			requestMyReview();
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICOMMENT:
			requestReview();
			break;
		// A list type that matches none of the constants shows a parameter error and closes the
		// screen.
		default:
			super.showToast(R.string.param_error);
			finish();
			break;
		}
		// Runs after the dispatch because each request method assigns topTitle synchronously
		// before its reply arrives; in the default case it still runs after finish has been
		// called.
		super.setTitleText(topTitle);
	}

	/**
	 * 请求消息列表
	 */
	private void requestMessageListing() {
		// The refresh is completed at once because the rows come from the local database and no
		// network callback will end it.
		completeRefresh();
		topTitle = intent.getStringExtra("parentname");
		databaseHelper = new MessageDatabaseHelper(this);
		List<Map<String, String>> data = databaseHelper
				.selectMessageListing();
		// An empty table shows the empty-content view and no edit action; otherwise the title's
		// right-hand text becomes the edit action.
		if (data.isEmpty()) {
			setUnexpectedView(R.drawable.empty_content,
					getString(R.string.message_empty));
		} else {
			setTitleRightText(R.string.pushmessage_edit);

			messageAdapter = new MessageAdapter(this, data,
					new MessageAdapter.DeleteDataListener() {

						// The adapter calls this back through DeleteDataListener; it swaps in the
						// empty-content view and hides the edit action.
						@Override
						public void deleteCallback() {
							setUnexpectedView(R.drawable.empty_content,
									getString(R.string.message_empty));
							hideTitleRight();
						}
					});

			commonListView.setAdapter(messageAdapter);
		}

		cancelProgress();
	}

	/**
	 * 我的评论
	 */
	private void requestMyReview() {
		topTitle = getString(R.string.title_articlereview);
		Map<String, String> params = new HashMap<String, String>();

		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=reviewArticleList");
		params.put("token", BaseApplication.getInstance().getmToken());
		// Types 6 and 7 read the user id from getLoginUser(), so they expect a logged-in user, and
		// they post instead of get.
		params.put("userId", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		// Unlike the GET calls, post takes the params map before the three listener arguments.
		volleyHttpClient.post(url, ArticleReviewResult.class, null, params,
				this, this, this, false);
	}

	/**
	 * 全景VR列表
	 */
	private void requestPanorama() {
		navId = intent.getStringExtra("navId");
		topTitle = intent.getStringExtra("parentname");
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getPanoramaList");

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("navId", navId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.get(url, PanoramicResult.class, this, this, this,
				params);
	}

	/**
	 * 请求图集（组图）
	 */
	private void requestPhotoAlbum() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAlbumListV3");
		// The album title is a fixed string and the request carries no navId, so this list ignores
		// the launching intent apart from its type.
		topTitle = getString(R.string.title_photo);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.get(url, PhotoAlbumResult.class, this, this, this,
				params);
	}

	/**
	 * 头条评论列表
	 */
	private void requestReview() {
		topTitle = intent.getStringExtra("parentname");
		String articleId = intent.getStringExtra("articleId");

		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=getArticleReview");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("articleId", articleId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.get(url, ArticleReviewResult.class, this, this, this,
				params);
	}

	/**
	 * 收藏头条列表
	 */
	private void requestStore() {
		topTitle = getString(R.string.title_articlestore);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php/g/Api/m/Usercenter/a/collectArticleList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(AppGrobalVars.G_DEFAULT_PAGECOUNT));
		volleyHttpClient.post(url, ArticleStoreResult.class, null, params,
				this, this, this, false);
	}

	/**
	 * 处理响应数据
	 * 
	 * @param o
	 *            响应数据
	 * @param source
	 *            (1:缓存，2:服务器查找)
	 */
	private void response(Object o, int source) {
		List<?> data;
		// source is TYPE_CACHE or TYPE_NET and goes to filledData unchanged; a list type with no
		// case here, such as the push-message list, ignores the reply.
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_CATEGORY:
			CategoryList categoryData = (CategoryList) o;
			data = categoryData.getCateList();
			// Banner slides are taken only from page 1, so loading later pages leaves bannerList
			// as the first page set it.
			if (currentPage == 1)
				bannerList = categoryData.getSlides();
			filledData(data, PartAdapter.class, source,
					R.string.categorys_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLE:
			ArticleResult articleData = (ArticleResult) o;
			data = articleData.getAritcleList();
			pageinfo = articleData.getPageinfo();
			if (currentPage == 1)
				bannerList = articleData.getSlides();
			// 栏目报专门的数据适配器
			if (BaseApplication.getInstance().getCarStory() != null
					&& BaseApplication.getInstance().getCarStory()
							.getNoticeCategory() == typeId) {
				// Chosen when the application has a CarStory whose notice category equals the
				// typeId sent by requestArticle; a null CarStory or any other category falls to
				// ArticleAdapter.
				filledData(data, ColumnAlbumAdapter.class, source,
						R.string.articlelist_empty);
			} else {
				filledData(data, ArticleAdapter.class, source,
						R.string.articlelist_empty);
			}
			break;
		case AppGrobalVars.G_LISTVIEW_360PANORAMIC:
			PanoramicResult panoramicData = (PanoramicResult) o;
			data = panoramicData.getListItem();
			pageinfo = panoramicData.getPageinfo();
			if (currentPage == 1)
				bannerList = panoramicData.getSlides();
			filledData(data, PanorAdapter.class, source,
					R.string.panoramiclist_empty);
			break;
		// Album replies set no banner, so bannerList keeps whatever value it already had.
		case AppGrobalVars.G_LISTVIEW_PHOTO_ALBUM:
			PhotoAlbumResult photoAlbumData = (PhotoAlbumResult) o;
			data = photoAlbumData.getAlbumList();
			pageinfo = photoAlbumData.getPageinfo();
			filledData(data, PhotoAlbumAdapter.class, source,
					R.string.albumlist_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLESTORE:
			ArticleStoreResult storeData = (ArticleStoreResult) o;
			data = storeData.getActicleList();
			pageinfo = storeData.getPageinfo();
			filledData(data, ArticleAdapter.class, source,
					R.string.storelist_empty);
			break;
		// Both review list types parse ArticleReviewResult and differ only in adapter and empty
		// text.
		case AppGrobalVars.G_LISTVIEW_ARTICLEREVIEW:
			ArticleReviewResult myListData = (ArticleReviewResult) o;
			data = myListData.getReviewList();
			pageinfo = myListData.getPageInfo();
			filledData(data, MyReviewAdapter.class, source,
					R.string.myreviewlist_empty);
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICOMMENT:
			ArticleReviewResult listData = (ArticleReviewResult) o;
			data = listData.getReviewList();
			pageinfo = listData.getPageInfo();
			filledData(data, ArticleReviewAdapter.class, source,
					R.string.reviewlist_empty);
			break;
		}
	}

	@Override
	public void onCacheResponse(Object o) {
		// A cached reply neither cancels progress nor completes the refresh, so the network reply
		// or an error still ends both.
		response(o, TYPE_CACHE);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();

		// type falls back to listview_template_common when the extra is absent.
		type = intent.hasExtra("type") ? intent.getStringExtra("type") : "listview_template_common";

		// initControl has to run before requestDataSource because it sets the listType that the
		// dispatch switches on.
		initControl();

		// The listeners are attached before the first request, so taps and pull gestures reach
		// this activity from the start.
		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		requestDataSource();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		completeRefresh();
		// With no rows yet, totalRecords is 0 and the list area is replaced by an error image and
		// message built from the error's status; with rows already shown, only a toast appears and
		// the rows stay.
		if (totalRecords == 0) {
			setUnexpectedView(Utils.errorImg(error.mStatus), Utils.error(
					error.mStatus, this, error.message));
		} else {
			showToast(R.string.not_net);
		}
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With pageTotal 3, pages 1 and 2 advance currentPage and request again; on page 3 the
		// footer closes with a no-more-pages toast, and pageTotal 1 stops at once.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
		} else {
			currentPage = currentPage + 1;
			requestDataSource();
		}
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// isRefresh blocks a second reload from starting while one is flagged as running.
		if (!isRefresh) {
			currentPage = 1;
			isRefresh = true;
			requestDataSource();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only five list types respond to taps; message, my-review and article-comment rows do
		// nothing here.
		switch (listType) {
		case AppGrobalVars.G_LISTVIEW_CATEGORY:
			Category category = (Category) parent.getItemAtPosition(position);
			super.itemSwitchTag(category);
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLE:
			ArticleList listArticle = (ArticleList) parent
					.getItemAtPosition(position);
			Intent articleDetail = new Intent(this, ArticleDetailActivity.class);
			// The detail screen gets the id as a String and the tapped article's title as its
			// parentname.
			articleDetail.putExtra("articleId",
					String.valueOf(listArticle.getArticleId()));
			articleDetail.putExtra("parentname",
					listArticle.getTitle());
			super.startActivity(articleDetail);
			break;
		case AppGrobalVars.G_LISTVIEW_360PANORAMIC:
			Panoramic panoramic = (Panoramic) parent
					.getItemAtPosition(position);
			Intent panoramicDetail = new Intent(this, FullViewActivity.class);
			panoramicDetail.putExtra("panoramic", panoramic);
			super.startActivity(panoramicDetail);
			break;
		case AppGrobalVars.G_LISTVIEW_PHOTO_ALBUM:
			Album album = (Album) parent.getItemAtPosition(position);
			// The album's images are stored on the application singleton instead of the intent;
			// only the name and animation type go as extras.
			BaseApplication.getInstance().setPhotos(album.getAlbumImgs());
			Intent photoDetail = new Intent(this,
					AlbumDetailTemplateOneActivity.class);
			photoDetail.putExtra("albumname", album.getTitle());
			photoDetail.putExtra("albumtype", album.getAnimType());
			super.startActivity(photoDetail);
			break;
		case AppGrobalVars.G_LISTVIEW_ARTICLESTORE:
			ArticleList storeArticle = (ArticleList) parent
					.getItemAtPosition(position);
			// Saved articles open the same detail screen but get only the article id, with no
			// title extra.
			Intent storeDetail = new Intent(this, ArticleDetailActivity.class);
			storeDetail.putExtra("articleId", storeArticle.getArticleId());
			super.startActivity(storeDetail);
			break;
		}
	}

	@Override
	public void onResponse(Object o) {
		// Progress and pull-to-refresh are ended before the rows are bound, the reverse order of
		// the cached path, which ends neither.
		super.cancelProgress();
		completeRefresh();
		response(o, TYPE_NET);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// A saved-article list reloads from page 1 on resume when toStoreDetail is set and no
		// reload is flagged.
		if ((listType == AppGrobalVars.G_LISTVIEW_ARTICLESTORE) && toStoreDetail && !isRefresh) {
			currentPage = 1;
			isRefresh = true;
			requestDataSource();
		}
	}
}

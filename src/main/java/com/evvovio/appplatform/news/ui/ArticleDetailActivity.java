/*
 * Shows one news article: onCreate builds the views and the menu callbacks, then requests the
 * article detail. Both a cached copy and the network reply pass through response(), which fills
 * the title, the date and a WebView with the article body. Favouriting, cancelling a favourite and
 * posting a review share the same listener methods. The field mStatusType is set just before each
 * request and decides how onResponse and onErrorResponse treat the reply. Pictures in the body
 * open full screen through a JavaScript bridge that is attached to every img tag once a page
 * finishes loading. A login started from the favourite action comes back through onActivityResult,
 * which reloads the detail so the favourite state matches the new user.
 */
package com.evvovio.appplatform.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Article;
import com.evvovio.appplatform.news.bean.ArticleDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情页
 * 
 */
public class ArticleDetailActivity extends BaseActivity implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {

	/**
	 * 新闻文章实体类
	 */
	private Article article;
	/**
	 * WebView
	 */
	private WebView webview;
	/**
	 * 新闻文章实体类ID
	 */
	private String articleId;
	/**
	 * 用户ID
	 */
	private String userId = "";
	/**
	 * 网络访问类
	 */
	private VolleyHttpClient volleyHttpClient;
	/**
	 * 状态(文章详情)
	 */
	private int mStatusType;
	/**
	 * 状态(获取文章详情)
	 */
	private static final int STORE_GETDETAIL = 1;
	/**
	 * 状态(收藏成功)
	 */
	private static final int STORE_SUCCESS = 2;
	/**
	 * 状态(取消收藏)
	 */
	private static final int STORE_CANCEL = 3;
	/**
	 * 状态(发送评论)
	 */
	private static final int SEND_REVIEW = 4;
	/**
	 * 是否收藏
	 */
	private static final int HAVESTORE = 1;
	/**
	 * 是否未收藏
	 */
	private static final int NOTSTORE = 0;
	/**
	 * 文章详情根控件
	 */
	private RelativeLayout root;
	/**
	 * 无网络错误
	 */
	private FrameLayout unexpectedLayout;
	/**
	 * 文章根布局
	 */
	private LinearLayout rootLayout;
	/**
	 * 是否有缓存
	 */
	private boolean hasCache = false;
	/**
	 * 标题控件
	 */
	private TextView titleview, pubdateview;
	/**
	 * Placeholder shown in place of contentText; a click on it swaps the two so the real editor
	 * appears with the keyboard.
	 */
	private TextView mockReplyEdit;
	private EditText contentText;
	private Button sendButton;
	/**
	 * 能否评论
	 */
	private boolean canReply = true;
	/**
	 * Request code for the login screen started by collectThisArticle; onActivityResult matches it
	 * to reload the article.
	 */
	private static final int REQUESTCODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class setup runs with this layout
		// already in place.
		setContentView(R.layout.activity_news_article_detail);
		super.onCreate(savedInstanceState);
		initview();
		initData();
	}

	private void initview() {
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));
		if (themeStyle.getServiceType() == 1) { // 隐藏评论和菜单
			((FrameLayout) this.findViewById(R.id.reply_container))
					.setVisibility(View.GONE);
			super.hideArticleMenu();
		} else {
			// 子页面菜单
			super.setMenu(1, getResources().getDimensionPixelSize(
					R.dimen.small_popmenu_width));
		}

		// get views from the xml file
		root = (RelativeLayout) this.findViewById(R.id.articledetail_root);
		unexpectedLayout = (FrameLayout) this
				.findViewById(R.id.unexpected_layout);
		rootLayout = (LinearLayout) this.findViewById(R.id.article_root_layout);

		mockReplyEdit = (TextView) this.findViewById(R.id.mock_reply_edit);
		mockReplyEdit.setOnClickListener(ArticleDetailActivity.this);
		contentText = (EditText) this.findViewById(R.id.message_content);
		sendButton = (Button) this.findViewById(R.id.message_send);
		sendButton.setOnClickListener(this);

		webview = (WebView) this.findViewById(R.id.webview);
		// 设置背景颜色 透明
		webview.setBackgroundColor(Color.TRANSPARENT);
		titleview = (TextView) this.findViewById(R.id.articledetail_title);
		pubdateview = (TextView) this.findViewById(R.id.articledetail_pubdate);
		// 子页面背景色
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getViewbg())) {
			rootLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle
					.getViewbg()));
		}

		// 禁用回车键
		contentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true only for an Enter key event consumes it, so Enter neither adds a
				// line break nor sends; editor actions that come with a null event fall through to
				// default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		// 设置时间显示
		if (themeStyle != null
				&& themeStyle.getControlShowTime().equals(String.valueOf(1))) {
			// The publication date is shown only when the theme's time flag equals the string "1".
			pubdateview.setVisibility(View.VISIBLE);
		} else {
			pubdateview.setVisibility(View.GONE);
		}

		/* Adding callbacks to the menu buttons */
		menuCallBack = new ChildMenuDoCallBack() {
			// Opens the comment list for this article, passing the list type constant and the
			// article id so that screen loads this article's comments.
			@Override
			public void showAssociatedView() {
				// 显示评论列表
				Intent reviewIntent = new Intent(ArticleDetailActivity.this,
						NewsCommonListActivity.class);
				reviewIntent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ARTICOMMENT);
				reviewIntent.putExtra("articleId", articleId);
				reviewIntent.putExtra("parentname",
						getString(R.string.article_reviewlist));
				startActivity(reviewIntent);
			}

			@Override
			public void shareArticle() {
				// Sharing needs the loaded article for its title and body, so it does nothing
				// until a detail response has arrived.
				if (article != null) {
					showShare();
				}
			}

			@Override
			public void collectArticle() {
				collectThisArticle();
			}

			@Override
			public boolean refreshCollect() {
				// False until an article has loaded, then true only when its favourite flag equals
				// HAVESTORE.
				boolean flag = false;
				if (article != null) {
					if (article.getIsCollet() == HAVESTORE) {
						flag = true;
					} else {
						flag = false;
					}
				}
				return flag;
			}

		};
	}

	private void initData() {
		// The progress indicator is cleared by whichever of onCacheResponse, onResponse or
		// onErrorResponse runs first.
		super.showProgress(true);
		articleId = getIntent().getStringExtra("articleId");
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		getArticleDetail();
	}

	private void getArticleDetail() {
		String getDetail_CMD = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getArticleDetailV2");
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleId", articleId);
		// userId is refreshed from the logged-in user on each call, so a reload after login sends
		// the new id; with no login it keeps its previous value.
		if (BaseApplication.getInstance().getLoginUser() != null) {
			userId = BaseApplication.getInstance().getLoginUser().getUserid();
		}
		params.put("articleId", articleId);
		params.put("userId", userId);
		// Set before the request so the shared listener methods treat the reply as a detail load.
		mStatusType = STORE_GETDETAIL;
		// This activity is passed as the cache, success and error listener, so a cached copy can
		// be shown first and the network reply then fills the same views again.
		volleyHttpClient.get(getDetail_CMD, ArticleDetail.class, this, this,
				this, params);
	}

	// 实现javascript接口类
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Called by page script with an image's src, as wired by addImageClickListener, and opens
		 * that image in ShowWebImageActivity.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			showProgress();
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void response(Object response, boolean isCacheResponse) {
		// Made visible again in case an earlier failed load hid it.
		root.setVisibility(View.VISIBLE);
		// Only detail loads reach here, because onResponse calls this method only when mStatusType
		// is STORE_GETDETAIL.
		ArticleDetail fulltext = (ArticleDetail) response;
		article = fulltext.getArticleinfo();
		if (article != null) {
			if (isCacheResponse) {
				boolean isCollect = BaseApplication.getInstance()
						.getCollectArticleListByKey(article.getArticleId());
				article.setIsCollet((isCollect) ? HAVESTORE : NOTSTORE);
			}
			// 设置是否收藏文章
			setArticleIsCollect();
			// 设置标题和pubdate
			titleview.setText(article.getTitle());// 文章主题
			super.setTitleText(article.getTitle());
			pubdateview.setText(article.getPubdate());// 更新日期
			// load the HTML content in to the web view
			webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// 实现javascript调android接口
			webview.getSettings().setJavaScriptEnabled(true);

			String data = article.getBody();
			if (data != null && !"".equals(data)) {
				data = data.replace("<p>　　", "<p style=\"text-indent: 2em\">");
				// 统一段落首行缩进
				data = data.replaceAll("<p>",
						"<p style=\"text-indent: 2em\">");
			}
			webview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			// Below 4.2 page script reaches every public method through the bridge, so it is attached from 4.2 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// The bridge name imagelistner must match window.imagelistner in the script from
				// addImageClickListener; below 4.2 no bridge exists, so an image tap reaches no
				// Java code.
				webview.addJavascriptInterface(new JavascriptInterface(
						ArticleDetailActivity.this), "imagelistner");
			}
			// 设置浏览器替代品
			webview.setWebViewClient(new MyWebViewClient());
		}
	}

	/**
	 * Maps the favourite flag to the menu icon; a value other than 0 or 1 leaves the icon as it
	 * is.
	 */
	private void setArticleIsCollect() {
		switch (article.getIsCollet()) {
		case NOTSTORE:
			setMenuItemIcon(AppGrobalVars.G_POPMENU_ITEMID_COLLECT, R.drawable.store_cancel);
			break;
		case HAVESTORE:
			setMenuItemIcon(AppGrobalVars.G_POPMENU_ITEMID_COLLECT, R.drawable.store_show);
			break;

		default:
			break;
		}
	}

	/**
	 * 分享文章内容
	 * 
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.AppName));
		oks.setTitle(getString(R.string.share));
		// The share text is the body with tags and &nbsp; stripped, cut to 30 characters; for
		// example "<p>Hello&nbsp;world</p>" becomes "Helloworld".
		int text_len = 30;// 截取字符串
		String content = article.getBody() == null ? "" : article.getBody();
		// Removes opening tags such as <p> or <h2 class=x>: letters, an optional digit 1 to 9,
		// then anything up to the first closing bracket.
		String ret = content.replaceAll("<[a-zA-Z]+[1-9]?[^><]*>", "");
		ret = ret.replaceAll("</[a-zA-Z]+[1-9]?>", "");
		ret = ret.replaceAll("&nbsp;", "");
		int length = ret.length();
		// Taking the smaller of the length and 30 keeps substring in range for short text; an
		// empty body gives an empty string.
		ret = ret.substring(0, (length > text_len) ? text_len : length);
		oks.setText(Utils.shareText(article.getTitle(), ret,
				article.getArticleId()));
		// 显示分享菜单
		oks.show(this);
	}

	/**
	 * The current flag picks the action: 0 posts a favourite, 1 posts a cancel, and mStatusType
	 * records which one so onResponse can update the icon, the app-level list and the flag. Any
	 * other value sends nothing.
	 */
	private void storeArticle(int isCollect) {
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		String storeAndCancel_CMD = null;
		switch (isCollect) {
		case NOTSTORE: // 收藏
			storeAndCancel_CMD = Utils
					.createServerUrl("/index.php?g=Api&m=Usercenter&a=collectArticle");
			mStatusType = STORE_SUCCESS;
			break;
		case HAVESTORE: // 取消收藏
			storeAndCancel_CMD = Utils
					.createServerUrl("/index.php?g=Api&m=Usercenter&a=delcollectArticle");
			mStatusType = STORE_CANCEL;
			break;
		}
		if (storeAndCancel_CMD != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", BaseApplication.getInstance().getmToken());
			params.put("articleId", articleId);
			// Needs a logged-in user; collectThisArticle checks for one before calling.
			params.put("userId", BaseApplication.getInstance().getLoginUser()
					.getUserid());
			// Replies come back to this activity's onResponse and onErrorResponse.
			volleyHttpClient.post(storeAndCancel_CMD, BaseResponse.class, null,
					params, ArticleDetailActivity.this, null,
					ArticleDetailActivity.this, false);
		}

	}

	// 收藏对应文章
	public void collectThisArticle() {
		// Without a login, the login screen opens for a result. The favourite is not sent then;
		// onActivityResult only reloads the detail, and the user has to choose favourite again.
		if (article != null) {
			if (BaseApplication.getInstance().getLoginUser() == null) {
				showToast(getString(R.string.fisrt_logon));
				Intent intent = new Intent(this, UserLogin.class);
				startActivityForResult(intent, REQUESTCODE);
			} else {
				super.showProgress(R.string.request_processing, false);
				storeArticle(article.getIsCollet());
			}
		}
	}

	// 添加点击图片监听
	private void addImageClickListener() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webview.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	@Override
	public void onResponse(Object response) {
		// Each reply is routed by mStatusType, which holds the kind of the request sent last.
		cancelProgress();
		switch (mStatusType) {
		case STORE_GETDETAIL:
			response(response, false);
			break;
		case STORE_SUCCESS:
			// The app-level favourite list is updated too, so a later cached load of this article
			// shows the same state.
			BaseApplication.getInstance().setCollectArticleList(articleId, true);
			setMenuItemIcon(AppGrobalVars.G_POPMENU_ITEMID_COLLECT, R.drawable.store_show);
			showToast(getString(R.string.store_success));
			article.setIsCollet(HAVESTORE);
			break;
		case STORE_CANCEL:
			BaseApplication.getInstance()
					.setCollectArticleList(articleId, false);
			setMenuItemIcon(AppGrobalVars.G_POPMENU_ITEMID_COLLECT, R.drawable.store_cancel);
			showToast(getString(R.string.store_canncel));
			article.setIsCollet(NOTSTORE);
			break;
		case SEND_REVIEW:
			showToast(getString(R.string.review_send_success));
			contentText.setText("");
			contentText.setVisibility(View.GONE);
			mockReplyEdit.setVisibility(View.VISIBLE);
			// After one successful review, send and the placeholder only show the repeat-review
			// message for as long as this screen lives.
			canReply = false;
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// For a detail load, a message containing the not-found text closes the screen. Any other
		// error replaces the page with the error layout only when no cached copy was shown, so a
		// cached article stays readable.
		if (mStatusType == STORE_GETDETAIL) {
			if (error.getLocalizedMessage() != null
					&& error.getLocalizedMessage().indexOf(
							getString(R.string.article_not_found)) >= 0) {
				super.showToast(Utils.error(error.mStatus, this,
						getString(R.string.article_not_found)));
				finish();
				return;
			} else {
				if (!hasCache) {
					root.setVisibility(View.GONE);
					super.hideArticleMenu();
					super.initUnexpectedLayout(unexpectedLayout,
							Utils.errorImg(error.mStatus),
							Utils.error(error.mStatus, this, error.message));
				}
			}
		} else {
			// Favourite, cancel and review errors only show the message; the flag, the icon and
			// the typed review stay as they were.
			super.showToast(error.getLocalizedMessage());
		}
	}

	// 拦截连接，在自身窗口打开网页
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is enabled again at the start and end of every page so the image script
			// injected below can run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Runs after every page load, so the img tags of each newly loaded page get click
			// handlers.
			addImageClickListener();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to the system through ACTION_VIEW, and returning true keeps the
			// WebView from loading them. Other links load in this WebView after the image bridge
			// is removed, so pages reached by links cannot call openImage.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.removeJavascriptInterface("imagelistner");
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}
	}

	@Override
	public void onCacheResponse(Object response) {
		cancelProgress();
		// Tells onErrorResponse to keep the cached article on screen if the network request fails
		// later.
		hasCache = true;
		response(response, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any progress left open when another screen returns here, such as the image viewer
		// that openImage starts after showing progress.
		cancelProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_send:
			String content = contentText.getText().toString().trim();
			if (canReply) {
				if (TextUtils.isEmpty(content)) {
					showToast(String.format(
							getResources().getString(R.string.input_not_empty),
							getResources().getString(R.string.string_review)));
				} else {
					// Trimmed content shorter than G_REVIEW_MIN_CONTENT is rejected; the message
					// is filled with the field name and that minimum.
					if (content.length() < AppGrobalVars.G_REVIEW_MIN_CONTENT) {
						showToast(String
								.format(getResources().getString(
										R.string.input_length_short),
										getResources().getString(
												R.string.string_review), AppGrobalVars.G_REVIEW_MIN_CONTENT));
					} else {
						mStatusType = SEND_REVIEW;
						String sendurl = Utils
								.createServerUrl("/index.php?g=Api&m=Usercenter&a=manageReview");
						Map<String, String> params = new HashMap<String, String>();

						super.showProgress(R.string.request_processing, false);
						params.put("articleId", articleId);
						params.put("token", BaseApplication.getInstance()
								.getmToken());
						params.put("reviewId", "");
						params.put("reviewMsg", content);
						params.put("operation", "add");
						// userId was set when a logged-in user tapped the placeholder, or earlier
						// by getArticleDetail.
						params.put("userId", userId);
						volleyHttpClient.post(sendurl, BaseResponse.class,
								null, params, ArticleDetailActivity.this, null,
								ArticleDetailActivity.this, false);
					}
				}
			} else {
				showToast(String.format(
						getResources().getString(R.string.cannot_repeat_review),
						getResources().getString(R.string.string_review)));
			}
			break;
		case R.id.mock_reply_edit:
			UserInfo userinfo = BaseApplication.getInstance().getLoginUser();
			if (userinfo == null) {
				showToast(getString(R.string.fisrt_logon));
				Intent intent = new Intent(this, UserLogin.class);
				startActivity(intent);
			} else {
				if (canReply) {
					// Records the current user's id for the review request sent from the
					// message_send branch.
					userId = userinfo.getUserid();
					mockReplyEdit.setVisibility(View.GONE);
					contentText.setVisibility(View.VISIBLE);
					contentText.setFocusable(true);
					contentText.setFocusableInTouchMode(true);
					contentText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Toggling the soft input shows the keyboard for the editor that just took
					// focus.
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					showToast(getString(R.string.cannot_repeat_review, getString(R.string.string_review)));
				}
			}
			break;
		}
		// The base class's onClick runs after this handling, for every click.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the login started by collectThisArticle uses this code, and the detail is reloaded
		// whatever the result code, so a cancelled login refetches too.
		case REQUESTCODE:
			// 登录返回后重新加载文章详情
			getArticleDetail();
			break;

		default:
			break;
		}
	}
}

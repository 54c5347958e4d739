/*
 * Runs a prize-draw activity screen. It checks for a logged-in user, asks the server for the
 * activity's state, and then either shows a dialog or loads the activity page into a WebView. The
 * class is its own Volley success and error listener, so requestActivityInfo ends in either
 * onResponse or onErrorResponse. The dialog field holds whichever dialog was built last. webView
 * stays null until the user taps the continue button, and onKeyDown relies on that.
 */
package com.evvovio.appplatform.common.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ActivitiesInfo;
import com.evvovio.appplatform.common.bean.ActivityGet;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

public class Circle extends BaseActivity implements Response.Listener<Object>,
		Response.ErrorListener {
	/**
	 * Holds the most recently built dialog; each branch in this class replaces it with a new one.
	 */
	private CustomDialog dialog;
	/**
	 * Null until the continue button in onResponse binds it, so back-key handling has to check it
	 * before use.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);
		// Skips all setup if the activity is already finishing, so no dialog or request starts for
		// a closing screen.
		if (!isFinishing()) {
			// Without a logged-in user no request is sent, because requestActivityInfo reads the
			// user id; the only way forward is the login screen.
			if (BaseApplication.getInstance().getLoginUser() == null) {
				dialog = new CustomDialog.Builder(this)
						.setTitle(R.string.activity_msg)
						.setMessage(getString(R.string.no_login))
						.setNegativeButton(R.string.exit_activity,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Opens the login screen and closes this one, so after
										// logging in the user must enter the activity again.
										Intent intent = new Intent(Circle.this, UserLogin.class);
										startActivity(intent);
										finish();
									}
								}).create();
				dialog.show();
				Utils.finishDialog(dialog,this);
			} else {
				requestActivityInfo();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every request failure, whatever its cause, leads to the same message with only an exit
		// button.
		cancelProgress();
		if (!isFinishing()) {
			dialog = new CustomDialog.Builder(this)
					.setTitle(R.string.activity_msg)
					.setMessage(getString(R.string.activity_over))
					.setNegativeButton(R.string.exit_activity,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create();
			dialog.show();
			Utils.finishDialog(dialog,this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as consumed; only keys other than back reset it to false.
		boolean isIntercepted = true;
		// Before the game page is loaded there is no WebView history, so back simply closes the
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView == null)) {
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (!webView.canGoBack())) {
			finish();
		} else {
			// Keys other than back are reported as not handled; super.onKeyDown is not called for
			// them.
			isIntercepted = false;
		}
		return isIntercepted;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(Object o) {
		// Replies that arrive after the screen has started closing are ignored entirely, including
		// cancelling progress.
		if (!isFinishing()) {
			cancelProgress();
			// Casts to ActivityGet, the class passed to the request in requestActivityInfo.
			final ActivitiesInfo activityGetInfo = ((ActivityGet) o).getActivitiesInfo();
			// A non-empty prize number means the user has already won: the dialog shows the number
			// and the prize info and offers only exit.
			if (!activityGetInfo.getSn().isEmpty()) {
				// 已有抽奖号
				dialog = new CustomDialog.Builder(this)
						.setTitle(R.string.activity_msg)
						.setMessage(getResources().getString(R.string.had_award)+ activityGetInfo.getSn() + " , "+ activityGetInfo.getPrizesInfo())
						.setNegativeButton(R.string.exit_activity,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								finish();
							}
						}).create();
				dialog.show();
				Utils.finishDialog(dialog,this);
			} else {
				//判断游戏次数是否>0
				if(activityGetInfo.getAgainCount()==0){
					// 游戏次数为0
					dialog = new CustomDialog.Builder(this)
							.setTitle(R.string.activity_msg)
							.setMessage(getString(R.string.no_chance))
							.setNegativeButton(R.string.exit_activity,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									}).create();
					dialog.show();
					Utils.finishDialog(dialog,this);
				}else{
					// 可以玩游戏
					dialog = new CustomDialog.Builder(this).setTitle(R.string.activity_msg).setMessage(activityGetInfo.getActivityInfo())
							.setNegativeButton(R.string.continue_game,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											// 设置导航条左侧按钮和标题
											setLeftButton();
											setTitleText(getIntent().getStringExtra(
													"parentname"));
											// The activity URL from the reply is turned into a
											// full server URL before loading.
											String url = Utils.createServerUrl(activityGetInfo
													.getActivityUrl());
											webView = (WebView) findViewById(R.id.webview);
											webView.getSettings().setJavaScriptEnabled(true); // 启用js
											webView.loadUrl(url);
											// The client is set after loadUrl; links the page
											// opens afterwards still go through it.
											webView.setWebViewClient(new WebViewClient() {
												@Override
												public void onPageFinished(WebView view,
														String url) {
													super.onPageFinished(view, url);
												}

													@Override
												public void onPageStarted(WebView view,
														String url, Bitmap favicon) {
													super.onPageStarted(view, url, favicon);
												}

												@Override
												public boolean shouldOverrideUrlLoading(
														WebView view, String url) {
													// tel: links are handed to whatever app handles
													// ACTION_VIEW for that URI instead of being loaded
													// as pages.
													if (url.startsWith("tel:")) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																Uri.parse(url));
														startActivity(intent);
													} else {
														view.loadUrl(url);
													}
													// Returning true tells the WebView the URL was
													// handled here, so other URLs are loaded only
													// through the view.loadUrl call above.
													return true;
												}
												});
										}
									}).create();
					dialog.show();
					Utils.finishDialog(dialog,this);
				}
			}
		}
	}

	// 请求活动信息
	public void requestActivityInfo() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfos");
		// Defaults to 0 when the caller passed no activityId extra.
		int activityId = getIntent().getIntExtra("activityId", 0);
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApplication.getInstance().getmToken());
		// The caller must check getLoginUser() for null first. onCreate does this before calling.
		param.put("userId", BaseApplication.getInstance().getLoginUser().getUserid());
		param.put("activityId", String.valueOf(activityId));
		VolleyHttpClient volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// Progress is shown before sending; both onResponse and onErrorResponse cancel it.
		showProgress(true);
		// This activity is passed as both the success listener and the error listener.
		volleyHttpClient.getWithoutCache(url, ActivityGet.class, null, this, null,this, param);
	}
}

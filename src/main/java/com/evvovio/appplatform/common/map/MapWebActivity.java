/*
 * Shows a fixed map web page in a WebView under the shared title bar. A progress indicator is
 * shown in onCreate and dismissed once loading reaches 100. The chrome client reports completion
 * by sending message 1 to a handler, which cancels the progress. The back key steps through the
 * page history before it closes the screen.
 */
package com.evvovio.appplatform.common.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.hncshi.R;

public class MapWebActivity extends BaseActivity {

	private WebView webView;
	private static final String URL = "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c";
	/**
	 * Created in onCreate before showWeb, because the progress callback sends its completion
	 * message through it.
	 */
	private Handler handler;

	private void init() {
		webView = (WebView) findViewById(R.id.webview);
		// 进行各项配置
		WebSettings ws = webView.getSettings();
		//缩放与宽视口
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	private void showWeb() {
		webView.loadUrl(URL);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full completion sends message 1. Earlier progress values send nothing.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
			
		});
		webView.loadUrl(URL);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.map);
		super.setLeftButton();
		showProgress();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages other than 1 match no case and go straight to the superclass handler.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
						cancelProgress();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		// init must run first so that webView exists when showWeb loads the page.
		init();
		showWeb();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back through the WebView's history first and closes the activity only when
		// there is no earlier page. Other keys keep their usual handling.
		if (keyCode ==  KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.hncshi.R;

/**
 * Shows the page given by the "webUrl" extra in a WebView, titled with the "parentname" extra
 * (web categories, promotion rows, banners and the car violation query).
 */
public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);
		super.setTitleText(getIntent().getStringExtra("parentname"));
		super.setLeftButton();
		// The progress stays until the page reports 100.
		showProgress();

		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		// Wide viewport with overview mode lays pages out at their own width and zooms out to fit
		// the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// Links open inside this screen rather than in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					cancelProgress();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// The page loads only after both clients are set, so its progress reaches the handler
		// above.
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and closes the screen only on the first page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

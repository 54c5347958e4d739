/*
 * Opens a panorama page in a WebView with scripts on. The Panoramic bean comes from the intent
 * when the caller passed one; otherwise it is fetched from the server by the "panoramicId" extra.
 * Both paths end in show, which sets the title and loads the bean's web URL. A progress indicator
 * stays up until the page reports 100 percent, and a failed fetch shows an error toast and closes
 * the screen.
 */
package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 360° panorama view: the panorama page in a WebView. From the panorama list the "panoramic" bean
 * comes with the intent; from a home tag only "panoramicId" comes, and the panorama is loaded
 * first.
 */
public class FullViewActivity extends BaseActivity implements Response.Listener<Object>,
		Response.ErrorListener {

	/**
	 * Set once in onCreate before either path can reach show, which loads into it.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		// Panorama pages turn the view with script.
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final progress step hides the indicator opened by showProgress; earlier
				// steps leave it up.
				if (newProgress == 100) {
					cancelProgress();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		showProgress();

		Panoramic panoramic = (Panoramic) getIntent().getSerializableExtra("panoramic");
		if (panoramic != null) {
			show(panoramic);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", BaseApplication.getInstance().getmToken());
			// A missing extra reads as 0, so the request then asks for panoraId "0"; an extra of
			// 12 is sent as "12".
			params.put("panoraId", String.valueOf(getIntent().getIntExtra("panoramicId", 0)));
			String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getThePanorama");
			BaseApplication.getInstance().getVolleyHttpClient().get(url, Panoramic.class, this, null, this, params);
		}
	}

	private void show(Panoramic panoramic) {
		super.setTitleText(panoramic.getTitle());
		webView.loadUrl(panoramic.getWebUrl());
	}

	@Override
	public void onResponse(Object o) {
		// The request was typed with Panoramic.class, which is why this cast is expected to hold.
		show((Panoramic) o);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// No page load follows a failed fetch, so the indicator has to be hidden here or it would
		// stay up.
		cancelProgress();
		showToast(Utils.error(error.mStatus, this, error.message));
		finish();
	}

}

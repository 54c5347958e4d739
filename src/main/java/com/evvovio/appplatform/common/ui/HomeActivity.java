package com.evvovio.appplatform.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.car.bean.CarStory;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanySlideFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateShopFragment;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页: loads the app theme, keeps it in BaseApplication and shows the home template the theme
 * names (the mall template for home_mall_listview, the enterprise portal otherwise).
 */
public class HomeActivity extends BaseActivity implements Response.Listener<Object>,
		Response.ErrorListener {
	/**
	 * The search box and its button; only the mall template uses them, so they stay hidden
	 * otherwise.
	 */
	public View shopSearch;
	public EditText searchText;
	private View searchLayout;
	private ImageView logo;
	private FrameLayout unexpected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
		super.onCreate(savedInstanceState);
		setTitleText(R.string.app_name);
		logo = (ImageView) findViewById(R.id.home_logo);
		searchLayout = findViewById(R.id.home_search_layout);
		shopSearch = findViewById(R.id.home_search_btn);
		searchText = (EditText) findViewById(R.id.home_search_text);
		unexpected = (FrameLayout) findViewById(R.id.unexpected_layout);
		// The theme decides which home template is shown, so nothing is placed in home_container
		// until this request answers.
		requestTheme();
	}

	public ImageView getLogo() {
		return logo;
	}

	/**
	 * Sends two uncached requests with the same token. Only the theme request drives the progress
	 * dialog and this activity's callbacks; the car store request reports to its own listeners.
	 */
	private void requestTheme() {
		String url = Utils.createServerUrl(AppGrobalVars.G_URL_THEME_STYLE_V);
		Map<String, String> params = new HashMap<String, String>();
		params.put(AppGrobalVars.G_REQUEST_PARAM_TOKEN, BaseApplication.getInstance().getmToken());
		// Dismissed in onResponse and in onErrorResponse, both for the theme request only.
		showProgress(true);
		BaseApplication.getInstance().getVolleyHttpClient()
				.getWithoutCache(url, ThemeStyle.class, null, this, null, this, params);
		// The car store's information, read by the car screens and the notice list.
		BaseApplication.getInstance().getVolleyHttpClient().getWithoutCache(
				Utils.createServerUrl(AppGrobalVars.G_URL_CAR_COMPANY), CarStory.class, null,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						// Stored in BaseApplication for later screens; the home page itself does
						// not read it.
						BaseApplication.getInstance().setCarStory((CarStory) response);
					}
				}, null, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Without it the car screens stay unavailable; the home page still shows.
					}
				}, params);
	}

	@Override
	public void onResponse(Object response) {
		// Runs first so the dialog closes whichever template is chosen.
		cancelProgress();
		ThemeStyle themeStyle = (ThemeStyle) response;
		// Stored before the template fragment is created, so BaseApplication already holds the new
		// theme when the fragment starts.
		BaseApplication.getInstance().setThemeStyle(themeStyle);
		Fragment template;
		// equals is called on the constant, so a null home style takes the portal branch instead
		// of throwing.
		if (AppGrobalVars.HOMESTYLE_MALL_LISTVIEW.equals(themeStyle.getHomeStyle())) {
			// The mall template has its own logo and uses the search box.
			logo.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			template = new HomeTemplateShopFragment();
		} else {
			// Any other style, including null or unknown values, gets the enterprise portal.
			template = new HomeTemplateCompanySlideFragment();
		}
		// The answer may come after the state is saved, so a lost commit is accepted.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_container, template).commitAllowingStateLoss();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// On failure no template is added; the unexpected layout shows an image and a message
		// picked from the HTTP status.
		initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
				Utils.error(error.mStatus, this, error.message));
	}
}

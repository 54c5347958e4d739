package com.evvovio.appplatform.common.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

/**
 * Base of the home templates shown by HomeActivity; it holds the host and the error placeholder,
 * the same way sell's HomeFragment does for the mall home.
 */
public class HomeFragment extends Fragment implements Response.ErrorListener {
	/**
	 * Set in onAttach; the fragment works only inside a HomeActivity.
	 */
	protected HomeActivity mActivity;
	/**
	 * Set by a subclass that has an error placeholder; while it is null a failed request only
	 * shows a toast.
	 */
	protected FrameLayout unexpected;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mActivity = (HomeActivity) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message that names the host, so a wrong host fails at attach instead
			// of at first use.
			throw new ClassCastException(activity.toString()
					+ " must extends HomeActivity");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().setmContext(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume so the app-wide context follows whichever activity is back in front.
		BaseApplication.getInstance().setmContext(getActivity());
	}

	/**
	 * 刷新Activity中的其他数据: the host's title bar was built before the theme arrived, so it
	 * takes the theme's title colour once the template has its data.
	 */
	protected void notifyActivityChange() {
		// A null theme or an empty title colour leaves the title bar as it is; a colour that
		// Color.parseColor cannot read throws.
		ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
		if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
			mActivity.findViewById(R.id.common_title_layout).setBackgroundColor(
					Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The progress is closed on every error, before the placeholder or the toast is shown.
		mActivity.cancelProgress();
		if (unexpected != null) {
			mActivity.initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, mActivity, error.message));
		} else {
			mActivity.showToast(Utils.error(error.mStatus, mActivity, error.message));
		}
	}
}

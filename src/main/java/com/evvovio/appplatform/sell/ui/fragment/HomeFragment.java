/*
 * Base fragment for the shop screens: it ties the fragment to its ShopHomeActivity, reads the app
 * theme, registers the current activity with the application and offers helpers that fill the
 * title bar and an error layout. Subclasses must assign the title-bar views and the unexpected
 * layout before calling the helpers, since the helpers use those fields directly. Network errors
 * go to onErrorResponse, which shows a short toast when cached data exists and the full error
 * layout when it does not.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

public class HomeFragment extends Fragment implements Response.ErrorListener {
	protected ShopHomeActivity mActivity;
	public RelativeLayout mTopLayout;
	public Button mBack;
	public ImageView titleImg;
	public ImageView mSearch;
	public ImageView mMenu;

	public TextView mTitleText;

	public ThemeStyle themeStyle;
	/**
	 * Set by subclasses once cached data arrives; onErrorResponse uses it to choose between a
	 * toast and the error layout.
	 */
	protected boolean hasCache = false;
	/**
	 * Error layout; while it is null, showUnexpectedLayout does nothing.
	 */
	protected FrameLayout unexpected;

	public void hideImg() {
		titleImg.setVisibility(View.GONE);

	}

	/**
	 * Expects the layout to contain empty_img and empty_title children; it fills both and then
	 * makes the layout visible.
	 */
	public void initUnexpectedLayout(FrameLayout unexpected, int img,
			String message) {
		ImageView imageView = (ImageView) unexpected
				.findViewById(R.id.empty_img);
		imageView.setImageResource(img);
		TextView mTitle = (TextView) unexpected
				.findViewById(R.id.empty_title);
		mTitle.setText(message);
		unexpected.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for any other host activity, and the rethrown exception names that
			// host in its message.
			mActivity = (ShopHomeActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must extends BaseActivity");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read here, before a subclass's onCreateView uses it for the title-bar colours.
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		// onResume registers the activity again, so the registered context follows whichever
		// screen comes back to the front.
		BaseApplication.getInstance().setmContext(getActivity());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The host's progress indicator is cancelled before either branch runs.
		mActivity.cancelProgress();
		if (hasCache) {
			Toast.makeText(mActivity, Utils.error(error.mStatus, getActivity(), error.message),
					Toast.LENGTH_SHORT).show();
		} else {
			showUnexpectedLayout(error);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().setmContext(getActivity());
	}

	public void setImg(int img) {
		titleImg.setVisibility(View.VISIBLE);
		titleImg.setImageResource(img);
	}

	public void setLeftButton() {
		// The back button finishes the whole host activity, not just this fragment.
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();				
			}
		});
	}

	public void setSearch() {
		mSearch.setVisibility(View.VISIBLE);
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchType", AppGrobalVars.SEARCH_SHOP);
				startActivity(intent);
			}
		});
	}

	public void setTitleText(int id) {
		// Resolves the string resource and delegates, so both overloads also make the title
		// visible.
		setTitleText(getString(id));
	}

	public void setTitleText(String text) {
		mTitleText.setText(text);
		mTitleText.setVisibility(View.VISIBLE);
	}

	public void showUnexpectedLayout(VolleyError error) {
		if (unexpected != null) {
			// Both the image and the text are derived from the error's status code, the text also
			// being given error.message.
			initUnexpectedLayout(unexpected,Utils.errorImg(error.mStatus),Utils.error(error.mStatus, getActivity(), error.message));
		}
	}

}

package com.evvovio.appplatform.common.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * List template fragment; ArticleAdapter reads its current template type.
 */
public class ListViewFragment extends Fragment {
	/**
	 * Static, so every instance and every reader shares one value.
	 */
	public static String type = "listview_template_common";
}

/*
 * Lists five entries on the 更多 screen and routes a tap on each. The collected articles and reviews
 * need a logged-in user and otherwise send the user to login; the other entries open the push
 * message list, feedback and the company route map. The labels are built from ENTRIES in order, so
 * a list position indexes straight back into that array.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's 更多 entry (tag 11): the user's collected articles and reviews, the push
 * messages, feedback and the route to the company.
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Order here is the on-screen order. Adding an entry needs both a string and a matching case
	 * in onItemClick, or taps on it fall to the default and do nothing.
	 */
	private static final int[] ENTRIES = {R.string.title_articlestore, R.string.title_articlereview,
			R.string.more_push_message, R.string.more_feedback, R.string.more_company_route};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_more);

		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));

		List<String> labels = new ArrayList<String>();
		for (int entry : ENTRIES) {
			labels.add(getString(entry));
		}
		ListView list = (ListView) findViewById(R.id.more_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Switches on the string id rather than the position, so reordering ENTRIES keeps each tap
		// on its own target.
		switch (ENTRIES[position]) {
		case R.string.title_articlestore:
		case R.string.title_articlereview:
			// Both lists read the logged-in user.
			if (BaseApplication.getInstance().getLoginUser() == null) {
				showToast(R.string.fisrt_logon);
				startActivity(new Intent(this, UserLogin.class));
			} else {
				// One case serves both entries, so the id is checked again to pick the collected
				// or the reviewed article list.
				AppConfig.link(this, ENTRIES[position] == R.string.title_articlestore
						? AppConfig.COLLECT_ARTICLE : AppConfig.REVIEW_ARTICLE);
			}
			break;
		case R.string.more_push_message:
			Intent messages = new Intent(this, NewsCommonListActivity.class);
			messages.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_PUSH_MESSAGE);
			messages.putExtra("parentname", getString(R.string.more_push_message));
			startActivity(messages);
			break;
		case R.string.more_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.string.more_company_route:
			startActivity(new Intent(this, NewsMapNavigationActivity.class));
			break;
		default:
			break;
		}
	}
}

/*
 * Collects a feedback message, a name and an email, and stops at the first empty one in that order
 * with its own toast. Otherwise it posts all three with the app token to the server. Success shows
 * a toast and closes the screen; failure shows the error and leaves the form as typed for another
 * try.
 */
package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener {
	private EditText vMessage;
	private EditText vName;
	private EditText vEmail;
	private Button vSend;

	private String message;
	private String name;
	private String email;

	private VolleyHttpClient volleyHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_feedback);

		// The layout is set before super.onCreate, so the base class setup runs with it in place.
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		super.setLeftButton();
		super.setTitleText(R.string.more_feedback);

		vMessage = (EditText) this.findViewById(R.id.feedback_msg);
		vName = (EditText) this.findViewById(R.id.feedback_name);
		vEmail = (EditText) this.findViewById(R.id.feedback_email);
		vSend = (Button) this.findViewById(R.id.feedback_send);
		vSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the send button runs its checks.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.feedback_send:
			message = vMessage.getText().toString();
			name = vName.getText().toString();
			email = vEmail.getText().toString();

			// TextUtils.isEmpty rejects only empty text, so a field holding just spaces passes.
			if (TextUtils.isEmpty(message)) {
				super.showToast(R.string.feedback_no_msg);
				return;
			}
			if (TextUtils.isEmpty(name)) {
				super.showToast(R.string.feedback_no_name);
				return;
			}
			if (TextUtils.isEmpty(email)) {
				super.showToast(R.string.feedback_no_email);
				return;
			}

			sendFeedback();
			break;
		default:
			break;
		}
	}

	private void sendFeedback() {
		// 显示正在处理
		super.showProgress(R.string.feedback_sending);
		// The client is fetched from the application at send time, not kept from onCreate.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=sendAppMsg");

		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("msg", message);
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("email", email);
		// This activity is passed as all three listeners; onCacheResponse is empty, so only the
		// network reply or an error acts.
		volleyHttpClient.post(url, BaseResponse.class, null, params, this, this, this, false);
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		// The status and a fallback failure text go to Utils.error to build the toast; the form
		// keeps its input.
		super.showToast(Utils.error(error.mStatus, this, getString(R.string.feedback_send_failed)));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		super.showToast(R.string.feedback_send_success);
		// The screen closes only after a successful reply.
		super.finish();
	}
}

/*
 * Collects the old and new password, checks that neither is empty, and posts them to the mall
 * reset-password URL together with the session token and the logged-in user's id. The activity is
 * its own click, success and error listener. Success shows a toast and closes the screen. An error
 * shows a message and leaves the form filled so the user can try again.
 */
package com.evvovio.appplatform.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: sends the logged-in user's old and new password; opened from the user center, so a
 * user is always logged in.
 */
public class SetPasswordActivity extends BaseActivity implements Response.Listener<Object>,
		Response.ErrorListener {
	private EditText oldPassword;
	private EditText newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_password);
		super.onCreate(savedInstanceState);
		setLeftButton();
		setTitleText(R.string.modify_password);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		Button submit = (Button) findViewById(R.id.password_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.password_submit) {
			// Neither password is trimmed, so leading and trailing spaces count as part of it.
			String oldPwd = oldPassword.getText().toString();
			String newPwd = newPassword.getText().toString();
			// An empty field stops here, before any request is sent.
			if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
				showToast(R.string.password_not_null);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppGrobalVars.G_REQUEST_PARAM_TOKEN, BaseApplication.getInstance().getmToken());
			// The user id comes from the user that UserLogin.onResponse stored in BaseApplication.
			params.put(AppGrobalVars.G_REQUEST_PARAM_USER_ID, BaseApplication.getInstance()
					.getLoginUser().getUserid());
			params.put(AppGrobalVars.G_REQUEST_PARAM_OLDPASSWORD, oldPwd);
			params.put(AppGrobalVars.G_REQUEST_PARAM_PASSWORD, newPwd);
			// The dialog stays up until onResponse or onErrorResponse cancels it.
			showProgress(R.string.request_processing, true);
			// The answer is parsed as a plain BaseResponse because onResponse reads nothing from
			// it. Reaching onResponse is the only success signal.
			BaseApplication.getInstance().getVolleyHttpClient().post(
					Utils.createServerUrl(AppGrobalVars.G_URL_MALL_RESETPWD), BaseResponse.class,
					null, params, this, null, this, false);
		}
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		showToast(R.string.modify_password_success);
		// No result is set, so a caller waiting for a result gets RESULT_CANCELED.
		finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// Utils.error builds the text from the HTTP status and the server's message.
		showToast(Utils.error(error.mStatus, this, error.message));
	}
}

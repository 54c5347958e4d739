/*
 * Posts the typed user name and password, with the session token, to the mall login URL and parses
 * the answer as a UserInfo. On success the user is stored in BaseApplication and RESULT_OK is set
 * before finishing, so a caller that used startActivityForResult can tell a login from a back
 * press. On error a toast shows the message and the form stays open.
 */
package com.evvovio.appplatform.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录: logs in with user name and password and keeps the user in BaseApplication, so
 * getLoginUser() is set when the caller resumes.
 */
public class UserLogin extends BaseActivity implements Response.Listener<Object>,
		Response.ErrorListener {
	private EditText userName;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_login);
		super.onCreate(savedInstanceState);
		setLeftButton();
		setTitleText(R.string.user_login);
		userName = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		Button login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.login_btn) {
			// The name is trimmed so spaces around it are not sent. The password is kept exactly
			// as typed.
			String name = userName.getText().toString().trim();
			String pwd = password.getText().toString();
			// The name is checked after trimming, so "  " counts as empty.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
				showToast(R.string.login_not_null);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppGrobalVars.G_REQUEST_PARAM_TOKEN, BaseApplication.getInstance().getmToken());
			params.put(AppGrobalVars.G_REQUEST_PARAM_USERNAME, name);
			params.put(AppGrobalVars.G_REQUEST_PARAM_PASSWORD, pwd);
			// The dialog stays up until one of the two callbacks cancels it.
			showProgress(R.string.logining, true);
			BaseApplication.getInstance().getVolleyHttpClient().post(
					Utils.createServerUrl(AppGrobalVars.G_URL_MALL_LOGIN), UserInfo.class,
					null, params, this, null, this, false);
		}
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// The user is stored before finish, so the caller sees getLoginUser() set as soon as it
		// resumes.
		BaseApplication.getInstance().setLoginUser((UserInfo) response);
		// Leaving with back instead keeps the default RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		// The form stays filled so the user can correct it and retry.
		showToast(Utils.error(error.mStatus, this, error.message));
	}
}

/*
 * Chat login screen that shows the shop user's id as the account. On a button click it logs into
 * the XMPP server with that id and the typed password on a background thread. On success it
 * records the id as the log id, starts IMMessageService and closes. On failure it stays open and
 * shows the error. Without a logged-in shop user it asks the user to log in to the shop instead.
 */
package com.evvovio.appplatform.communication.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.communication.manage.XmppConnectionManager;
import com.evvovio.appplatform.communication.service.IMMessageService;
import com.evvovio.hncshi.R;

import org.jivesoftware.smack.XMPPException;

/**
 * 在线咨询（IM）登录：以商城用户的 id 和输入的密码登录聊天服务器，成功后记下 logId、启动 IMMessageService 并关闭；
 * 失败时留在本页并提示原因。
 */
public class LoginActivity extends BaseActivity {

    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_login);
        super.onCreate(savedInstanceState);
        setTitleText(R.string.im_login_title);
        setLeftButton();
        password = (EditText) findViewById(R.id.im_login_password);
        findViewById(R.id.im_login_btn).setOnClickListener(this);
        UserInfo user = BaseApplication.getInstance().getLoginUser();
        // Without a shop user the account label keeps its layout text.
        if (user != null) {
            ((TextView) findViewById(R.id.im_login_account)).setText(user.getUserid());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other clicks end after the base class handling, and only the login button goes on.
        if (v.getId() != R.id.im_login_btn) {
            return;
        }
        UserInfo user = BaseApplication.getInstance().getLoginUser();
        if (user == null) {
            // 聊天账号就是商城用户的 id，先登录商城
            showToast(R.string.im_login_need_user);
            startActivity(new Intent(this, UserLogin.class));
            return;
        }
        // The id and password are read on the UI thread and captured as finals before the worker
        // thread starts.
        final String id = user.getUserid();
        final String pwd = password.getText().toString();
        showProgress();
        // XmppConnectionManager.login blocks on the network, which Android forbids on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // login is synchronized and first drops any earlier connection, so tapping
                    // again starts a fresh attempt.
                    XmppConnectionManager.getInstance().login(id, pwd);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                            // The log id is set and the service started only after login has
                            // published the connection, so the service can find it.
                            BaseApplication.getInstance().setLogId(id);
                            startService(new Intent(LoginActivity.this, IMMessageService.class));
                            finish();
                        }
                    });
                } catch (final XMPPException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                            // The exception message is inserted into the formatted failure string.
                            showToast(getString(R.string.im_login_fail, e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}

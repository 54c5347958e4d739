/*
 * Tests login, password change and goods search against a TestServer that answers by action name.
 * Each test types into the screen's fields, clicks its button and waits on the main looper for the
 * outcome. It then checks what the screen did and which parameters reached the server. These are
 * read from the query or form body of the last request for that action.
 */
package com.evvovio.appplatform.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.common.ui.SetPasswordActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, password change and goods search. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The mall_login answer is registered before the screen is built, and the same fixed
     * credentials are submitted each time.
     */
    private UserLogin login(String answer) {
        server.answer("mall_login", answer);
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        type(login, R.id.login_username, "amy");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final UserLogin login = login("{\"state\":0,\"msg\":\"Wrong password\"}");
        // The toast must carry the server's msg text unchanged.
        TestServer.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // The password is still sent as the password parameter even though this login fails.
        assertEquals("secret", server.param("mall_login", "password"));
        assertNull(BaseApplication.getInstance().getLoginUser());
        // A failed login keeps the screen open and stores no user in BaseApplication.
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginKeepsTheUserAndReturnsToTheCaller() {
        final UserLogin login = login("{\"state\":1,\"userid\":\"42\",\"username\":\"amy\"}");
        // A success finishes the screen, stores the user from the answer and returns RESULT_OK to
        // the caller.
        TestServer.waitFor(login::isFinishing);
        assertEquals("amy", server.param("mall_login", "username"));
        assertEquals("42", BaseApplication.getInstance().getLoginUser().getUserid());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void setPasswordSendsTheOldAndNewPassword() {
        // The screen needs a logged-in user. Only userid is set, and the server receives it as
        // user_id.
        BaseApplication.getInstance().setLoginUser(new Gson().fromJson("{\"userid\":\"42\"}", UserInfo.class));
        server.answer("mall_resetpwd", "{\"state\":1}");
        final SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(screen, R.id.old_password, "old1");
        type(screen, R.id.new_password, "new2");
        screen.findViewById(R.id.password_submit).performClick();
        TestServer.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("42", server.param("mall_resetpwd", "user_id"));
        assertEquals("old1", server.param("mall_resetpwd", "oldpassword"));
        assertEquals("new2", server.param("mall_resetpwd", "password"));
    }

    @Test
    public void searchNeedsAKeywordAndListsTheFoundGoods() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A keyword made of one space counts as empty: a key_not_null toast and no started
        // activity.
        type(search, R.id.search_keyword, " ");
        search.findViewById(R.id.search_submit).performClick();
        assertEquals(search.getString(R.string.key_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        type(search, R.id.search_keyword, "tea");
        search.findViewById(R.id.search_submit).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SellCommonListActivity.class.getName(), results.getComponent().getClassName());
        // The answer must be in place before the list activity is built from the search's intent,
        // because that activity loads when it starts.
        server.answer("mall_getgoodslist", "{\"state\":1,\"goodsList\":[{\"id\":\"1\",\"name\":\"Tea cup\",\"nowPrice\":12.5}],"
                + "\"pageinfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":1}}");
        final SellCommonListActivity list = Robolectric.buildActivity(SellCommonListActivity.class, results).setup().get();
        TestServer.waitFor(() -> TestServer.texts(list.getWindow().getDecorView()).contains("Tea cup"));
        // The keyword reaches the server inside the JSON params parameter, as its key field.
        assertTrue(server.param("mall_getgoodslist", "params").contains("\"key\":\"tea\""));
    }
}

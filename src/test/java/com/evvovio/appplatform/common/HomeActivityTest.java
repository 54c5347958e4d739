package com.evvovio.appplatform.common;

import android.view.View;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanySlideFragment;
import com.evvovio.hncshi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static final String THEME = "{\"state\":1,\"homeStyle\":\"home_eportal_listview\",\"titlebgcolor\":\"#336699\",\"titlefontcolor\":\"#ffffff\",\"controlChangeAuto\":\"1\"}";
    static final String HOME = "{\"state\":1,\"eportalBaseInfo\":{\"eportalLogo\":\"/logo.png\"},"
            + "\"slides\":[{\"id\":\"1\",\"name\":\"Spring banner\",\"imgUrl\":\"/b1.png\"}],"
            + "\"cateList\":[{\"cateId\":1,\"cateName\":\"Company news\",\"tag\":\"4\"},"
            + "{\"cateId\":2,\"cateName\":\"Mall\",\"tag\":\"100\"}],\"eportalHomeInfo\":[]}";

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void opensTheServedTemplateWithItsEntries() {
        server.answer("getAppThemeV2", THEME).answer("getEPortalHomeInfoV2", HOME);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> TestServer.texts(home.getWindow().getDecorView()).contains("Mall"));
        assertEquals("home_eportal_listview", BaseApplication.getInstance().getThemeStyle().getHomeStyle());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeTemplateCompanySlideFragment);
        assertTrue(TestServer.texts(home.getWindow().getDecorView()).contains("Company news"));
    }

    @Test
    public void failedThemeRequestShowsTheErrorPlaceholder() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View placeholder = home.findViewById(R.id.unexpected_layout);
        TestServer.waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) == null);
    }
}

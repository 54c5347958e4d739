package com.evvovio.appplatform.communication;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvovio.adssdk.test.MainActivity;
import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.communication.ui.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network receiver and the ad SDK's test screen: no chat server needed. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversAndAdScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void networkLossIsToldOnceUntilTheNetworkIsBack() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        network(true);
        network(false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        network(false);
        assertEquals(1, ShadowToast.shownToastCount());
        network(true);
        network(false);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void adTestScreenRotatesItsAdsUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        String shown = TestServer.texts(controller.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("AD 1"));
        controller.destroy();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        shown = TestServer.texts(controller.get().getWindow().getDecorView());
        assertFalse(shown, shown.contains("AD 2"));
    }

    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }
}

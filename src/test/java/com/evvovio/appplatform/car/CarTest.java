/*
 * Tests the car screens on a store record loaded the way the app loads it. Before each test,
 * HomeActivity starts with TestServer answering getCarStoryInfo, and the test waits until
 * BaseApplication holds the store. The tests check that the service rows dial the store's numbers
 * and that the assistant opens the violation page and the navigation screen. They also check that
 * navigation draws a route and keeps its location client running only while resumed. Geocoder is
 * shadowed so that the store's address resolves to one fixed place.
 */
package com.evvovio.appplatform.car;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.car.ui.AssistantActivity;
import com.evvovio.appplatform.car.ui.MapNavigationActivity;
import com.evvovio.appplatform.car.ui.ServiceOrderActivity;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hncshi.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car screens on the car store's information that the launcher loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CarTest.StoreGeocoder.class)
public class CarTest {

    /** Finds the store's address at one place. */
    @Implements(Geocoder.class)
    public static class StoreGeocoder {
        /**
         * Returns the same single address for any name and ignores max, so the route's end point
         * is fixed.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(28.25);
            address.setLongitude(112.95);
            return Collections.singletonList(address);
        }
    }

    /**
     * The three phone numbers, the violation page and the address are the fields the screens read
     * in these tests.
     */
    static final String STORY = "{\"state\":1,\"storyLogo\":\"/logo.png\",\"storyAddr\":\"长沙市车站北路1号\","
            + "\"storyTel\":\"0731-1\",\"driveTel\":\"0731-2\",\"maintainTel\":\"0731-3\","
            + "\"violationQueries\":\"http://localhost/violation\",\"noticeCategory\":5}";

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void loadTheStoreFromTheLauncher() throws Exception {
        server.answer("getCarStoryInfo", STORY);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The screens read the store from BaseApplication, so it must be loaded before any of them
        // is built.
        TestServer.waitFor(() -> BaseApplication.getInstance().getCarStory() != null);
    }

    @Test
    public void serviceRowsDialTheStoreNumbers() {
        ServiceOrderActivity service = Robolectric.buildActivity(ServiceOrderActivity.class).setup().get();
        int[] rows = {R.id.shicheng, R.id.baoyang, R.id.chejian};
        // Pairs with rows by index: shicheng dials driveTel, baoyang dials maintainTel and chejian
        // dials storyTel.
        String[] numbers = {"tel:0731-2", "tel:0731-3", "tel:0731-1"};
        for (int i = 0; i < rows.length; i++) {
            service.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own click.
            Intent dial = shadowOf(service).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(numbers[i], dial.getData().toString());
        }
    }

    @Test
    public void serviceRowsDialNothingBeforeTheStoreIsLoaded() {
        // Clearing the store that @Before loaded copies the case of a screen opened before the
        // store has arrived.
        BaseApplication.getInstance().setCarStory(null);
        ServiceOrderActivity service = Robolectric.buildActivity(ServiceOrderActivity.class).setup().get();
        service.findViewById(R.id.shicheng).performClick();
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void assistantOpensViolationQueriesAndNavigation() {
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        assistant.findViewById(R.id.weizhang).performClick();
        Intent web = shadowOf(assistant).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The violation URL from the store reaches WebActivity unchanged as the webUrl extra.
        assertEquals("http://localhost/violation", web.getStringExtra("webUrl"));
        assistant.findViewById(R.id.daohang).performClick();
        assertEquals(MapNavigationActivity.class.getName(),
                shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navigationDrawsTheRouteToTheStore() {
        // A GPS fix near the geocoded store gives the route a start point.
        TestServer.locate(28.2, 112.9);
        MapNavigationActivity route = Robolectric.buildActivity(MapNavigationActivity.class).setup().get();
        final List<?> overlays = ((MapView) route.findViewById(R.id.bmapsView)).getOverlays();
        // The route arrives asynchronously, so the test waits for the first overlay, which must be
        // a RouteOverlay.
        TestServer.waitFor(() -> !overlays.isEmpty());
        assertTrue(overlays.get(0) instanceof RouteOverlay);
    }

    @Test
    public void navigationLocatesOnlyWhileShown() {
        TestServer.locate(28.2, 112.9);
        ActivityController<MapNavigationActivity> route = Robolectric.buildActivity(MapNavigationActivity.class).setup();
        // The activity does not expose its client, so it is read from the private field locClient.
        LocationClient client = ReflectionHelpers.getField(route.get(), "locClient");
        // Pausing must stop the client, and resuming must start it again.
        route.pause();
        assertFalse(client.isStarted());
        route.resume();
        assertTrue(client.isStarted());
    }
}

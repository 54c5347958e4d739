/*
 * Robolectric tests that drive the product detail screen and its price enquiry, the driving-route
 * screen and the map web page. A TestServer rule answers the named server calls with canned JSON.
 * Each test builds its activity, with the extras a caller would send where it needs them, and
 * waits for asynchronous work to reach the screen. It then checks the views, the parameters the
 * server recorded, the started activities, toasts or dialogs. The driving-route test sets a device
 * location first, and the map test calls the page's progress callback by hand.
 */
package com.evvovio.appplatform.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.common.map.MapWebActivity;
import com.evvovio.appplatform.common.ui.CompanyGoodsDetailActivity;
import com.evvovio.appplatform.common.ui.CompanyGoodsPriceAskActivity;
import com.evvovio.hncshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The showroom product with its price enquiry, the driving route and the map page. */
@RunWith(RobolectricTestRunner.class)
public class ShowroomAndMapTest {

    /**
     * A successful reply (state 1); the contrasting state 0 case is below. Its two atlas entries
     * give the banner count of 2 checked later, nowPrice 150000 must appear as "￥150000.00", and
     * the introduction HTML goes to the WebView as data.
     */
    static final String PRODUCT = "{\"state\":1,\"productInfo\":{\"productId\":7,\"productName\":\"Sedan X\","
            + "\"productType\":\"Saloon\",\"nowPrice\":150000,\"atlas\":[\"/a.png\",\"/b.png\"],\"createTime\":\"2014-05-01\","
            + "\"brandName\":\"Evvo\",\"clikNum\":\"31\",\"introduction\":\"<p>Fast and quiet</p>\"}}";

    /**
     * A non-static rule gives each test method its own TestServer, so answers registered in one
     * test do not carry into another.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** The product screen as a product grid item opens it. */
    static CompanyGoodsDetailActivity product(int productId) {
        // The product id travels as an int extra under "productId", the same way a product grid
        // item passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyGoodsDetailActivity.class)
                .putExtra("productId", productId);
        // setup() takes the activity through create, start and resume, so the detail request has
        // already been sent when this returns.
        return Robolectric.buildActivity(CompanyGoodsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void productShowsItsDetailsAndSendsAPriceEnquiry() {
        // Chained answers: one for the detail load and one for the enquiry that is submitted later
        // in the same test.
        server.answer("getProductDetail", PRODUCT).answer("sendAppMsg", "{\"state\":1}");
        final CompanyGoodsDetailActivity detail = product(7);
        // The detail arrives asynchronously. The checks below assume the other fields are shown
        // once the name is.
        TestServer.waitFor(() -> TestServer.texts(detail.getWindow().getDecorView()).contains("Sedan X"));
        String shown = TestServer.texts(detail.getWindow().getDecorView());
        for (String text : new String[]{"￥150000.00", "2014-05-01", "Evvo", "31"}) {
            assertTrue(text, shown.contains(text));
        }
        // The int extra 7 reaches the request as the string parameter "7".
        assertEquals("7", server.param("getProductDetail", "productId"));
        // One banner page for each atlas image in PRODUCT, so two.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.list_banner_viewpager)).getAdapter().getCount());
        WebView intro = (WebView) detail.findViewById(R.id.goods_des);
        // The introduction is loaded as HTML data with a base URL, not as a URL, so the raw markup
        // is compared.
        assertEquals("<p>Fast and quiet</p>", shadowOf(intro).getLastLoadDataWithBaseURL().data);

        detail.findViewById(R.id.product_settle).performClick();
        // The started Intent is captured instead of run, and the enquiry screen is built from it,
        // so the extras the detail screen puts there are exactly what the enquiry sees.
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompanyGoodsPriceAskActivity.class.getName(), ask.getComponent().getClassName());
        final CompanyGoodsPriceAskActivity enquiry = Robolectric.buildActivity(CompanyGoodsPriceAskActivity.class, ask)
                .setup().get();
        // "Saloon" comes only from the detail response, so showing it proves the product data was
        // passed across in the Intent.
        assertTrue(TestServer.texts(enquiry.getWindow().getDecorView()).contains("Saloon"));
        AccountTest.type(enquiry, R.id.ask_contacts, "Li Lei");
        AccountTest.type(enquiry, R.id.ask_phone, "13800000000");
        enquiry.findViewById(R.id.ask_submit).performClick();
        // The enquiry screen finishes only after the sendAppMsg answer arrives; the toast and
        // parameters are checked after that.
        TestServer.waitFor(enquiry::isFinishing);
        assertEquals(enquiry.getString(R.string.price_ask_success), ShadowToast.getTextOfLatestToast());
        assertEquals("7", server.param("sendAppMsg", "productId"));
        assertEquals("Li Lei", server.param("sendAppMsg", "name"));
        // The message text must include both the product name and the typed phone number.
        assertTrue(server.param("sendAppMsg", "msg").contains("Sedan X") && server.param("sendAppMsg", "msg").contains("13800000000"));
    }

    @Test
    public void aProductTheServerCannotGiveShowsThePlaceholder() {
        // State 0 with a message: the screen should fall back to its placeholder and not show
        // partial fields.
        server.answer("getProductDetail", "{\"state\":0,\"msg\":\"No such product\"}");
        final CompanyGoodsDetailActivity detail = product(8);
        final View placeholder = detail.findViewById(R.id.home_unexpected_layout);
        // The placeholder starts hidden and becomes visible when the failed reply is handled.
        TestServer.waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        assertTrue(TestServer.texts(placeholder).contains(detail.getString(R.string.not_product_info)));
    }

    @Test
    public void drivingRouteIsDrawnFromTheDeviceToTheDestination() {
        // Fixes the device position before the screen starts. The destination is passed as Double
        // extras under the keys "lat" and "log", as the screen reads them.
        TestServer.locate(28.2, 112.9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonMapNavigationActivity.class)
                .putExtra("lat", Double.valueOf(28.3)).putExtra("log", Double.valueOf(113.0));
        CommonMapNavigationActivity route = Robolectric.buildActivity(CommonMapNavigationActivity.class, intent)
                .setup().get();
        assertEquals(route.getString(R.string.navigation), ((TextView) route.findViewById(R.id.tv_title)).getText().toString());
        final List<?> overlays = ((MapView) route.findViewById(R.id.bmapsView)).getOverlays();
        // The route is drawn asynchronously. Exactly one overlay, a RouteOverlay, is expected once
        // the list is no longer empty.
        TestServer.waitFor(() -> !overlays.isEmpty());
        assertEquals(1, overlays.size());
        assertTrue(overlays.get(0) instanceof RouteOverlay);
    }

    @Test
    public void routeScreenStopsLocatingWhilePaused() {
        // No extras are needed here; only the lifecycle matters.
        ActivityController<CommonMapNavigationActivity> route = Robolectric.buildActivity(CommonMapNavigationActivity.class).setup();
        // Reads the private field "locClient" by reflection, so renaming that field breaks this
        // test.
        LocationClient client = ReflectionHelpers.getField(route.get(), "locClient");
        // Pausing must stop the location client and resuming must start it again.
        route.pause();
        assertFalse(client.isStarted());
        route.resume();
        assertTrue(client.isStarted());
    }

    @Test
    public void mapPageLoadsTheMapAndDropsTheProgressWhenLoaded() {
        MapWebActivity map = Robolectric.buildActivity(MapWebActivity.class).setup().get();
        assertEquals(map.getString(R.string.map), ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) map.findViewById(R.id.webview);
        // The page URL is checked by prefix only, so query parameters may vary.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://map.baidu.com/mobile/"));
        // A progress dialog is shown while the page loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Reports 100 percent progress directly through the chrome client, which stands for the
        // page finishing its load.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Opens HomeActivity in the home_mall_listview look before each test. The portal answer has one
 * slide and no entries, and getMallGoodsListHome fills the offer tiles, the tagged goods and the
 * recommended goods. setUp waits until Kettle, the last recommended item, appears, so every mall
 * section is bound before a test starts. The tests click goods, offer tiles, the search button and
 * the attention view and check the started screens and their extras. They also check that claiming
 * a coupon sends no request while no user is set, and sends the coupon and user ids once one is
 * set.
 */
package com.evvovio.appplatform.common;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.communication.ui.member.LoginActivity;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.GrouponSummaryActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evvovio.appplatform.common.HomeActivityTest.next;
import static com.evvovio.appplatform.common.HomeActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mall home template (theme home_mall_listview). */
@RunWith(RobolectricTestRunner.class)
public class HomeMallTest {

    /**
     * The logo is empty and cateList has no items, so only the mall answer fills the page below
     * the banner.
     */
    static final String PORTAL = "{\"state\":1,\"eportalBaseInfo\":{\"eportalLogo\":\"\"},"
            + "\"slides\":[{\"name\":\"Mall banner\"}],\"cateList\":[]}";
    /**
     * The getCoupon tile's bindId 77 is later sent as coupon_id. The seckill tile's bindId 5
     * becomes the activityId of the groupon summary.
     */
    static final String MALL = "{\"state\":1,\"mallHomeTelemplate\":{\"activityName\":\"Offers\",\"activityList\":["
            + "{\"imgUrl\":\"/c.png\",\"discountType\":\"getCoupon\",\"bindId\":\"77\"},"
            + "{\"imgUrl\":\"/s.png\",\"discountType\":\"seckill\",\"bindId\":\"5\"}],"
            + "\"tagName\":\"New in\",\"tagGoodList\":[{\"id\":\"1\",\"name\":\"Tea cup\",\"nowPrice\":12.5}],"
            + "\"recomName\":\"Hot\",\"recommList\":[{\"id\":\"2\",\"name\":\"Kettle\",\"nowPrice\":30}]}}";

    @Rule
    public final TestServer server = new TestServer();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server.answer("getAppThemeV2", HomeActivityTest.THEME.replace("home_eportal_listview", "home_mall_listview"))
                .answer("getEPortalHomeInfoV2", PORTAL).answer("getMallGoodsListHome", MALL);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> TestServer.texts(home.getWindow().getDecorView()).contains("Kettle"));
    }

    private View tile(int index) {
        // The tiles are the children of favorable_img in activityList order, so index 0 is the
        // coupon and index 1 is the seckill offer.
        return ((ViewGroup) home.findViewById(R.id.favorable_img)).getChildAt(index);
    }

    @Test
    public void showsTheMallSectionsAndOpensGoodsOffersAndSearch() {
        String shown = TestServer.texts(home.getWindow().getDecorView());
        // Prices must show with two decimals: 12.5 as ￥12.50 and 30 as ￥30.00.
        for (String text : new String[]{"Offers", "New in", "Tea cup", "￥12.50", "Hot", "￥30.00"}) {
            assertTrue(text, shown.contains(text));
        }
        // The first child of the first row of new_img is the Tea cup.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.new_img)).getChildAt(0);
        row.getChildAt(0).performClick();
        Intent goods = next(home);
        assertEquals(ProductDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The whole goods item is passed as a Serializable extra, not just its id.
        assertEquals("Tea cup", ((GoodsItem) goods.getSerializableExtra("productbean")).getName());

        tile(1).performClick();
        Intent offer = next(home);
        assertEquals(GrouponSummaryActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("5", offer.getStringExtra("activityId"));

        // searchText and shopSearch are fields of HomeActivity that the test reaches directly. The
        // search passes the typed keyword and list type 12.
        home.searchText.setText("kettle");
        home.shopSearch.performClick();
        Intent search = next(home);
        assertEquals(SellCommonListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("kettle", search.getStringExtra("goodsKeyWord"));
        assertEquals(12, search.getIntExtra("common_listview_type", 0));

        home.findViewById(R.id.attention).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
    }

    @Test
    public void couponNeedsALoginThenIsClaimed() {
        // No user is set yet, so the tap must toast fisrt_logon and open UserLogin.
        tile(0).performClick();
        assertEquals(home.getString(R.string.fisrt_logon), ShadowToast.getTextOfLatestToast());
        assertEquals(UserLogin.class.getName(), started(home));
        // last returns null here, so no coupon request went out without a user.
        assertNull(server.last("mall_getcoupon"));

        // Gson fills only userid, which is enough for the claim to proceed.
        BaseApplication.getInstance().setLoginUser(new Gson().fromJson("{\"userid\":\"42\"}", UserInfo.class));
        server.answer("mall_getcoupon", "{\"state\":1}");
        tile(0).performClick();
        TestServer.waitFor(() -> home.getString(R.string.rob_coupon_success).equals(ShadowToast.getTextOfLatestToast()));
        // The coupon id comes from the tile's bindId, and the user id from the logged-in user.
        assertEquals("77", server.param("mall_getcoupon", "coupon_id"));
        assertEquals("42", server.param("mall_getcoupon", "user_id"));
    }
}

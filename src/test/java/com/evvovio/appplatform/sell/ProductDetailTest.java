/*
 * Robolectric tests of the goods detail screen and of the points goods grid that leads to it. Each
 * test registers a canned JSON answer for a server action, starts the screen with an intent, and
 * waits until the expected text is laid out. It then clicks views and checks the request
 * parameters, toasts and next started activity. The logged-in user is held in BaseApplication and
 * changed by login(points) partway through some tests, so a test's steps only hold in their
 * written order. DETAIL is also reused by PromotionTest.
 */
package com.evvovio.appplatform.sell;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.communication.ui.member.LoginActivity;
import com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.ScoreProductActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.ShoppingCartActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail: pictures, specs, cart, buying with points, favourite, reviews, consulting. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends SellTest {

    /**
     * Goods 11 has two pictures and two specs: Red (spec_id 5, stock 3, price 35.5) and Blue
     * (spec_id 6, stock 4, price 36). The ' marks become " when answer passes the text through j.
     */
    static final String DETAIL = "{'state':1,'detail':{'goodsId':'11','goods_name':'Tea pot','goodsImgs':['/a.png','/b.png'],"
            + "'specName1':'Colour','sales':9,'comments':3,'desc':'<p>Clay</p>','is_integral':50,'goods_number':10},"
            + "'spec':[{'spec_id':'5','spec_1':'Red','stock':3,'price':35.5},{'spec_id':'6','spec_1':'Blue','stock':4,'price':36}]}";

    /**
     * Gson builds the GoodsItem from JSON, so its id 11 matches the goodsId in DETAIL. The
     * activity_type extra picks the mode the detail screen runs in.
     */
    static Intent detail(String type) {
        GoodsItem item = new Gson().fromJson(j("{'id':'11','name':'Tea pot','integration':50}"), GoodsItem.class);
        return new Intent().putExtra("productbean", item).putExtra("activity_type", type);
    }

    /**
     * The answer must be registered before start, because the screen asks for mall_getgooddetail
     * while it is being set up.
     */
    private ProductDetailActivity open(Intent intent) {
        answer("mall_getgooddetail", DETAIL);
        ProductDetailActivity screen = start(ProductDetailActivity.class, intent);
        waitShown(screen, "Tea pot");
        return screen;
    }

    @Test
    public void detailShowsTheGoodsAndPutsTheChosenSpecInTheCart() {
        ProductDetailActivity screen = open(detail("common"));
        // The goods id requested is the id of the GoodsItem passed as productbean.
        assertEquals("11", server.param("mall_getgooddetail", "goodsId"));
        // The price shown is the first spec's 35.5, formatted with two decimals as 35.50.
        assertTrue(shown(screen).contains(str(R.string.group_good_price, "35.50")));
        assertTrue(shown(screen).contains(str(R.string.sort_sales_num, 9)));
        // The two goodsImgs entries give two banner pages.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.list_banner_viewpager)).getAdapter().getCount());
        // No user is logged in yet, so adding to the cart only toasts and opens UserLogin.
        click(screen, R.id.add_to_cart);
        assertEquals(str(R.string.fisrt_logon), toast());
        assertStarted(screen, UserLogin.class);

        login(0);
        answer("mall_usedShoppiungCart", "{'state':1}");
        click(screen, R.id.serial_good_linear);
        Dialog specs = ShadowDialog.getLatestDialog();
        assertTrue(specs.isShowing());
        // Grid row 1 is the Blue spec, whose spec_id 6 is asserted below.
        row((GridView) specs.findViewById(R.id.product_spec_gridview), 1).performClick();
        // One tap on add raises the quantity from its start of 1 to 2, which is sent as good_num.
        specs.findViewById(R.id.add).performClick();
        specs.findViewById(R.id.dialog_go_cart).performClick();
        TestServer.waitFor(() -> str(R.string.add_success).equals(toast()));
        assertEquals("6", server.param("mall_usedShoppiungCart", "spec_id"));
        assertEquals("2", server.param("mall_usedShoppiungCart", "good_num"));
        assertEquals("add", server.param("mall_usedShoppiungCart", "operating"));
    }

    @Test
    public void goodsWithoutSpecsOpenNoSpecDialogAndCannotBeBought() {
        // The greedy .*] runs to the last ] in DETAIL, which closes the spec array, so only the
        // specs are emptied and goodsImgs is untouched.
        answer("mall_getgooddetail", DETAIL.replaceAll("'spec':\\[.*]", "'spec':[]"));
        ProductDetailActivity screen = start(ProductDetailActivity.class, detail("common"));
        waitShown(screen, "Tea pot");
        click(screen, R.id.serial_good_linear);
        // With no specs, no dialog opened by the tap is left showing, and add_to_cart is made
        // unclickable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.findViewById(R.id.add_to_cart).isClickable());
    }

    @Test
    public void favouriteIsAddedThenTakenBack() {
        login(0);
        answer("mall_usedFavorites", "{'state':1}");
        ProductDetailActivity screen = open(detail("common"));
        // The first tap stores the goods as a favourite. The second tap on the same view removes
        // it and sends operating delete.
        click(screen, R.id.collect);
        TestServer.waitFor(() -> str(R.string.store_success).equals(toast()));
        assertEquals("add", server.param("mall_usedFavorites", "operating"));
        click(screen, R.id.collect);
        TestServer.waitFor(() -> str(R.string.store_canncel).equals(toast()));
        assertEquals("delete", server.param("mall_usedFavorites", "operating"));
    }

    @Test
    public void reviewsCartAndConsultingOpenTheirScreens() {
        ProductDetailActivity screen = open(detail("common"));
        // Reviews open the common list with type 20 and the goods id.
        click(screen, R.id.comment);
        Intent reviews = next(screen);
        assertEquals(SellCommonListActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(20, reviews.getIntExtra("common_listview_type", 0));
        assertEquals("11", reviews.getStringExtra("goodsId"));
        click(screen, R.id.go_cart);
        Intent cart = next(screen);
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(str(R.string.nav_cart), cart.getStringExtra("parentname"));
        // No user or IM log id is set in this test, so consulting opens LoginActivity. After
        // setLogId it opens the online message screen.
        click(screen, R.id.consulte);
        assertStarted(screen, LoginActivity.class);
        BaseApplication.getInstance().setLogId("im7");
        click(screen, R.id.consulte);
        assertStarted(screen, OnLineMessageActivity.class);
    }

    @Test
    public void pointsGoodsFromTheGridAreBoughtWithEnoughPoints() {
        // The goods list answer is reused with the price field's text replaced by an integration
        // of 50 points.
        answer("mall_getgoodslist", GoodsListTest.GOODS.replace("'nowPrice':8", "'integration':50"));
        ScoreProductActivity grid = start(ScoreProductActivity.class, new Intent().putExtra("parentname", "Points"));
        waitShown(grid, "50 积分");
        // The points grid sends its filter inside the JSON-encoded params field.
        assertTrue(server.param("mall_getgoodslist", "params").contains("\"function\":\"integration\""));
        tapRow((GridView) grid.findViewById(R.id.score_group_gridview), 1);
        Intent chosen = next(grid);
        // Goods chosen from the points grid open the detail in integralMall mode.
        assertEquals("integralMall", chosen.getStringExtra("activity_type"));

        // 20 points is less than the goods' 50, so buying is refused with the integral_nothing
        // toast. After login(100) the same tap opens the order.
        login(20);
        ProductDetailActivity screen = open(chosen);
        assertTrue(shown(screen).contains(str(R.string.score, 50)));
        click(screen, R.id.add_to_cart);
        assertEquals(str(R.string.integral_nothing), toast());
        login(100);
        click(screen, R.id.add_to_cart);
        Intent order = next(screen);
        assertEquals(AddOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("integralMall", order.getStringExtra("activity_type"));
        // The order screen reads the goods from BaseApplication's goods item list, whose first
        // entry carries the score of 50.
        assertEquals(50, BaseApplication.getInstance().getGoodsItems().get(0).getScore());
    }

    @Test
    public void pointsGridShowsItsEmptyTextWhenAReloadFindsNoGoods() {
        answer("mall_getgoodslist", GoodsListTest.GOODS);
        ScoreProductActivity grid = start(ScoreProductActivity.class, new Intent().putExtra("parentname", "Points"));
        waitShown(grid, "Cup");
        answer("mall_getgoodslist", "{'state':1,'goodsList':[]}");
        // A header pull-to-refresh reloads the list. With an empty goodsList the grid keeps no
        // rows and shows no_goods_info.
        grid.onHeaderRefresh(null);
        waitShown(grid, str(R.string.no_goods_info));
        assertEquals(0, ((GridView) grid.findViewById(R.id.score_group_gridview)).getCount());
    }

    @Test
    public void pointsGoodsOpenedByTheirActivityIdCarryItToTheOrder() {
        login(100);
        // The intent carries only activityId 88 and no productbean. The detail request uses 88 as
        // goodsId, and the order receives it as actId.
        ProductDetailActivity screen = open(new Intent().putExtra("activityId", "88").putExtra("activity_type", "integralMall"));
        assertEquals("88", server.param("mall_getgooddetail", "goodsId"));
        click(screen, R.id.add_to_cart);
        assertEquals("88", shadowOf(screen).getNextStartedActivity().getStringExtra("actId"));
    }
}

/*
 * Robolectric tests for the mall's lists, built on SellTest's helpers for canned replies, starting
 * screens, taps and toasts. list(type) makes the intent that selects a SellCommonListActivity mode
 * by common_listview_type. The types used here are 18 for category goods, 17 for favourites, 16
 * for all coupons, 14 for the user's coupons, 19 and 20 for reviews and 22 for stores. Brands go
 * through SelectedListActivity with type 103. The tests check the request parameters sent in the
 * params JSON or as plain fields, the intents and results that taps produce, paging, empty and
 * error states, and row views whose state must be set by position when they are reused.
 */
package com.evvovio.appplatform.sell;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.appplatform.sell.ui.GoodsClassifyActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.SelectedListActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall's lists: SellCommonListActivity's list types, categories, brands and search. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends SellTest {

    /**
     * Two goods on page 1 of 2 with three records in all. Tests that page through the list serve
     * the third record as page 2.
     */
    static final String GOODS = "{'state':1,'goodsList':[{'id':'11','name':'Tea pot','nowPrice':35.5},"
            + "{'id':'12','name':'Cup','nowPrice':8}],'pageinfo':{'currentPage':1,'totalPages':2,'totalRecords':3}}";

    /**
     * Every list screen reads its mode from common_listview_type and its title from parentname.
     * Callers add the extras a mode needs, such as searchbean for the category id.
     */
    static Intent list(int type) {
        return new Intent().putExtra("common_listview_type", type).putExtra("parentname", "List");
    }

    /**
     * The list view shared by the SellCommonListActivity modes.
     */
    private static ListView rows(Activity screen) {
        return (ListView) screen.findViewById(R.id.common_listview);
    }

    /** Drags the list's pull view by dy pixels, as a finger would. */
    private static void pull(Activity screen, int dy) {
        // Unlike News.pull, the drag always starts at y 500, so -400 ends at y 100 as a pull up.
        // Its event times step by 10 ms.
        View view = screen.findViewById(R.id.common_list_pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    @Test
    public void categoryGoodsAreAskedByCategoryAndOpenTheDetail() {
        answer("mall_getgoodslist", GOODS);
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(18).putExtra("searchbean", "12"));
        waitShown(screen, "Tea pot");
        // The category id from searchbean goes inside the params JSON as cateId.
        assertTrue(server.param("mall_getgoodslist", "params").contains("\"cateId\":\"12\""));
        // Going by the ids asserted here, position 2 is the second goods item (id 12), so position
        // 0 is taken by a header.
        tapRow(rows(screen), 2);
        Intent detail = next(screen);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", ((GoodsItem) detail.getSerializableExtra("productbean")).getId());
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() {
        answer("mall_getgoodslist", GOODS);
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(18).putExtra("searchbean", "12"));
        waitShown(screen, "Tea pot");
        answer("mall_getgoodslist", "{'state':1,'goodsList':[{'id':'13','name':'Kettle'}],"
                + "'pageinfo':{'currentPage':2,'totalPages':2,'totalRecords':3}}");
        // On page 1 of 2, a pull up asks with pagenow 2 and appends its rows.
        pull(screen, -400);
        waitShown(screen, "Kettle");
        assertTrue(server.param("mall_getgoodslist", "params").contains("\"pagenow\":2"));
        assertTrue(shown(screen).contains("Tea pot"));
        // On the last page, the pull only toasts no_more_page.
        pull(screen, -400);
        assertEquals(str(R.string.no_more_page), toast());
    }

    @Test
    public void anEmptyListShowsItsEmptyText() {
        answer("mall_getgoodslist", "{'state':1,'goodsList':[],'pageinfo':{'currentPage':1,'totalPages':0,'totalRecords':0}}");
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(18));
        waitShown(screen, str(R.string.classify_empty));
    }

    @Test
    public void aServerErrorShowsTheErrorViewOrKeepsTheRowsWithAToast() {
        answer("mall_getgoodslist", "{'state':0,'msg':'No goods today'}");
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(18));
        // A failure on the first load shows the server's message as the error view.
        waitShown(screen, "No goods today");
        answer("mall_getgoodslist", GOODS);
        SellCommonListActivity shownRows = start(SellCommonListActivity.class, list(18));
        waitShown(shownRows, "Tea pot");
        answer("mall_getgoodslist", "{'state':0,'msg':'No goods today'}");
        // When rows are already shown, a failed page keeps them and only toasts not_net.
        pull(shownRows, -400);
        TestServer.waitFor(() -> str(R.string.not_net).equals(toast()));
        assertTrue(shown(shownRows).contains("Tea pot"));
    }

    @Test
    public void searchOpensTheGoodsListWithTheKeyword() {
        SearchActivity search = start(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_keyword)).setText("tea");
        click(search, R.id.search_submit);
        // The search screen does not load goods itself. The intent it starts is used to build the
        // goods list.
        Intent found = next(search);
        answer("mall_getgoodslist", GOODS);
        SellCommonListActivity screen = start(SellCommonListActivity.class, found);
        waitShown(screen, "Cup");
        assertTrue(shown(screen).contains(str(R.string.search_result)));
        // The typed keyword reaches the goods request as key.
        assertTrue(server.param("mall_getgoodslist", "params").contains("\"key\":\"tea\""));
    }

    @Test
    public void aBrandOpensItsGoods() {
        answer("mall_getbrandlist", "{'state':1,'result':1,'brandslist':[{'id':'4','name':'Acme'},{'id':'5','name':'Zen'}],"
                + "'pageinfo':{'currentPage':1,'totalPages':1,'totalRecords':2}}");
        SelectedListActivity brands = start(SelectedListActivity.class, list(103));
        waitShown(brands, "Zen");
        // Position 1 of the brands grid is the second brand, whose id (5) becomes the brandId
        // extra.
        tapRow((AdapterView<?>) brands.findViewById(R.id.gridview), 1);
        Intent brandGoods = next(brands);
        assertEquals("5", brandGoods.getStringExtra("brandId"));
        answer("mall_getgoodslist", GOODS);
        SellCommonListActivity screen = start(SellCommonListActivity.class, brandGoods);
        waitShown(screen, "Tea pot");
        // The brand id is sent as brandId inside params.
        assertTrue(server.param("mall_getgoodslist", "params").contains("\"brandId\":\"5\""));
    }

    @Test
    public void classifyScreenWalksTheColumnsToALeaf() {
        answer("mall_getcategorylist", ShopHomeTest.CATEGORIES);
        GoodsClassifyActivity screen = start(GoodsClassifyActivity.class);
        waitShown(screen, "Green tea");
        // Tapping position 1 of the second column opens the goods list for category 12, in list
        // mode 18.
        row((ListView) screen.findViewById(R.id.listview_two), 1).performClick();
        Intent goods = next(screen);
        assertEquals(18, goods.getIntExtra("common_listview_type", 0));
        assertEquals("12", goods.getStringExtra("searchbean"));
        // Tapping position 1 of the first column starts a screen titled with that category's name.
        row((ListView) screen.findViewById(R.id.listview), 1).performClick();
        assertEquals("Books", next(screen).getStringExtra("parentname"));
    }

    @Test
    public void classifyScreenTakesAReplyAfterAMiddleItemAndAShorterCategoryWerePicked() {
        // Gives the category with the empty child list a single child, so picking it makes the
        // second column shorter.
        answer("mall_getcategorylist", ShopHomeTest.CATEGORIES.replace("'Books','child':[]",
                "'Books','child':[{'id':'21','name':'Novels','child':[]}]"));
        GoodsClassifyActivity screen = start(GoodsClassifyActivity.class);
        waitShown(screen, "Green tea");
        row((ListView) screen.findViewById(R.id.listview_two), 1).performClick();
        row((ListView) screen.findViewById(R.id.listview), 1).performClick();
        // Asks for the categories again while that shorter category is selected.
        screen.requestDataSource();
        // Done once two requests have been made and the loading dialog is no longer showing.
        TestServer.waitFor(() -> server.requests.size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // The second column must list only the one child, not rows left from the longer category.
        assertEquals("Novels\n", TestServer.texts(screen.findViewById(R.id.listview_two)));
    }

    @Test
    public void classifyScreenMarksItsRowsByPositionWhenTheirViewsAreReused() {
        answer("mall_getcategorylist", ShopHomeTest.CATEGORIES);
        GoodsClassifyActivity screen = start(GoodsClassifyActivity.class);
        waitShown(screen, "Green tea");
        ListView first = (ListView) screen.findViewById(R.id.listview);
        row(first, 0).performClick();
        // The helper reports the marker's visibility as a row view is reused for another position.
        // Both lists must hide it for one row and show it for the selected one.
        assertEquals("GONE VISIBLE", ShopHomeTest.shownOnReuse(first, R.id.choose));
        assertEquals("GONE VISIBLE", ShopHomeTest.shownOnReuse((ListView) screen.findViewById(R.id.listview_two),
                R.id.item_layout));
    }

    @Test
    public void classifyScreenToastsAServerError() {
        answer("mall_getcategorylist", "{'state':0,'msg':'Categories down'}");
        start(GoodsClassifyActivity.class);
        // A category load failure is reported only as a toast of the server's message.
        TestServer.waitFor(() -> "Categories down".equals(toast()));
    }

    @Test
    public void favouritesListTheGoodsAndDeleteOne() {
        login(0);
        answer("mall_getFavorites", GOODS);
        answer("mall_usedFavorites", "{'state':1}");
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(17));
        waitShown(screen, "Cup");
        // After login(0), the favourites request is expected to carry user_id 7.
        assertEquals("7", server.param("mall_getFavorites", "user_id"));
        tapRow(rows(screen), 1);
        // Opening a favourite starts the detail for a result with request code 17.
        assertEquals(17, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // The title bar's right button switches the rows into delete mode, and the test waits for
        // the delete button to appear.
        screen.findViewById(R.id.tv_title_right).performClick();
        TestServer.waitFor(() -> row(rows(screen), 1).findViewById(R.id.favorite_delete_btn).isShown());
        row(rows(screen), 1).findViewById(R.id.favorite_delete_btn).performClick();
        TestServer.waitFor(() -> !shown(screen).contains("Tea pot"));
        // Deleting the first row sends the delete operation with that goods' id, and the row then
        // leaves the list.
        assertEquals("delete", server.param("mall_usedFavorites", "operating"));
        assertEquals("11", server.param("mall_usedFavorites", "goodsId"));
    }

    /**
     * Two coupons that differ in state (1 and 0) and in min_amount (50 and 60).
     */
    static final String COUPONS = "{'state':1,'couponslist':[{'id':'c1','couponSn':'Spring','amount':5,'min_amount':50,"
            + "'state':1},{'id':'c2','couponSn':'Summer','amount':10,'min_amount':60,'state':0}]}";

    @Test
    public void allCouponsAskAGuestToLogInAndLetAUserRushOne() {
        answer("mall_getcouponlist", COUPONS);
        answer("mall_getcoupon", "{'state':1}");
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(16));
        waitShown(screen, "Summer");
        // Position 2 is the second coupon. A guest tapping it gets the login prompt and UserLogin,
        // and no coupon request is asserted.
        tapRow(rows(screen), 2);
        assertEquals(str(R.string.fisrt_logon), toast());
        assertStarted(screen, UserLogin.class);
        login(0);
        // Once logged in, the same tap claims the coupon, sending coupon_id c2.
        tapRow(rows(screen), 2);
        TestServer.waitFor(() -> str(R.string.rob_coupon_success).equals(toast()));
        assertEquals("c2", server.param("mall_getcoupon", "coupon_id"));
    }

    @Test
    public void myCouponsLetTheOrderPickAUsableOne() {
        login(0);
        answer("mall_getCoupons", COUPONS);
        // Personal coupons for an order: the order price of 70 is passed as good_price.
        SellCommonListActivity screen = start(SellCommonListActivity.class,
                list(14).putExtra("common_ispersonal", true).putExtra("good_price", 70.0));
        waitShown(screen, "Summer");
        View used = row(rows(screen), 1);
        // The first coupon's row shows the unused view.
        assertTrue(used.findViewById(R.id.unused).isShown());
        ListView list = rows(screen);
        // Rebinding the same row view for position 2 must clear that view, so reused rows do not
        // keep it.
        View recycled = list.getAdapter().getView(2, used, list);
        assertFalse(recycled.findViewById(R.id.unused).getVisibility() == View.VISIBLE);
        tapRow(list, 1);
        // Tapping the first coupon only toasts has_use.
        assertEquals(str(R.string.has_use), toast());
        // Tapping the second coupon sets result code 1001 and returns that coupon as readusebean.
        tapRow(list, 2);
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertEquals("c2", ((StoreCoupon) shadowOf(screen).getResultIntent().getSerializableExtra("readusebean")).getId());
    }

    @Test
    public void myCouponsShowWhenARefreshFindsSomeAfterAnEmptyList() {
        login(0);
        answer("mall_getCoupons", "{'state':1,'couponslist':[]}");
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(14));
        waitShown(screen, str(R.string.have_no_coupon));
        answer("mall_getCoupons", COUPONS);
        // A header refresh after an empty first load must show the rows and hide the
        // unexpected_layout view left by the empty state.
        screen.onHeaderRefresh(null);
        waitShown(screen, "Summer");
        assertFalse(screen.findViewById(R.id.unexpected_layout).isShown());
    }

    @Test
    public void couponsAndFavouritesShowTheListTheyAreRefreshedWith() {
        login(0);
        answer("mall_getcouponlist", COUPONS);
        answer("mall_getFavorites", GOODS);
        for (int type : new int[]{16, 17}) {
            SellCommonListActivity screen = start(SellCommonListActivity.class, list(type));
            // Count 3 is two items plus the list's header.
            TestServer.waitFor(() -> rows(screen).getCount() == 3);
            BaseListAdapter adapter = (BaseListAdapter) ((HeaderViewListAdapter) rows(screen).getAdapter())
                    .getWrappedAdapter();
            // Refreshing with one item must bring the wrapped adapter's count to 1 for both
            // coupons and favourites.
            adapter.refreshData(new ArrayList<Object>(Arrays.asList(adapter.getItem(1))));
            assertEquals(1, adapter.getCount());
        }
    }

    @Test
    public void myReviewsAndAGoodsReviewsAreListed() {
        login(0);
        answer("ReviewGoodsList", "{'state':1,'reviewList':[{'goodsName':'Tea pot','reviewMsg':'Pours well','reply':''}],"
                + "'pageInfo':{'currentPage':1,'totalPages':1,'totalRecords':1}}");
        // Mode 19 lists the user's reviews and sends userId 7.
        waitShown(start(SellCommonListActivity.class, list(19)), "Pours well");
        assertEquals("7", server.param("ReviewGoodsList", "userId"));
        answer("mall_getevaluates", "{'state':1,'evaluateslist':[{'commentRank':4,'content':'Nice lid','userName':'Bo',"
                + "'addTime':'2015-01-02'}],'pageinfo':{'currentPage':1,'totalPages':1,'totalRecords':1}}");
        // Mode 20 lists the reviews of the goods given by the goodsId extra, which is sent as
        // goodsId.
        waitShown(start(SellCommonListActivity.class, list(20).putExtra("goodsId", "11")), "Nice lid");
        assertEquals("11", server.param("mall_getevaluates", "goodsId"));
    }

    @Test
    public void storesOpenTheirPlaceOnTheMap() {
        answer("getCompanyInfo", "{'state':1,'info':[{'latitude':'30.5','longitude':'114.3'}]}");
        SellCommonListActivity screen = start(SellCommonListActivity.class, list(22));
        // The store row shows the served latitude and longitude through the company_position
        // string.
        waitShown(screen, str(R.string.company_position, "30.5", "114.3"));
        tapRow(rows(screen), 1);
        // The first row opens CommonMapNavigationActivity with the latitude as a double extra,
        // 30.5.
        Intent map = next(screen);
        assertEquals(CommonMapNavigationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(30.5, map.getDoubleExtra("lat", 0), 0);

        // Empty coordinates mean the store has no place, so the tap toasts not_hotel_position
        // instead of opening the map.
        answer("getCompanyInfo", "{'state':1,'info':[{'latitude':'','longitude':''}]}");
        SellCommonListActivity unplaced = start(SellCommonListActivity.class, list(22));
        tapRow(rows(unplaced), 1);
        assertEquals(str(R.string.not_hotel_position), toast());
    }
}

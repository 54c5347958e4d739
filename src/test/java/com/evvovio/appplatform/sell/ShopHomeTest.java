/*
 * Robolectric tests of the mall home screen and its four tabs: home, categories, user center and
 * cart. home() answers mall_getappmain and waits for the first goods name. The other tabs are
 * reached by clicking buttom_two, buttom_three or buttom_four, and click idles the main looper so
 * the fragment change takes effect. The user center tests put a JPEG on shadowed external storage
 * and answer the picture chooser and album through Robolectric shadows. The upload, the stored
 * background key and the image view are then checked. Login state set with login(points) lives in
 * BaseApplication and decides which user center panel shows.
 */
package com.evvovio.appplatform.sell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.SetPasswordActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.common.utils.CammerDialog;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.OrderActivity;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.ScoreProductActivity;
import com.evvovio.appplatform.sell.ui.SeckillActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.appplatform.sell.ui.fragment.TypeFragment;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall home and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest extends SellTest {

    /**
     * One banner with id 3, and two goods: 11 Tea pot and 12 Cup.
     */
    static final String HOME = "{'state':1,'miandata':{'banners':[{'id':'3','name':'Sale','imgUrl':'/b.png','type':1}],"
            + "'goodsList':[{'id':'11','name':'Tea pot','nowPrice':35.5},{'id':'12','name':'Cup','nowPrice':8}]}}";

    private ShopHomeActivity home() {
        answer("mall_getappmain", HOME);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        waitShown(home, "Tea pot");
        return home;
    }

    @Test
    public void homeTabShowsBannersAndNewestGoodsAndOpensOne() {
        ShopHomeActivity home = home();
        assertTrue(shown(home).contains("Cup"));
        ((ViewGroup) home.findViewById(R.id.pager)).getChildAt(0).performClick();
        Intent banner = next(home);
        assertEquals(ArticleDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("3", banner.getStringExtra("articleId"));
        // Position 2 is Cup, so positions 1 and 2 hold the two goods and position 0 is taken by a
        // header row.
        tapRow((ListView) home.findViewById(R.id.goods_list), 2);
        Intent detail = next(home);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", ((GoodsItem) detail.getSerializableExtra("productbean")).getId());
        assertEquals("common", detail.getStringExtra("activity_type"));
        // "More" opens the common list with type 12.
        click(home, R.id.tv_goods_more);
        assertEquals(12, next(home).getIntExtra("common_listview_type", 0));
    }

    @Test
    public void moduleEntriesOpenGroupBuyCouponsSeckillFlashSaleAndPoints() {
        ShopHomeActivity home = home();
        // The five module entries open, in order: group buy, the coupon list (type 16), seckill,
        // flash sale (also SeckillActivity, but with activity_type flashSale) and the points
        // goods.
        click(home, R.id.home_module_item_1);
        assertStarted(home, TuanActivity.class);
        click(home, R.id.home_module_item_2);
        Intent coupons = next(home);
        assertEquals(SellCommonListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(16, coupons.getIntExtra("common_listview_type", 0));
        click(home, R.id.home_module_item_3);
        assertEquals("seckill", next(home).getStringExtra("activity_type"));
        click(home, R.id.home_module_item_4);
        Intent flash = next(home);
        assertEquals(SeckillActivity.class.getName(), flash.getComponent().getClassName());
        assertEquals("flashSale", flash.getStringExtra("activity_type"));
        click(home, R.id.home_module_item_5);
        assertStarted(home, ScoreProductActivity.class);
    }

    @Test
    public void homeErrorShowsTheErrorFrame() {
        // With no earlier successful answer, an error reply shows the error frame with the
        // server's msg.
        answer("mall_getappmain", "{'state':0,'msg':'Mall closed'}");
        ShopHomeActivity home = start(ShopHomeActivity.class);
        View frame = home.findViewById(R.id.unexpected_layout);
        TestServer.waitFor(() -> frame.getVisibility() == View.VISIBLE);
        assertTrue(shown(home).contains("Mall closed"));
    }

    @Test
    public void homeErrorAfterAStoredAnswerKeepsShowingTheStoredGoods() {
        // The first screen got a good answer. A second screen that then gets an error still shows
        // the stored goods, only toasts the msg, and leaves the error frame hidden.
        home();
        answer("mall_getappmain", "{'state':0,'msg':'Mall closed'}");
        ShopHomeActivity again = start(ShopHomeActivity.class);
        waitShown(again, "Tea pot");
        assertEquals("Mall closed", toast());
        assertEquals(View.GONE, again.findViewById(R.id.unexpected_layout).getVisibility());
    }

    /**
     * Three levels: Food has Tea (with Green tea) and Snacks. Books has no children.
     */
    static final String CATEGORIES = "{'state':1,'cateslist':[{'id':'1','name':'Food','child':["
            + "{'id':'11','name':'Tea','child':[{'id':'111','name':'Green tea','child':[]}]},"
            + "{'id':'12','name':'Snacks','child':[]}]},{'id':'2','name':'Books','child':[]}]}";

    @Test
    public void categoryTabShowsThreeColumnsAndALeafOpensItsGoods() {
        answer("mall_getcategorylist", CATEGORIES);
        ShopHomeActivity home = home();
        click(home, R.id.buttom_two);
        ListView second = (ListView) home.findViewById(R.id.listview_two);
        // The first column starts on Food, so the second column lists Food's children and the
        // third lists Tea's child, Green tea.
        waitShown(home, "Green tea");
        // texts puts a newline after each text, so two rows give "Tea\nSnacks\n".
        assertEquals("Tea\nSnacks\n", TestServer.texts(second));
        // Snacks has no children, so tapping it opens its goods: list type 18, with its id as
        // searchbean and its name as parentname. Leaves in the third column and in the first
        // column do the same.
        row(second, 1).performClick();
        Intent goods = next(home);
        assertEquals(SellCommonListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(18, goods.getIntExtra("common_listview_type", 0));
        assertEquals("12", goods.getStringExtra("searchbean"));
        assertEquals("Snacks", goods.getStringExtra("parentname"));
        row((ListView) home.findViewById(R.id.listview_three), 0).performClick();
        assertEquals("111", next(home).getStringExtra("searchbean"));
        row((ListView) home.findViewById(R.id.listview), 1).performClick();
        assertEquals("2", next(home).getStringExtra("searchbean"));
    }

    @Test
    public void categoryTabFillsItsColumnsOnceWhenItsViewIsBuiltAgain() {
        answer("mall_getcategorylist", CATEGORIES);
        ShopHomeActivity home = home();
        click(home, R.id.buttom_two);
        waitShown(home, "Green tea");
        FragmentManager manager = home.getSupportFragmentManager();
        Fragment type = manager.findFragmentById(R.id.tabcontent);
        // Detaching and then attaching the fragment destroys and rebuilds its view. The first
        // column must still hold Food and Books only, not a second copy of each.
        manager.beginTransaction().detach(type).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(type).commit();
        manager.executePendingTransactions();
        waitShown(home, "Green tea");
        assertEquals(2, ((ListView) type.getView().findViewById(R.id.listview)).getCount());
    }

    @Test
    public void categoryTabTakesAReplyAfterAMiddleItemAndAShorterCategoryWerePicked() {
        // Books is given one child, Novels, so choosing it leaves a single row in the middle
        // column.
        answer("mall_getcategorylist", CATEGORIES.replace("'Books','child':[]",
                "'Books','child':[{'id':'21','name':'Novels','child':[]}]"));
        ShopHomeActivity home = home();
        click(home, R.id.buttom_two);
        waitShown(home, "Green tea");
        TypeFragment type = (TypeFragment) home.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
        // The middle column's position 1 is chosen first, then Books, whose list has no position
        // 1. The fresh reply must still lay out Books' children without using the old position.
        row((ListView) home.findViewById(R.id.listview_two), 1).performClick();
        row((ListView) home.findViewById(R.id.listview), 1).performClick();
        type.requestDataSource();
        // Waits for the second category request and for its loading dialog to close.
        TestServer.waitFor(() -> server.requests.stream().filter(r -> TestServer.action(r).equals("mall_getcategorylist")).count() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Novels\n", TestServer.texts(home.findViewById(R.id.listview_two)));
    }

    @Test
    public void categoryTabMarksItsRowsByPositionWhenTheirViewsAreReused() {
        answer("mall_getcategorylist", CATEGORIES);
        ShopHomeActivity home = home();
        click(home, R.id.buttom_two);
        waitShown(home, "Green tea");
        ListView first = (ListView) home.findViewById(R.id.listview);
        ListView second = (ListView) home.findViewById(R.id.listview_two);
        row(first, 0).performClick();
        // After row 0 of the first column is picked, the selection mark follows the row position.
        // A view moved from row 0 to row 1 loses the mark, and a view moved the other way gains
        // it. The second column's item_layout follows the same rule.
        assertEquals("GONE VISIBLE", shownOnReuse(first, R.id.choose));
        assertEquals("GONE VISIBLE", shownOnReuse(second, R.id.item_layout));
    }

    /** The mark of the view of row 0 bound to row 1, then of the view of row 1 bound to row 0. */
    static String shownOnReuse(ListView list, int mark) {
        // getView is called with the other row's view as the convertView, as ListView does when it
        // recycles rows.
        View zero = row(list, 0);
        View one = row(list, 1);
        boolean onOne = list.getAdapter().getView(1, zero, list).findViewById(mark).getVisibility() == View.VISIBLE;
        boolean onZero = list.getAdapter().getView(0, one, list).findViewById(mark).getVisibility() == View.VISIBLE;
        return (onOne ? "VISIBLE" : "GONE") + " " + (onZero ? "VISIBLE" : "GONE");
    }

    @Test
    public void userCenterAsksAGuestToLogIn() {
        ShopHomeActivity home = home();
        click(home, R.id.buttom_three);
        // A guest sees the login panel, and the user center body stays hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mystore_none_relative).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_center_body).getVisibility());
        click(home, R.id.mystore_login_btn);
        assertStarted(home, UserLogin.class);
    }

    @Test
    public void userCenterShowsTheUserAndOpensItsPages() {
        login(120);
        ShopHomeActivity home = home();
        click(home, R.id.buttom_three);
        assertTrue(shown(home).contains(str(R.string.center_username, "Ann")));
        assertTrue(shown(home).contains(str(R.string.center_integral, 120)));
        // Each pair is a user center row and the common list type it opens.
        int[][] rows = {{R.id.center_store_body, 17}, {R.id.center_review_body, 19}, {R.id.center_coupon_body, 14},
                {R.id.center_address_body, 13}};
        for (int[] row : rows) {
            click(home, row[0]);
            assertEquals(row[1], next(home).getIntExtra("common_listview_type", 0));
        }
        click(home, R.id.center_order_body);
        Intent orders = next(home);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // The order list opens on the bepaid trade status.
        assertEquals("bepaid", orders.getStringExtra("tradeStatus"));
        click(home, R.id.center_modify_body);
        assertStarted(home, SetPasswordActivity.class);
        // Logging out clears the login user and brings back the guest panel.
        click(home, R.id.center_logout);
        assertNull(BaseApplication.getInstance().getLoginUser());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mystore_none_relative).getVisibility());
    }

    @Test
    public void userCenterUploadsTheAvatarPickedFromTheAlbumAndKeepsTheBackground() throws Exception {
        login(0);
        answer("changeUserImg", "{'state':1}");
        ShopHomeActivity home = home();
        click(home, R.id.buttom_three);
        // The album result below makes the screen read temp.jpg from external storage, so the file
        // must exist first.
        putTempPicture();
        pickFromAlbum(home, R.id.center_headpic);
        TestServer.waitFor(() -> server.last("changeUserImg") != null);
        // The avatar upload is a multipart body. The userId part carries the logged-in user's id 7
        // after the part's blank line.
        assertTrue(server.last("changeUserImg").getBody().readUtf8().contains("name=\"userId\"\r\n\r\n7"));
        TestServer.waitFor(() -> str(R.string.upload_img_success).equals(toast()));
        // Picking a background uploads nothing but stores a non-empty value under
        // CENTER_BACKGROUND_IMG.
        pickFromAlbum(home, R.id.center_bg);
        assertTrue(SharedPreferencesUtils.getInstance(home).getValueByKey("CENTER_BACKGROUND_IMG", "").length() > 0);
    }

    @Test
    public void userCenterKeepsTheBackgroundWhenTheCameraOrAlbumIsCancelled() throws Exception {
        login(0);
        ShopHomeActivity home = home();
        click(home, R.id.buttom_three);
        putTempPicture();
        ImageView background = (ImageView) home.findViewById(R.id.center_bg);
        Drawable shown = background.getDrawable();
        background.performLongClick();
        // Item 1 of the chooser dialog is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(album, Activity.RESULT_CANCELED, null);
        // A cancelled camera result is handed straight to the tab fragment with the camera request
        // code.
        home.getSupportFragmentManager().findFragmentById(R.id.tabcontent)
                .onActivityResult(CammerDialog.REQUEST_CAMERA, Activity.RESULT_CANCELED, null);
        // Neither cancellation starts a further activity, and the background keeps the same
        // Drawable instance.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertSame(shown, background.getDrawable());
    }

    @Test
    public void userCenterShowsTheNewHeadPictureThoughItsFileCannotBeWritten() throws Exception {
        login(0);
        ShopHomeActivity home = home();
        click(home, R.id.buttom_three);
        putTempPicture();
        // A directory takes the name of the head picture file, so the picture cannot be written
        // there.
        new File(Environment.getExternalStorageDirectory(), "usercenterhead.jpg").mkdirs(); // a folder in its place
        pickFromAlbum(home, R.id.center_headpic);
        // The new head picture is still shown, cropped to fill the view, and the toast that
        // follows is not the upload success text.
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) home.findViewById(R.id.center_headpic)).getScaleType());
        TestServer.waitFor(() -> toast() != null);
        assertFalse(toast().equals(str(R.string.upload_img_success)));
    }

    /** A mounted card holding the temp picture that the camera or album writes. */
    private static void putTempPicture() throws Exception {
        // The screen only reads the card when its state is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // Creates the storage directory so the stream can open the file.
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // An 8 by 8 bitmap saved as JPEG at quality 90 is enough for the picture to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Long-clicks the picture, picks "album" and hands back the picture as the album would. */
    private static void pickFromAlbum(ShopHomeActivity home, int picture) {
        home.findViewById(picture).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        // A RESULT_OK with an empty intent, for the activity that was started for a result.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void cartTabListsTheLinesDeletesOneAndChecksOut() {
        login(0);
        answer("mall_getShoppingCart", OrderFlowTest.CART);
        answer("mall_usedShoppiungCart", "{'state':1}");
        ShopHomeActivity home = home();
        click(home, R.id.buttom_four);
        // The cart answer's lines total 71.00.
        waitShown(home, str(R.string.cart_total, "71.00"));
        // Deleting row 0 sends operating delete with that line's spec_id 5.
        row((ListView) home.findViewById(R.id.cart_listview), 0).findViewById(R.id.btn_cart_delete).performClick();
        TestServer.waitFor(() -> str(R.string.delete_success).equals(toast()));
        assertEquals("delete", server.param("mall_usedShoppiungCart", "operating"));
        assertEquals("5", server.param("mall_usedShoppiungCart", "spec_id"));
        // Settling opens the order in common mode, with the cart goods placed in BaseApplication's
        // goods items.
        click(home, R.id.btn_cart_settle);
        Intent order = next(home);
        assertEquals(AddOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("common", order.getStringExtra("activity_type"));
        assertEquals("11", BaseApplication.getInstance().getGoodsItems().get(0).getGoodsId());
    }
}

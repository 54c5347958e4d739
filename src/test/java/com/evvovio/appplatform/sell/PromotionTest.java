/*
 * Tests of the group buy and seckill lists and of the offer page they open. offers() builds three
 * activities whose start and end times are set relative to the clock when the test runs. Because
 * of that, the countdown each row shows can be predicted to within an hour. Each test answers
 * mall_getminutedealslist before starting the list. It then checks the operating parameter sent,
 * the row texts, the clickability of the buy buttons and the extras handed to
 * GrouponSummaryActivity.
 */
package com.evvovio.appplatform.sell;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.GrouponSummaryActivity;
import com.evvovio.appplatform.sell.ui.SeckillActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group buy, seckill and flash sale: the offer lists with their countdown and the offer page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends SellTest {

    /**
     * One day in milliseconds.
     */
    static final long DAY = 24L * 3600 * 1000;

    /**
     * Formats the current time plus the offset, which may be negative, with the pattern the offer
     * JSON uses, in the default time zone.
     */
    static String time(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** A running offer (act 31 on goods 11), one that has not begun and one that is over. */
    static String offers() {
        // Act 31 started a day ago and ends in 5 * DAY / 2 = 60 hours, that is 2 days 12 hours.
        // Act 32 starts in 3 days 12 hours and ends in 4 days. Act 33 has state 0.
        return "{'state':1,'actlist':[{'actId':'31','goodsId':'11','goodsName':'Tea pot','activityPrice':20,"
                + "'localPrice':35.5,'maxPreUser':2,'giftIntegral':5,'state':1,'startTime':'" + time(-DAY)
                + "','endTime':'" + time(5 * DAY / 2) + "'},{'actId':'32','goodsId':'12','goodsName':'Cup','state':1,"
                + "'startTime':'" + time(7 * DAY / 2) + "','endTime':'" + time(4 * DAY) + "'},{'actId':'33',"
                + "'goodsId':'13','goodsName':'Kettle','state':0,'startTime':'" + time(-DAY) + "','endTime':'"
                + time(DAY) + "'}],'pageinfo':{'currentPage':1,'totalPages':1,'totalRecords':3}}";
    }

    @Test
    public void groupBuyListAsksForGroupPurchasesAndOpensAnOffer() {
        answer("mall_getminutedealslist", offers());
        TuanActivity tuan = start(TuanActivity.class, new Intent().putExtra("parentname", "Group buy"));
        waitShown(tuan, "Kettle");
        // The group buy list sends operating groupPurchase.
        assertEquals("groupPurchase", server.param("mall_getminutedealslist", "operating"));
        // The price shown is the activityPrice of 20, not the localPrice of 35.5.
        assertTrue(shown(tuan).contains(str(R.string.group_good_price, "20.00")));
        // Row 1 is the second offer, Cup on goods 12. The list has no header row before the
        // offers.
        tapRow((ListView) tuan.findViewById(R.id.listview), 1);
        Intent offer = next(tuan);
        assertEquals(GrouponSummaryActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("12", ((BenefitActivities) offer.getSerializableExtra("activity_body")).getGoodsId());
        assertEquals("groupPurchase", offer.getStringExtra("activity_type"));
    }

    @Test
    public void seckillListCountsDownAndBuysOnlyRunningOffers() {
        answer("mall_getminutedealslist", offers());
        SeckillActivity seckill = start(SeckillActivity.class,
                new Intent().putExtra("parentname", "Seckill").putExtra("activity_type", "seckill"));
        waitShown(seckill, "Kettle");
        assertEquals("seckill", server.param("mall_getminutedealslist", "operating"));
        ListView list = (ListView) seckill.findViewById(R.id.listview);
        // By the time the row is drawn, a little of the 60 hours has passed, so the hour part is
        // 11 or 12. The pattern's 1\d accepts either, and (?s) lets .* span the newlines between
        // texts.
        assertTrue(TestServer.texts(row(list, 0)).matches("(?s).*" + str(R.string.sales_promote_end) + ".*2天1\\d小时.*"));
        assertTrue(TestServer.texts(row(list, 1)).matches("(?s).*" + str(R.string.sales_promote_start) + ".*3天1\\d小时.*"));
        assertTrue(TestServer.texts(row(list, 2)).contains(str(R.string.sales_promote_finished)));
        // Only the running offer can be bought. The not-yet-started row and the state 0 row have
        // unclickable buy buttons.
        assertFalse(row(list, 1).findViewById(R.id.btn_purchase).isClickable());
        assertFalse(row(list, 2).findViewById(R.id.btn_purchase).isClickable());
        row(list, 0).findViewById(R.id.btn_purchase).performClick();
        Intent offer = next(seckill);
        // Buying from the seckill list passes isshow 1 together with the chosen act 31.
        assertEquals(1, offer.getIntExtra("isshow", 0));
        assertEquals("31", ((BenefitActivities) offer.getSerializableExtra("activity_body")).getActId());
    }

    @Test
    public void seckillReloadShowsTheEmptyTextWhenNoOffersAreLeft() {
        answer("mall_getminutedealslist", offers());
        SeckillActivity seckill = start(SeckillActivity.class,
                new Intent().putExtra("parentname", "Seckill").putExtra("activity_type", "seckill"));
        waitShown(seckill, "Kettle");
        answer("mall_getminutedealslist", "{'state':1,'actlist':[]}");
        // A reload that returns an empty actlist shows the no_goods_info text.
        seckill.onHeaderRefresh(null);
        waitShown(seckill, str(R.string.no_goods_info));
    }

    @Test
    public void aFailedSeckillReloadCanBeTriedAgain() {
        answer("mall_getminutedealslist", offers());
        SeckillActivity seckill = start(SeckillActivity.class,
                new Intent().putExtra("parentname", "Seckill").putExtra("activity_type", "seckill"));
        waitShown(seckill, "Kettle");
        // A state 0 reply shows its msg, and a later reload may still succeed.
        answer("mall_getminutedealslist", "{'state':0,'msg':'Busy'}");
        seckill.onHeaderRefresh(null);
        waitShown(seckill, "Busy");
        answer("mall_getminutedealslist", offers());
        seckill.onHeaderRefresh(null);
        // A successful retry hides the error frame again.
        TestServer.waitFor(() -> seckill.findViewById(R.id.unexpected_layout).getVisibility() == View.GONE);
        // Three requests were sent: the first load, the failed reload and the retried reload.
        assertEquals(3, server.requests.size());
    }

    @Test
    public void anOfferPageSellsTheChosenSpecAtTheOfferPrice() {
        answer("mall_getminutedealslist", offers());
        SeckillActivity seckill = start(SeckillActivity.class,
                new Intent().putExtra("parentname", "Seckill").putExtra("activity_type", "seckill"));
        waitShown(seckill, "Kettle");
        row((ListView) seckill.findViewById(R.id.listview), 0).findViewById(R.id.btn_purchase).performClick();
        answer("mall_getgooddetail", ProductDetailTest.DETAIL);
        // The offer page loads the detail of the offer's goods 11 and shows the activity price of
        // 20.00.
        GrouponSummaryActivity offer = start(GrouponSummaryActivity.class, next(seckill));
        waitShown(offer, str(R.string.still_end));
        assertEquals("11", server.param("mall_getgooddetail", "goodsId"));
        assertTrue(shown(offer).contains(str(R.string.group_good_price, "20.00")));
        // The spec dialog is already showing when the offer page appears, without any tap.
        Dialog specs = ShadowDialog.getLatestDialog();
        assertTrue(specs.isShowing());
        specs.findViewById(R.id.dialog_go_cart).performClick();
        // As a guest, going on from the spec dialog opens UserLogin. After login, add_to_cart
        // opens the order.
        assertStarted(offer, UserLogin.class);
        login(0);
        click(offer, R.id.add_to_cart);
        Intent order = next(offer);
        assertEquals(AddOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("seckill", order.getStringExtra("activity_type"));
        // The order carries the offer's type and act id, and the goods item stored in
        // BaseApplication has the activity price of 20.
        assertEquals("31", order.getStringExtra("actId"));
        assertEquals(20.0, BaseApplication.getInstance().getGoodsItems().get(0).getActivity_price(), 0);
    }
}

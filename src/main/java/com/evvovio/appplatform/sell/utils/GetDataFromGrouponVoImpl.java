package com.evvovio.appplatform.sell.utils;

import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.IGetDataFromGrouponVo;

/**
 * Answers the group-buy view's questions from the promotion bean and the goods detail: the
 * price comes from the activity, the original price, sales, stock and freight from the goods.
 */
public class GetDataFromGrouponVoImpl implements IGetDataFromGrouponVo {
    private final BenefitActivities bean;
    private final GoodDetail detail;

    public GetDataFromGrouponVoImpl(BenefitActivities bean, GoodDetail detail) {
        this.bean = bean;
        this.detail = detail;
    }

    @Override
    public String getSellNum() {
        return String.valueOf(detail.getSales());
    }

    /**
     * A goods item is sold by model when it names at least one spec (colour, size...).
     */
    @Override
    public boolean isSerialGood() {
        // All four spec names must be non-null, since isEmpty is called on each of them.
        return !detail.getSpecName1().isEmpty() || !detail.getSpecName2().isEmpty()
                || !detail.getSpecName3().isEmpty() || !detail.getSpecName4().isEmpty();
    }

    @Override
    public boolean isCanBuy() {
        // Zero or negative stock means the item cannot be bought.
        return detail.getGoods_number() > 0;
    }

    @Override
    public int getBuyMinNum() {
        return 1;
    }

    @Override
    public double getCurrentPrice() {
        return bean.getActivityPrice();
    }

    @Override
    public double getOrigPrice() {
        return detail.getShop_price();
    }

    /**
     * Discount in tenths as the detail page shows it (activity price / shop price, one decimal
     * cut off), e.g. 59.9 of 100 gives "5.9"; empty when there is no shop price.
     */
    @Override
    public String getProductDiscount() {
        // A zero or negative shop price would divide badly, so it yields no discount text.
        if (detail.getShop_price() <= 0) {
            return "";
        }
        // The int cast cuts rather than rounds. For example, 80 of 100 gives 80 / 10.0 = "8.0",
        // and an activity price above the shop price gives more than 10.
        return String.valueOf((int) (bean.getActivityPrice() / detail.getShop_price() * 100) / 10.0);
    }

    @Override
    public boolean getFree() {
        return detail.isFreeShipping();
    }
}

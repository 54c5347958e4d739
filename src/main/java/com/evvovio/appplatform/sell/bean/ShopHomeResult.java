package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getappmain: the mall home carousel and newest goods.
 */
public class ShopHomeResult extends BaseResponse implements Serializable {

    /**
     * Named miandata to match the reply key; renaming the field leaves it null.
     */
    private MainData miandata;

    public MainData getMiandata() {
        return miandata;
    }

    /**
     * The home data held under the miandata key.
     */
    public static class MainData implements Serializable {

        /**
         * Either list is null when the reply omits it.
         */
        private List<Banner> banners;
        private List<GoodsItem> goodsList;

        public List<Banner> getBanners() {
            return banners;
        }

        public List<GoodsItem> getGoodsList() {
            return goodsList;
        }
    }
}

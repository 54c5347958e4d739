/*
 * A BaseResponse whose only added field is the mall home template, held as a single MallGoodsBean.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of getMallGoodsListHome.
 */
public class MallGoodsResult extends BaseResponse implements Serializable {

    private MallGoodsBean mallHomeTelemplate;

    public MallGoodsBean getMallHomeTelemplate() {
        return mallHomeTelemplate;
    }
}

/*
 * Holds the shipping methods of a mall_getGoodsSendType reply, besides the common fields inherited
 * from BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getGoodsSendType.
 */
public class ExpressResultBean extends BaseResponse implements Serializable {

    private List<ExpressBean> sendTypeList;

    public List<ExpressBean> getSendTypeList() {
        return sendTypeList;
    }
}

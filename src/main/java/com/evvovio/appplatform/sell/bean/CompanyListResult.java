/*
 * Holds the stores listed in a getCompanyInfo reply, besides the common fields inherited from
 * BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getCompanyInfo.
 */
public class CompanyListResult extends BaseResponse implements Serializable {

    private List<CompanyItem> info;

    public List<CompanyItem> getInfo() {
        return info;
    }
}

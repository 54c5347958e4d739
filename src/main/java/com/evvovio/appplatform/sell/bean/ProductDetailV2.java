/*
 * Groups a product's detail, its list of spec objects and an activity detail into one Serializable
 * response that extends BaseResponse. Each accessor stores or returns its reference unchanged.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ProductDetailV2 extends BaseResponse implements Serializable{
	
	/**
	 * The value is explicit, so adding or removing fields does not by itself change the stream
	 * identifier the way a runtime-derived one would.
	 */
	private static final long serialVersionUID = 1L;
	
	private GoodDetail detail;
	
	private List<GoodSpac> spec;
	
	private BenefitActivities activityDetail;

	public BenefitActivities getActivityDetail() {
		return activityDetail;
	}

	public GoodDetail getDetail() {
		return detail;
	}

	public List<GoodSpac> getSpec() {
		return spec;
	}

	public void setActivityDetail(BenefitActivities activityDetail) {
		this.activityDetail = activityDetail;
	}

	public void setDetail(GoodDetail detail) {
		this.detail = detail;
	}

	public void setSpec(List<GoodSpac> spec) {
		this.spec = spec;
	}
}

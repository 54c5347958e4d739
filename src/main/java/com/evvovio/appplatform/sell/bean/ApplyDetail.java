/*
 * Holds one application record as a plain mutable bean with ten private fields. Each getter
 * returns its field and each setter stores the value unchanged, and toString prints them all.
 * Nothing validates or converts input, so any String field may stay null, and state stays 0 until
 * it is set.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * Unlike the other beans in this package it does not implement Serializable, so Java object
 * serialization cannot write it in its current form.
 */
public class ApplyDetail {
	public String getAlipayAcount() {
		return alipayAcount;
	}

	public String getApplyId() {
		return applyId;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getExpressnumber() {
		return expressnumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getReason() {
		return reason;
	}

	public int getState() {
		return state;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setAlipayAcount(String alipayAcount) {
		this.alipayAcount = alipayAcount;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setExpressnumber(String expressnumber) {
		this.expressnumber = expressnumber;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	private String token;
	private String applyId;
	private String orderId;
	private String type;
	/**
	 * This is the only primitive field, so an unset value reads as 0 rather than null and cannot
	 * be told apart from a real 0.
	 */
	private int state;
	private String createtime;
	private String updatetime;
	private String reason;
	private String alipayAcount;
	private String expressnumber;

	@Override
	public String toString() {
		// Fields are printed in declaration order, and a null String shows up as the text null.
		return "ApplyDetail [token=" + token + ", applyId=" + applyId
				+ ", orderId=" + orderId + ", type=" + type + ", state="
				+ state + ", createtime=" + createtime + ", updatetime="
				+ updatetime + ", reason=" + reason + ", alipayAcount="
				+ alipayAcount + ", expressnumber=" + expressnumber + "]";
	}

}

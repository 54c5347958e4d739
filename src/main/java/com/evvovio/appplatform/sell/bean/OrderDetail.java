/*
 * Carries one order as a response object: it extends BaseResponse and adds order, consignee,
 * shipping, payment and amount data plus a list of GoodsItem entries. Every accessor stores or
 * returns its field unchanged, with no validation and no derived values. For example, order_amount
 * is not computed from goods_amount, shipping_fee, discount or coupon_price. Accessors for
 * snake-case fields keep the underscore (getOrder_id, getShipping_key), so their bean property
 * names equal the field names.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure and any
 * field change alters it. Serializing also needs every element of goodsList to be serializable,
 * which GoodsItem declares.
 */
public class OrderDetail extends BaseResponse implements Serializable {
	public String getAdd_time() {
		return add_time;
	}

	public String getAddress() {
		return address;
	}

	public String getBest_time() {
		return best_time;
	}

	public String getConsignee() {
		return consignee;
	}

	/**
	 * coupon_price, discount and shipping_fee are doubles that read 0.0 when never set, which
	 * cannot be told apart from a real zero amount.
	 */
	public double getCoupon_price() {
		return coupon_price;
	}

	public double getDiscount() {
		return discount;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * This status is a String while order_status and shipping_status are ints, so comparing it by
	 * content needs equals rather than ==.
	 */
	public String getEvaluation_status() {
		return evaluation_status;
	}

	public String getExtension_code() {
		return extension_code;
	}

	/**
	 * Returns the stored list reference itself, so a caller that changes it changes this order's
	 * item list. It stays null until setGoodsList is called.
	 */
	public List<GoodsItem> getGoodsList() {
		return goodsList;
	}

	public double getGoods_amount() {
		return goods_amount;
	}

	/**
	 * This int count pairs with the String integral_money, but the two are set independently and
	 * nothing keeps them consistent.
	 */
	public int getIntegral() {
		return integral;
	}

	/**
	 * Unlike the other money fields this one is a String, so it holds the value exactly as set and
	 * must be parsed before any arithmetic.
	 */
	public String getIntegral_money() {
		return integral_money;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public String getMobile() {
		return mobile;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	/**
	 * order_status and shipping_status are plain ints with no range check here, so an order whose
	 * statuses were never set reads 0 for both.
	 */
	public int getOrder_status() {
		return order_status;
	}

	public String getPay_name() {
		return pay_name;
	}

	public String getPay_note() {
		return pay_note;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getPostscript() {
		return postscript;
	}

	public double getShipping_fee() {
		return shipping_fee;
	}

	public String getShipping_key() {
		return shipping_key;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public int getShipping_status() {
		return shipping_status;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public String getTel() {
		return tel;
	}

	public String getTo_buyer() {
		return to_buyer;
	}

	public String getZipcode() {
		return zipcode;
	}

	/**
	 * Times are kept as Strings with no parsing or format check, so sorting or arithmetic on them
	 * needs the caller to parse them first.
	 */
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setCoupon_price(double coupon_price) {
		this.coupon_price = coupon_price;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEvaluation_status(String evaluation_status) {
		this.evaluation_status = evaluation_status;
	}

	public void setExtension_code(String extension_code) {
		this.extension_code = extension_code;
	}

	public void setGoodsList(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

	public void setGoods_amount(double goods_amount) {
		this.goods_amount = goods_amount;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setIntegral_money(String integral_money) {
		this.integral_money = integral_money;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public void setPay_note(String pay_note) {
		this.pay_note = pay_note;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public void setShipping_fee(double shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setShipping_key(String shipping_key) {
		this.shipping_key = shipping_key;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTo_buyer(String to_buyer) {
		this.to_buyer = to_buyer;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * 订单id
	 */
	private String order_id;
	/**
	 * 订单编号
	 */
	private String order_sn;
	/**
	 * 订单状态
	 */
	private int order_status;
	/**
	 * 发货状态
	 */
	private int shipping_status;
	/**
	 * 收货者
	 */
	private String consignee;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 邮编
	 */
	private String zipcode;
	/**
	 * 电话
	 */
	private String tel;
	/**
	 * 手机
	 */
	private String mobile;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 送货时间
	 */
	private String best_time;
	/**
	 * 订单附言
	 */
	private String postscript;
	/**
	 * 发货方式
	 */
	private String shipping_name;
	/**
	 * 付款方式
	 */
	private String pay_name;
	/**
	 * 订单商品的总金额
	 */
	private double goods_amount;
	/**
	 * 配送费
	 */
	private double shipping_fee;
	/**
	 * 应付积分数
	 */
	private int integral;
	/**
	 * 应付积分对应的钱数
	 */
	private String integral_money;
	/**
	 * 需要支付的金额
	 */
	private double order_amount;
	/**
	 * 下单时间
	 */
	private String add_time;
	/**
	 * 付款时间
	 */
	private String pay_time;
	/**
	 * 发货时间
	 */
	private String shipping_time;
	/**
	 * 物流单号
	 */
	private String invoice_no;
	/**
	 * 特殊活动code
	 */
	private String extension_code;
	/**
	 * 卖家留言
	 */
	private String to_buyer;
	/**
	 * 支付便签
	 */
	private String pay_note;
	/**
	 * 折扣
	 */
	private double discount;
	/**
	 * 评价状态
	 */
	private String evaluation_status;
	/**
	 * 优惠券金额
	 */
	private double coupon_price;
	/**
	 * 商品列表
	 */
	private List<GoodsItem> goodsList;
    //支付相关
	/**
	 * 是否微信支付
	 */
	private boolean is;
	/**
	 * 支付标识
	 */
	private String shipping_key;

	@Override
	public String toString() {
		// Builds the text in declaration order. BaseResponse fields are left out because
		// super.toString() is not called. goodsList prints each GoodsItem in Object's default
		// class-name-and-hash form, since GoodsItem does not override toString.
		return "OrderDetail [order_id=" + order_id + ", order_sn="
				+ order_sn + ", order_status=" + order_status
				+ ", shipping_status=" + shipping_status + ", consignee="
				+ consignee + ", address=" + address + ", zipcode=" + zipcode
				+ ", tel=" + tel + ", mobile=" + mobile + ", email=" + email
				+ ", best_time=" + best_time + ", postscript=" + postscript
				+ ", shipping_name=" + shipping_name + ", pay_name=" + pay_name
				+ ", goods_amount=" + goods_amount + ", shipping_fee="
				+ shipping_fee + ", integral=" + integral + ", integral_money="
				+ integral_money + ", order_amount=" + order_amount
				+ ", add_time=" + add_time + ", pay_time=" + pay_time
				+ ", shipping_time=" + shipping_time + ", invoice_no="
				+ invoice_no + ", extension_code=" + extension_code
				+ ", to_buyer=" + to_buyer + ", pay_note=" + pay_note
				+ ", discount=" + discount + ", evaluation_status="
				+ evaluation_status + ", coupon_price=" + coupon_price
				+ ", goodsList=" + goodsList + ", is=" + is
				+ ", shipping_key=" + shipping_key + "]";
	}

}

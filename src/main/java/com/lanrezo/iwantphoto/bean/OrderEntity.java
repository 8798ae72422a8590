/*
 * Holds one order as received, with every value a string: the order's own numbers, what was bought
 * and at what price, its state and times, refund notes, the merchant and the delivery contact.
 * Because it is Serializable, an order can be handed to another page in a Bundle. Nothing here
 * validates or converts a value, so code that compares status_code or does arithmetic must handle
 * null or malformed text itself.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One order. status is the text shown, status_code the state the code checks (UN_PAY, MAKEING,
 * WAIT_EVALUATE...).
 */
public class OrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * order_id and order_num are two separate values and nothing here derives one from the other,
	 * so code that looks up an order must use the same one consistently.
	 */
	private String order_id;

	private String order_num;

	private String other_id;

	private String name;

	private String summery;

	private String img_url;

	/**
	 * Prices and counts are text, so arithmetic must parse them first; total_price is stored as
	 * received, not computed, so with unit_price "20" and buy_num "3" nothing here checks that
	 * total_price is "60".
	 */
	private String unit_price;

	private String buy_num;

	private String total_price;

	private String status;

	/**
	 * Branch on status_code, not on status, because a comparison against status breaks as soon as
	 * the displayed wording changes.
	 */
	private String status_code;

	/**
	 * The three times are text as received; nothing here orders them or checks that pay_time and
	 * complete_time are filled only after payment or completion.
	 */
	private String create_time;

	private String pay_time;

	private String complete_time;

	/**
	 * refund_reason and refund_info are separate texts, and both stay null when the answer never
	 * set them.
	 */
	private String refund_reason;

	private String refund_info;

	/**
	 * The merchant and address values are held inside the order itself, so showing an order needs
	 * no second lookup; merchant_star is text like everything else.
	 */
	private String merchant_id;

	private String merchant_name;

	private String merchant_logo;

	private String merchant_star;

	private String address_name;

	private String address_phone;

	private String address_local;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getOther_id() {
		return other_id;
	}

	public void setOther_id(String other_id) {
		this.other_id = other_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummery() {
		return summery;
	}

	public void setSummery(String summery) {
		this.summery = summery;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getRefund_reason() {
		return refund_reason;
	}

	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}

	public String getRefund_info() {
		return refund_info;
	}

	public void setRefund_info(String refund_info) {
		this.refund_info = refund_info;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_logo() {
		return merchant_logo;
	}

	public void setMerchant_logo(String merchant_logo) {
		this.merchant_logo = merchant_logo;
	}

	public String getMerchant_star() {
		return merchant_star;
	}

	public void setMerchant_star(String merchant_star) {
		this.merchant_star = merchant_star;
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public String getAddress_phone() {
		return address_phone;
	}

	public void setAddress_phone(String address_phone) {
		this.address_phone = address_phone;
	}

	public String getAddress_local() {
		return address_local;
	}

	public void setAddress_local(String address_local) {
		this.address_local = address_local;
	}

}

/*
 * Carries one merchant's offer as strings with getters and setters: the merchant's id, name, logo
 * and star, the offered price, a memo and a time. Nothing is parsed or checked here; price and
 * merch_star stay text and are null until set.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One offer of a merchant on a join order.
 */
public class MerchantOfferEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String merch_id;

	private String merch_name;

	private String logo;

	private String merch_star;

	/**
	 * Text like the other amounts; parse it before comparing offers.
	 */
	private String price;

	private String memo;

	private String create_time;

	public String getMerch_id() {
		return merch_id;
	}

	public void setMerch_id(String merch_id) {
		this.merch_id = merch_id;
	}

	public String getMerch_name() {
		return merch_name;
	}

	public void setMerch_name(String merch_name) {
		this.merch_name = merch_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMerch_star() {
		return merch_star;
	}

	public void setMerch_star(String merch_star) {
		this.merch_star = merch_star;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}

/*
 * Holds one merchant as string fields with getters and setters, plus the public boolean isSel.
 * isSel has a setter but no getter and is read as the field itself. It starts false and is not
 * tied to faverate_flag, which stays whatever text the merchant was filled with.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One merchant (studio). isSel is kept by the client only (selected in the collection list).
 */
public class MerchantEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String merch_name;

	private String logo;

	private String merch_img;

	private String merch_desc;

	private String address;

	private String phone;

	/**
	 * Text as well, for example "4.5"; parse it before drawing stars.
	 */
	private String star;

	private String comment_count;

	/**
	 * Coordinates are text: parse both before placing the merchant on a map, and expect null when
	 * unset.
	 */
	private String latitude;

	private String longitude;

	/**
	 * faverate_flag is the name as it stands in field and accessors; renaming it changes the name
	 * any field-name mapping relies on.
	 */
	private String faverate_flag;

	/**
	 * Set by the client when the merchant is selected in the collection list; read directly.
	 */
	public boolean isSel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getMerch_img() {
		return merch_img;
	}

	public void setMerch_img(String merch_img) {
		this.merch_img = merch_img;
	}

	public String getMerch_desc() {
		return merch_desc;
	}

	public void setMerch_desc(String merch_desc) {
		this.merch_desc = merch_desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getFaverate_flag() {
		return faverate_flag;
	}

	public void setFaverate_flag(String faverate_flag) {
		this.faverate_flag = faverate_flag;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

}

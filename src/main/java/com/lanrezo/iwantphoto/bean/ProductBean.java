/*
 * Holds one product as received, with every value a string, together with the merchant that offers
 * it, so a product cell can be drawn without a separate merchant lookup. Because it is
 * Serializable, a product can be passed to another page in a Bundle.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One product (album). faverate_flag is "1" when the member collected it.
 */
public class ProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String summery;

	/**
	 * pic_url and pic_url2 are two independent image addresses; neither falls back to the other
	 * here, so code that shows pic_url2 must handle it being null.
	 */
	private String pic_url;

	private String pic_url2;

	private String detail_url;

	/**
	 * price and org_price are both text and nothing here compares them, so a discount shown from
	 * them must be parsed first, for example "80" against "100".
	 */
	private String price;

	private String org_price;

	/**
	 * The counts are text too, so adding one after a collect means parsing, incrementing and
	 * setting the string back.
	 */
	private String favorite_count;

	private String comment_count;

	private String faverate_flag;

	private String merchant_id;

	/**
	 * The merchant name is merch_name here but merchant_name in OrderEntity, so mapping code must
	 * use each class's own key.
	 */
	private String merch_name;

	private String logo;

	private String star;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPic_url2() {
		return pic_url2;
	}

	public void setPic_url2(String pic_url2) {
		this.pic_url2 = pic_url2;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrg_price() {
		return org_price;
	}

	public void setOrg_price(String org_price) {
		this.org_price = org_price;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getFaverate_flag() {
		return faverate_flag;
	}

	public void setFaverate_flag(String faverate_flag) {
		this.faverate_flag = faverate_flag;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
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

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

}

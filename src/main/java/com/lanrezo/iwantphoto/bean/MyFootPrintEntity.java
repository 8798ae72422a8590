/*
 * Holds one footprint row as nine strings and has only the nine-argument constructor, so every
 * object is built with all fields in one call. The constructor's order is imageUrl, content,
 * commentCount, favoriteCount, productId, price_now, price_before, name, member_id. Since all are
 * strings, a swapped pair compiles and silently lands in the wrong columns.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One viewed product, kept in the local table myfootprint (column names as field names).
 */
public class MyFootPrintEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;

	private String content;

	private String commentCount;

	private String favoriteCount;

	private String productId;

	/**
	 * Both prices stay text as given; nothing here compares or formats them.
	 */
	private String price_now;

	private String price_before;

	private String name;

	private String member_id;

	/**
	 * With no empty constructor, every creation goes through this one. It stores each argument as
	 * is, null included, without checks.
	 */
	public MyFootPrintEntity(String imageUrl, String content,
			String commentCount, String favoriteCount, String productId,
			String price_now, String price_before, String name,
			String member_id) {
		super();
		this.imageUrl = imageUrl;
		this.content = content;
		this.commentCount = commentCount;
		this.favoriteCount = favoriteCount;
		this.productId = productId;
		this.price_now = price_now;
		this.price_before = price_before;
		this.name = name;
		this.member_id = member_id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPrice_now() {
		return price_now;
	}

	public void setPrice_now(String price_now) {
		this.price_now = price_now;
	}

	public String getPrice_before() {
		return price_before;
	}

	public void setPrice_before(String price_before) {
		this.price_before = price_before;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

}

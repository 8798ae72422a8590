/*
 * Holds one photo's address and the category it belongs to; because it is Serializable, a list of
 * photos can go into a Bundle.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One photo of a merchant's albums (entityList of MorePhotoEntity).
 */
public class ProductPhotoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img_url;

	/**
	 * cat_id and cat_name travel with each photo, so a flat photo list can still be split by
	 * category.
	 */
	private String cat_id;

	private String cat_name;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

}

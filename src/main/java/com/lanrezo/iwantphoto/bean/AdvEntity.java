/*
 * Holds one carousel ad as plain strings. It is filled field by field through setters or all at
 * once through the seven-argument constructor, whose parameters follow the field order.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One ad of the product carousel (advList of product!getlist), also cached in product_adv.
 * type "0"/"1" opens weburl, "2" a product and "3" a merchant, both by other_id.
 */
public class AdvEntity implements Serializable {

	/**
	 * Fixed, so adding a field does not stop earlier serialized ads from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String adv_desc;

	private String adv_url;

	private String id;

	private String other_id;

	private String title;

	private String weburl;

	private String type;

	/**
	 * An empty ad for setters or a reflective reader to fill; every field starts null.
	 */
	public AdvEntity() {
		super();
	}

	/**
	 * Order matters: every parameter is a String, so swapping two compiles but stores each value
	 * in the wrong field.
	 */
	public AdvEntity(String adv_desc, String adv_url, String id,
			String other_id, String title, String weburl, String type) {
		super();
		this.adv_desc = adv_desc;
		this.adv_url = adv_url;
		this.id = id;
		this.other_id = other_id;
		this.title = title;
		this.weburl = weburl;
		this.type = type;
	}

	public String getAdv_desc() {
		return adv_desc;
	}

	public void setAdv_desc(String adv_desc) {
		this.adv_desc = adv_desc;
	}

	public String getAdv_url() {
		return adv_url;
	}

	public void setAdv_url(String adv_url) {
		this.adv_url = adv_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOther_id() {
		return other_id;
	}

	public void setOther_id(String other_id) {
		this.other_id = other_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

/*
 * Holds a category's id and display name as strings; getters and setters are its whole behaviour,
 * and both fields start null.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One category of a merchant's products or albums (catList).
 */
public class CatComEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String cat_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

}

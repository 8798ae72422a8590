/*
 * Pairs a category's id and name with a selected flag that starts false. CategoryAdapter and
 * FavouriteAdapter draw their cells from that flag, so setSelected plus notifyDataSetChanged
 * changes how a cell looks.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One product category. selected is kept by the client only (the chosen favourites).
 */
public class CategoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String cat_name;

	private boolean selected;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}

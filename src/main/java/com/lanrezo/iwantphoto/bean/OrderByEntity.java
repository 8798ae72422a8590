/*
 * Holds one sort choice as an int id and its order_by text, both given to the constructor; because
 * it is Serializable, a list of choices can go into a Bundle.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One choice of the merchant list's order-by menu.
 */
public class OrderByEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String order_by;

	public OrderByEntity(int id, String order_by) {
		super();
		this.id = id;
		this.order_by = order_by;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

}

/*
 * Plain serializable bean of string fields with getters and setters and no other logic; being
 * Serializable lets it travel in a Bundle or an Intent extra.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.io.Serializable;

/**
 * One join-order message of the member, with the join order it belongs to.
 */
public class MyMessOrderEntity implements Serializable {

	/**
	 * A fixed id keeps serialized messages readable across compatible changes of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields without the order_ prefix hold the message, and those with it hold its join order.
	 * All are kept as received strings, price and times included.
	 */
	private String nick;

	private String head;

	private String content;

	private String create_time;

	private String order_id;

	private String order_title;

	private String order_content;

	private String order_address;

	private String order_price;

	private String order_start_time;

	private String order_end_time;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_title() {
		return order_title;
	}

	public void setOrder_title(String order_title) {
		this.order_title = order_title;
	}

	public String getOrder_content() {
		return order_content;
	}

	public void setOrder_content(String order_content) {
		this.order_content = order_content;
	}

	public String getOrder_address() {
		return order_address;
	}

	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public String getOrder_start_time() {
		return order_start_time;
	}

	public void setOrder_start_time(String order_start_time) {
		this.order_start_time = order_start_time;
	}

	public String getOrder_end_time() {
		return order_end_time;
	}

	public void setOrder_end_time(String order_end_time) {
		this.order_end_time = order_end_time;
	}

}

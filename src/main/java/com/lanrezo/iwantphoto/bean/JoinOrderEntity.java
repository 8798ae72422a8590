/*
 * Holds one join order as thirteen string fields: the order itself (id, title, content, price,
 * address and its three times), how many have joined and whether the current member has, and a
 * member's head, nickname and username. Every field starts null and changes only through its
 * setter. Nothing is parsed, so times, price and counts stay text.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One join order (group order). joinflag is "1" when the logged-in member has joined it.
 */
public class JoinOrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;

	private String title;

	private String content;

	/**
	 * Text, not a number: parse it before comparing or adding, and expect null when unset.
	 */
	private String price;

	private String address;

	private String create_time;

	private String start_time;

	private String end_time;

	/**
	 * A count in text form, for example "12"; null until set.
	 */
	private String join_count;

	/**
	 * Anything other than "1", null included, means not joined. Testing with "1".equals(...) keeps
	 * the check null-safe.
	 */
	private String joinflag;

	private String head;

	private String nickname;

	private String username;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getJoin_count() {
		return join_count;
	}

	public void setJoin_count(String join_count) {
		this.join_count = join_count;
	}

	public String getJoinflag() {
		return joinflag;
	}

	public void setJoinflag(String joinflag) {
		this.joinflag = joinflag;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}

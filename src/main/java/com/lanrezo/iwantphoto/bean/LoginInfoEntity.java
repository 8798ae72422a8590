/*
 * Holds the logged-in member as eight strings, among them balance and integral, so amounts stay
 * text until parsed. Because the serialVersionUID is fixed, a stored object still reads back after
 * fields are added, but changing a field's type can break reading a copy stored earlier.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * The logged-in member. PreferenceUtils serializes it into the preferences, so it is
 * Serializable.
 */
public class LoginInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String username;

	private String nick;

	private String head;

	private String sex;

	private String phone;

	private String balance;

	private String integral;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

}

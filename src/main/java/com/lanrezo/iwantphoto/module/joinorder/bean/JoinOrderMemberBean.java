/*
 * Serializable data holder for one join-order member with nick, head picture address and phone;
 * MembersAdapter shows the nick and head.
 */
package com.lanrezo.iwantphoto.module.joinorder.bean;

import java.io.Serializable;

/**
 * One member who joined a join order.
 */
public class JoinOrderMemberBean implements Serializable {

	/**
	 * A fixed serial id keeps serialized copies readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String nick;

	private String head;

	private String phone;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}

/*
 * Holds one chat message as plain string fields plus an int send state, with getters, setters and
 * a toString that prints every field. DiscussAdapter reads type, from_type, member_id,
 * create_time, nick, username, head, content and sendState to pick a row's side and fill it. The
 * class does no checking of its own, so any field may be null.
 */
package com.lanrezo.iwantphoto.module.joinorder.bean;

import java.io.Serializable;

/**
 * Marked Serializable, so every field must itself be serializable; all of them are Strings or an
 * int.
 */
public class GetMearchantMessageEntity implements Serializable{

	private String msg_id;
	private String content;
	private String create_time;
	private String from_type;
	private String merchant_id;
	private String merchant_logo;
	private String merchant_name;
	private String read_flag;
	private String type;
	private String member_id;
	private String other_id;
	private String other_type;
	private String username;
	private String head;
	private String nick;
	/**
	 * The only int field; it is 0 when never set, and DiscussAdapter treats the value 2 as still
	 * sending.
	 */
	private int sendState;
	public GetMearchantMessageEntity() {
		super();
	}
	/**
	 * Arguments map in declaration order to the fields, ending with sendState; swapping two
	 * adjacent strings would still compile but store the values under the wrong names.
	 */
	public GetMearchantMessageEntity(String msg_id, String content,
			String create_time, String from_type, String merchant_id,
			String merchant_logo, String merchant_name, String read_flag,
			String type, String member_id, String other_id,
			String other_type, String username, String head, String nick,
			int sendState) {
		super();
		this.msg_id = msg_id;
		this.content = content;
		this.create_time = create_time;
		this.from_type = from_type;
		this.merchant_id = merchant_id;
		this.merchant_logo = merchant_logo;
		this.merchant_name = merchant_name;
		this.read_flag = read_flag;
		this.type = type;
		this.member_id = member_id;
		this.other_id = other_id;
		this.other_type = other_type;
		this.username = username;
		this.head = head;
		this.nick = nick;
		this.sendState = sendState;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Kept as a string, and DiscussAdapter compares it by exact equality with its time list, so
	 * the formatting must match character for character.
	 */
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * Read only when type is "1", where "0" puts the row on the right.
	 */
	public String getFrom_type() {
		return from_type;
	}
	public void setFrom_type(String from_type) {
		this.from_type = from_type;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_logo() {
		return merchant_logo;
	}
	public void setMerchant_logo(String merchant_logo) {
		this.merchant_logo = merchant_logo;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getRead_flag() {
		return read_flag;
	}
	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}
	/**
	 * The values "1" and "2" choose how DiscussAdapter decides the row's side; any other value
	 * draws the row on the left.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getSendState() {
		return sendState;
	}
	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
	/**
	 * Compared with the logged-in user's id when type is "2".
	 */
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getOther_id() {
		return other_id;
	}
	public void setOther_id(String other_id) {
		this.other_id = other_id;
	}
	public String getOther_type() {
		return other_type;
	}
	public void setOther_type(String other_type) {
		this.other_type = other_type;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	/**
	 * Preferred over username as the display name when non-empty.
	 */
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	@Override
	public String toString() {
		// Every field appears, and null ones print as "null".
		return "GetMearchantMessageEntity [msg_id=" + msg_id + ", content="
				+ content + ", create_time=" + create_time + ", from_type="
				+ from_type + ", merchant_id=" + merchant_id
				+ ", merchant_logo=" + merchant_logo + ", merchant_name="
				+ merchant_name + ", read_flag=" + read_flag + ", type=" + type
				+ ", member_id=" + member_id + ", other_id=" + other_id
				+ ", other_type=" + other_type + ", username=" + username
				+ ", head=" + head + ", nick=" + nick + ", sendState="
				+ sendState + "]";
	}
	
}

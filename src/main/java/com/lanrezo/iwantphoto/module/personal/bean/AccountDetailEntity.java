/*
 * Plain serializable bill record whose values all stay strings as received, amount and create_time
 * included, so callers parse them themselves.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.io.Serializable;

/**
 * One bill record. status "1" means paid.
 */
public class AccountDetailEntity implements Serializable {

	/**
	 * A fixed id keeps serialized records readable across compatible changes of this class.
	 */
	private static final long serialVersionUID = 1L;

	private String memo;

	private String amount;

	private String create_time;

	private String status;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

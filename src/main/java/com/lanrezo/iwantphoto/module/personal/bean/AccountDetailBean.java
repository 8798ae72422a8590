/*
 * Carries the bill records of one page in entityList, on top of what GetBase holds for every
 * answer.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.util.List;

import com.lanrezo.iwantphoto.bean.GetBase;

/**
 * The answer of accountFunds!getlist: one page of the account bill.
 */
public class AccountDetailBean extends GetBase {

	private List<AccountDetailEntity> entityList;

	public List<AccountDetailEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<AccountDetailEntity> entityList) {
		this.entityList = entityList;
	}

}

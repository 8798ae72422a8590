/*
 * Adds the merchant list to GetBase's code and message; entityList is null until set.
 */
package com.lanrezo.iwantphoto.bean;

import java.util.List;

/**
 * The answer of member/favorite!merchantlist: the collected merchants.
 */
public class CollectMerchantBean extends GetBase {

	private List<MerchantEntity> entityList;

	public List<MerchantEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<MerchantEntity> entityList) {
		this.entityList = entityList;
	}

}

/*
 * Holds the address list of the answer, each item an AddressBean as AddressAdapter shows it.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.util.List;

import com.lanrezo.iwantphoto.bean.GetBase;

/**
 * The answer of address!getlist: the member's addresses.
 */
public class AddressEntity extends GetBase {

	private List<AddressBean> entityList;

	public List<AddressBean> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<AddressBean> entityList) {
		this.entityList = entityList;
	}

}

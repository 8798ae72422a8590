/*
 * Response holder adding the list of unread-message entities to the common GetBase fields; the
 * list is whatever was last set and is null if nothing was.
 */
package com.lanrezo.iwantphoto.module.joinorder.bean;

import java.util.List;

import com.lanrezo.iwantphoto.bean.GetBase;

/**
 * The answer of chatMsg!unreadMsg and chatMsg!unreadOrderMsg: the unread messages, each a
 * GetMearchantMessageEntity.
 */
public class GetMerchantMessageBean extends GetBase {

	private List<GetMearchantMessageEntity> entityList;

	public List<GetMearchantMessageEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<GetMearchantMessageEntity> entityList) {
		this.entityList = entityList;
	}

}

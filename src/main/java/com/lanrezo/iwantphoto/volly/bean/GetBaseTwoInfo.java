/*
 * Holds a decoded response. The status fields go to GetBase, and the two lists are stored as
 * given, with no copying.
 */
package com.lanrezo.iwantphoto.volly.bean;

import java.util.List;

import com.lanrezo.iwantphoto.bean.GetBase;

/**
 * The answer that GsonTwoListRequest builds: ret_code, ret_msg, the single "entity" object kept
 * as a one-element list, and the "catlist" array (empty when the server sends none).
 */
public class GetBaseTwoInfo<T, E> extends GetBase {

	private List<T> entityList;

	private List<E> catList;

	public GetBaseTwoInfo(int ret_code, String ret_msg, List<T> entityList,
			List<E> catList) {
		super(ret_code, ret_msg);
		// The getters return these same list objects, so a change a caller makes to one is seen by
		// every other holder of this response.
		this.entityList = entityList;
		this.catList = catList;
	}

	public List<T> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<T> entityList) {
		this.entityList = entityList;
	}

	public List<E> getCatList() {
		return catList;
	}

	public void setCatList(List<E> catList) {
		this.catList = catList;
	}

}

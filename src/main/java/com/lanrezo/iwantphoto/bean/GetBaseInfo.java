/*
 * Wraps a typed entity list around GetBase. With no empty constructor it is built only through the
 * three-argument one, and the caller fixes T.
 */
package com.lanrezo.iwantphoto.bean;

import java.util.List;

/**
 * The answer that GsonHardRequest builds: ret_code, ret_msg and the single "entity" object,
 * kept as a one-element list.
 */
public class GetBaseInfo<T> extends GetBase {

	private List<T> entity;

	public GetBaseInfo(int ret_code, String ret_msg, List<T> entity) {
		super(ret_code, ret_msg);
		this.entity = entity;
	}

	public List<T> getEntity() {
		return entity;
	}

	public void setEntity(List<T> entity) {
		this.entity = entity;
	}

}

/*
 * Carries one district as string fields with getters and setters. AreaAdapter reads only name; the
 * other fields travel with the object when it is serialized.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;

/**
 * One district of the area filter of the merchant list.
 */
public class AreaEntity implements Serializable {

	/**
	 * Fixed, so a serialized district still reads back after a field is added.
	 */
	private static final long serialVersionUID = 1L;

	private String code;

	private String id;

	private String level;

	private String name;

	private String parentId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}

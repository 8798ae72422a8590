/*
 * Extends GetBase with a typed list and the page counters. It has only the five-argument
 * constructor, whose last two parameters are page_no and then total_page.
 */
package com.lanrezo.iwantphoto.bean;

import java.util.List;

/**
 * The answer that GsonArrayListRequest builds: ret_code, ret_msg, the "entityList" array and the
 * page counters, kept as strings.
 */
public class GetBaseListInfo<T> extends GetBase {

	private List<T> entityList;

	/**
	 * Kept as text, so a caller comparing pages must parse both; a non-numeric value fails there,
	 * not here.
	 */
	private String page_no;

	private String total_page;

	public GetBaseListInfo(int ret_code, String ret_msg, List<T> entityList,
			String page_no, String total_page) {
		super(ret_code, ret_msg);
		this.entityList = entityList;
		this.page_no = page_no;
		this.total_page = total_page;
	}

	public List<T> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<T> entityList) {
		this.entityList = entityList;
	}

	public String getPage_no() {
		return page_no;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

}

/*
 * Holds one page of a decoded list response, and the lists are stored and returned as the same
 * objects, with no copying.
 */
package com.lanrezo.iwantphoto.volly.bean;

import java.util.List;

import com.lanrezo.iwantphoto.bean.GetBase;

/**
 * The answer that GsonTwoArrayListRequest builds: ret_code, ret_msg, the "entityList" array, the
 * page counters (strings) and the "advList" array.
 */
public class GetBaseTwoListInfo<T, E> extends GetBase {

	private List<T> entityList;

	/**
	 * Page numbers stay strings as the server sent them. Parse them before comparing, since as
	 * strings "10" sorts before "9".
	 */
	private String page_no;

	private String total_page;

	private List<E> advList;

	public GetBaseTwoListInfo(int ret_code, String ret_msg,
			List<T> entityList, String page_no, String total_page,
			List<E> advList) {
		// The status code and message are kept by GetBase.
		super(ret_code, ret_msg);
		this.entityList = entityList;
		this.page_no = page_no;
		this.total_page = total_page;
		this.advList = advList;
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

	public List<E> getAdvList() {
		return advList;
	}

	public void setAdvList(List<E> advList) {
		this.advList = advList;
	}

}

/*
 * Holds one page of a paged response: the page number and total page count (both kept as strings),
 * a numeric return code with its message, a category list and a list of photo items. Getters and
 * setters pass values through unchanged, and toString prints every field, including each list
 * through its own toString.
 */
package com.lanrezo.iwantphoto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only covers this object, so writing it out succeeds only if the CatComEntity and
 * ProductPhotoBean elements in both lists are serializable too.
 */
public class MorePhotoEntity implements  Serializable{

	private String page_no;

	 private int ret_code;
//	 表示错误或者正确返回消息

	 private String ret_msg;
	 
	 private String total_page;
	 
	 private List<CatComEntity> catList;
	 
	 private List<ProductPhotoBean> entityList;

	public String getPage_no() {
		return page_no;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public String getRet_msg() {
		return ret_msg;
	}

	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public List<CatComEntity> getCatList() {
		return catList;
	}

	public void setCatList(List<CatComEntity> catList) {
		this.catList = catList;
	}

	public List<ProductPhotoBean> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<ProductPhotoBean> entityList) {
		this.entityList = entityList;
	}

	@Override
	public String toString() {
		return "MorePhotoEntity [page_no=" + page_no + ", ret_code="
				+ ret_code + ", ret_msg=" + ret_msg + ", total_page="
				+ total_page + ", catList=" + catList + ", entityList="
				+ entityList + "]";
	}
	 
	 
}

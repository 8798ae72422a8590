/*
 * Adds one page of MerchantCommentBean to GetBase's code and message. page_no and total_page are
 * strings, so compare them only after parsing; list is null until set.
 */
package com.lanrezo.iwantphoto.bean;

import java.util.List;

/**
 * The answer of comment/comment!getlist: one page of comments ("list") with the page counters.
 */
public class MerchantCommentEntity extends GetBase {

	private List<MerchantCommentBean> list;

	private String page_no;

	private String total_page;

	public List<MerchantCommentBean> getList() {
		return list;
	}

	public void setList(List<MerchantCommentBean> list) {
		this.list = list;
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

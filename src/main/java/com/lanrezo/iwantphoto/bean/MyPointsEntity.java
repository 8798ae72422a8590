/*
 * Adds to GetBase's fields one page of point records and the member's total; total_integral
 * arrives as its own value and is not summed from entityList here.
 */
package com.lanrezo.iwantphoto.bean;

import java.util.List;

/**
 * The answer of integralRecord!getlist: one page of point records and the member's total.
 */
public class MyPointsEntity extends GetBase {

	private List<MyPointsBean> entityList;

	private String total_integral;

	public List<MyPointsBean> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<MyPointsBean> entityList) {
		this.entityList = entityList;
	}

	public String getTotal_integral() {
		return total_integral;
	}

	public void setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
	}

}

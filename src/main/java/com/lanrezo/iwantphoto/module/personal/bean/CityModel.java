/*
 * Plain serializable holder; XmlParserHandler sets an empty districtList when a city tag opens and
 * adds each district as it closes.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city of assets/province_data.xml with its districts.
 */
public class CityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private List<DistrictModel> districtList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}

}

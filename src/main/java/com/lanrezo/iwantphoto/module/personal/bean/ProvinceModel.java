/*
 * Plain serializable holder; XmlParserHandler gives it an empty cityList when a province tag opens
 * and adds each city as it closes.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of assets/province_data.xml with its cities.
 */
public class ProvinceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

}

/*
 * Plain serializable holder that XmlParserHandler fills from one district tag's name and zipcode
 * attributes.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.io.Serializable;

/**
 * A district of assets/province_data.xml.
 */
public class DistrictModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String zipcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}

/*
 * Holds one address record as public string fields; being Serializable, it can be put into a
 * Bundle or Intent as an extra.
 */
package com.lanrezo.iwantphoto.module.personal.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String name;
	public String local;
	public String phone;
	public String in_use;
	public String province;
	public String city;
	public String id;
	public String zip_code;

}

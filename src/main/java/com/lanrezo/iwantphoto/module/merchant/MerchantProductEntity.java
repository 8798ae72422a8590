/*
 * A serializable product row, filled from the merchant product list and passed whole between
 * screens in a Bundle.
 */
package com.lanrezo.iwantphoto.module.merchant;

import java.io.Serializable;

public class MerchantProductEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String price;
	public String pic_url;
	public String product_desc;
	public String logo;
	public String org_price;
	public String merchant_id;
	public String id;
	public String merch_name;
	public String create_time;
	public String faverate_flag;
	public String favorite_count;
	public String star;
	public String comment_count;
	public String name;
	/**
	 * isSel is not part of the other product data; it is a flag held on the row object.
	 */
	public boolean isSel;
}

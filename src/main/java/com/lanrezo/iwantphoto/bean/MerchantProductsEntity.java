/*
 * Joins two lists to GetBase's code and message: the products, typed MerchantProductEntity from
 * the merchant module, and the categories as CatComEntity. Either list is null until set.
 */
package com.lanrezo.iwantphoto.bean;

import java.util.List;

import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;

/**
 * The answer of product!merchantProducts and favorite!productlist: the products and the
 * merchant's categories.
 */
public class MerchantProductsEntity extends GetBase {

	private List<MerchantProductEntity> entityList;

	private List<CatComEntity> catList;

	public List<MerchantProductEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<MerchantProductEntity> entityList) {
		this.entityList = entityList;
	}

	public List<CatComEntity> getCatList() {
		return catList;
	}

	public void setCatList(List<CatComEntity> catList) {
		this.catList = catList;
	}

}

package com.lanrezo.iwantphoto.bean;

/**
 * The answer of product!getlist when read with GsonRequest: only the return code is read.
 */
public class ProductEntity extends GetBase {

}

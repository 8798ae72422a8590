package com.lanrezo.iwantphoto.bean;

/**
 * The answer of the recommended products when read with GsonRequest: only the return code and
 * message are read.
 */
public class RecommendEntity extends GetBase {

}

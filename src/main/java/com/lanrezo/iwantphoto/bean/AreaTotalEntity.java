package com.lanrezo.iwantphoto.bean;

/**
 * The answer of basic/region!getlist when read with GsonRequest: only the return code and
 * message are read.
 */
public class AreaTotalEntity extends GetBase {

}

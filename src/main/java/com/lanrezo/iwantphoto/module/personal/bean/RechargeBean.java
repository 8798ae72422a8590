package com.lanrezo.iwantphoto.module.personal.bean;

import com.lanrezo.iwantphoto.bean.GetBase;

/**
 * The answer of order!recharge.
 */
public class RechargeBean extends GetBase {

}

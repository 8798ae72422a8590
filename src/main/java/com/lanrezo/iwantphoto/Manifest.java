/*
 * Declares the app's push-message permission name as a string constant.
 */
package com.lanrezo.iwantphoto;

public final class Manifest {

    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.lanrezo.iwantphoto.permission.JPUSH_MESSAGE";
    }
}

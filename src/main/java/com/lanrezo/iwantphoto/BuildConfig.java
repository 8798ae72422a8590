package com.lanrezo.iwantphoto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

// Stand-in for xUtils' HttpUtils (com.lidroid.xutils.HttpUtils): the app only declares a field of
// this type and never calls it, so the stand-in has no members.
package com.lidroid.xutils;

public class HttpUtils {
}

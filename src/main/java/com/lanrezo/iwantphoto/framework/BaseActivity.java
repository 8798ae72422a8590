package com.lanrezo.iwantphoto.framework;

/**
 * 大多数页面的基类：与 BaseFragmentActivity 相同，提供上下文、布局填充器、偏好设置、
 * 数据库适配器、分享服务，以及页面跳转、加载对话框和登录提示对话框。
 */
public class BaseActivity extends BaseFragmentActivity {
}

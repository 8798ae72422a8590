// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the app's handle on the 微信 app. The app only
// declares a field of this type and calls none of its members, so it has none here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}

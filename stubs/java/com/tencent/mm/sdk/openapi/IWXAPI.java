/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle on the installed WeChat app (see
 * WXAPIFactory for what the stand-in does).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}

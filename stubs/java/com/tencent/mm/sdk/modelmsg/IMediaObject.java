/*
 * Stand-in for the WeChat SDK's media-object type: the content a WXMediaMessage carries.
 */
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}

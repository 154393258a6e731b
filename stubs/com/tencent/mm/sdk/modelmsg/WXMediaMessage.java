/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}

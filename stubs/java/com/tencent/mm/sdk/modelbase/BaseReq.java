/* Stand-in for the old WeChat SDK's BaseReq: the request base class passed to IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

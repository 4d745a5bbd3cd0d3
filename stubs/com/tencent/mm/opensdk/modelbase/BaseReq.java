// Stand-in for the WeChat open SDK's BaseReq (the SDK cannot be had): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

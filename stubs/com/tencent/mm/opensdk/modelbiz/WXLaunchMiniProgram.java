// Stand-in for the WeChat open SDK's WXLaunchMiniProgram (the SDK cannot be had): opens a mini
// program by its original id and page path.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName;
        public String path;
    }
}

// Stand-in for Umeng's analytics SDK (MobclickAgent), which cannot be had: page starts and ends go
// to the report SDK stand-in, which keeps them in memory.
package com.umeng.analytics;

import com.android.sdk.report.BaseReportSDK;

public class MobclickAgent {
    public static void onPageStart(String page) {
        BaseReportSDK.onEvent("umeng_page_start", page, null);
    }

    public static void onPageEnd(String page) {
        BaseReportSDK.onEvent("umeng_page_end", page, null);
    }
}

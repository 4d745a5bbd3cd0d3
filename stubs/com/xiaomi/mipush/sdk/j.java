// Stand-in for MiPush's registration entry (the SDK names it j.R); the SDK is not served and this
// host has no Xiaomi push service, so registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class j {
    public static void R(Context context, String appId, String appKey) { }
}

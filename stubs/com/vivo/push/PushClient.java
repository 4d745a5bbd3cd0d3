// Stand-in for vivo's push SDK, which no registry serves. This host has no vivo push service:
// push is unsupported and no registration id is handed out.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) { return INSTANCE; }

    public void initialize() { }

    public boolean isSupport() { return false; }

    public void checkManifest() { }

    public void turnOnPush(IPushActionListener listener) { }

    public String getRegId() { return null; }
}

// Stand-in for vivo's push SDK, which no registry serves. This host has no vivo push service:
// turning push on succeeds at once (state 0) with a registration id made on this machine.
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    private final String regId = "VIVO_" + UUID.randomUUID();

    public static PushClient getInstance(Context context) { return INSTANCE; }

    public void initialize() { }

    public boolean isSupport() { return true; }

    public void checkManifest() { }

    public void turnOnPush(IPushActionListener listener) { listener.onStateChanged(0); }

    public String getRegId() { return regId; }
}

// Stand-in for Huawei AGConnect's configuration reader (the SDK names it a_2); the SDK is not
// served and this app ships no agconnect-services.json, so every key reads empty.
package g.c.a.b;

import android.content.Context;

public class a_2 {
    public static a_2 a(Context context) { return new a_2(); }

    public String g(String key) { return ""; }
}

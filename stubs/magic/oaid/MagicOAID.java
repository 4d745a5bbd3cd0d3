// Stand-in for the OAID SDK's reader (magic.oaid); the vendor SDK is not served. No OAID provider
// is present on this host, so the reading is empty, as on a device without one.
package magic.oaid;

import android.content.Context;

public class MagicOAID {
    public static String get(Context context) {
        return "";
    }
}

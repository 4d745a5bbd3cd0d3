// Stand-in for the OAID SDK's checks (magic.oaid); the vendor SDK is not served.
package magic.oaid;

public class MagicID {

    /** An OAID is valid when it is present and not all zeros (the value of a device that opted out). */
    public static boolean isValidOAID(String oaid) {
        return oaid != null && !oaid.replace("0", "").replace("-", "").isEmpty();
    }

    /** 0: this host offers no OAID provider (1 would mean one that answers asynchronously). */
    public static int supportOAIDType() {
        return 0;
    }
}

package selviria.device;

/** The sign-in token the server handed out, kept in the "device" preferences; empty when none. */
public class TokenHelper {

    public static String getToken() {
        return Device.prefs().getString("token", "");
    }
}

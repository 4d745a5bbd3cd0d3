package selviria.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ys.peaswalk.BuildConfig;
import com.zm.common.BaseApplication;

import java.net.NetworkInterface;
import java.util.UUID;

/** The identifiers of this device and install that the app sends with its requests. */
public class Device {

    static SharedPreferences prefs() {
        return BaseApplication.Companion.getApp().getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    /** The channel the app was built for. */
    public static String getQID() {
        return BuildConfig.FLAVOR;
    }

    /** The device's id for the server: the Android ID, or a random one kept for this install. */
    public static String getUDI() {
        String udi = prefs().getString("udi", "");
        if (TextUtils.isEmpty(udi)) {
            String aid = getAndroidId();
            udi = TextUtils.isEmpty(aid) ? UUID.randomUUID().toString() : aid;
            prefs().edit().putString("udi", udi).apply();
        }
        return udi;
    }

    public static String getAppID() {
        return BaseApplication.Companion.getApp().getPackageName();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String aid = Settings.Secure.getString(BaseApplication.Companion.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    /** Empty where the system does not give the IMEI to apps. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseApplication.Companion.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address as "aa:bb:..", empty where the system does not give it. */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder text = new StringBuilder();
            for (byte b : mac) text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
            return text.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}

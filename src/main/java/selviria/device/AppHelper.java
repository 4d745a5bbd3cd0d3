/*
 * Reads the app's version name and the device's brand and model, giving an empty string instead of
 * null.
 */
package selviria.device;

import android.content.pm.PackageManager;
import android.os.Build;

import com.zm.common.BaseApplication;

public class AppHelper {

    public static String getVersionName() {
        try {
            String name = BaseApplication.Companion.getApp().getPackageManager()
                    .getPackageInfo(Device.getAppID(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty version rather than an exception.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}

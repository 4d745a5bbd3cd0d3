package sdk.core.internal.base.data

import com.zm.common.BaseApplication
import com.zm.module_common.R
import sdk.core.internal.base.util.AppLogger
import selviria.device.Device

/** The SDK's view of this device's account. */
object AccountManager {

    /** A test account runs on one of the developer devices the app lists (developDeviceId). */
    fun isTestAccount(): Boolean =
        BaseApplication.app.resources.getStringArray(R.array.developDeviceId).contains(Device.getAndroidId())

    /** With the phone-state permission the device's IMEI can be read. */
    fun onPhoneStateGranted() {
        AppLogger.e("设备信息权限已授予，IMEI ${if (Device.getIMEI().isEmpty()) "不可读" else "可读"}")
    }
}

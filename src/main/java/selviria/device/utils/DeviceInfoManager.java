/*
 * Decides whether device identifiers call for a new request, keeping OAID, Android ID and IMEI in
 * static caches. Each identifier is fetched only while its cache is empty. OAID is also fetched
 * again while the cached value is invalid and supportOAIDType returns 1. The result is true when
 * any fetch filled a cache or when lastReqIsSucc is false. Callers set lastReqIsSucc; it is
 * public. synchronized serialises access to the shared static caches.
 */
package selviria.device.utils;

import android.content.Context;
import android.text.TextUtils;

import magic.oaid.MagicID;
import magic.oaid.MagicOAID;

import selviria.device.Device;

/**
 * 设备信息管理 管理方法  检测设备、oaid 信息发生变化
 */
public class DeviceInfoManager {

    private static String cacheOaid = "";
    private static String cacheAid = "";
    private static String cacheImei = "";
    public static boolean lastReqIsSucc = false;

    public static synchronized boolean isDeviceInfoChanged(Context context) {
        boolean isChanged = false;
        //oaid 检测变化
        if (TextUtils.isEmpty(cacheOaid) || isNeedRefreshOaid()) {
            String oaid = MagicOAID.get(context);
            if (!TextUtils.isEmpty(oaid)) {
                // An invalid OAID is still cached but does not count as a change. It keeps
                // isNeedRefreshOaid true, so later calls fetch it again.
                cacheOaid = oaid;
                if (MagicID.isValidOAID(oaid)) {
                    isChanged = true;
                }
            }
        }

        //aid 检测变化
        if (TextUtils.isEmpty(cacheAid)) {
            String aid = Device.getAndroidId();
            if (!TextUtils.isEmpty(aid)) {
                cacheAid = aid;
                isChanged = true;
            }
        }

        //imei 检测变化
        if (TextUtils.isEmpty(cacheImei)) {
            String imei = Device.getIMEI();
            if (!TextUtils.isEmpty(imei)) {
                cacheImei = imei;
                isChanged = true;
            }
        }

        // Example: all three caches were already filled, but lastReqIsSucc is false, so the method
        // still returns true.
        return isChanged || !lastReqIsSucc;
    }


    //判断是否需要更新 oaid
    public static boolean isNeedRefreshOaid() {
        //如果oaid支持异步获取 而且当前没有获取到oaid 那么就要更新oaid 重新获取
        return !MagicID.isValidOAID(cacheOaid) && isAsyncToGetOaid();
    }

    //判断是否是异步获取到的oaid
    private static boolean isAsyncToGetOaid() {
        int oaidType = MagicID.supportOAIDType();
        return oaidType == 1;
    }
}

/*
 * Answers the page's getEquipmentInformation call with one JSON string. It holds the platform,
 * version, login token, device identifiers and app identifiers, read from Constants, TokenHelper
 * and the app_name resource. If building the object throws a JSONException, the reply is "0"
 * instead.
 */
package com.zm.module.task.component

import android.util.Log
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import com.zm.libSettings.R
import configs.Constants
import selviria.device.TokenHelper
import org.json.JSONException
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

object EquipmentInformationHandler : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(
            data: Any?,
            jsCallback: WVJBWebView.WVJBResponseCallback<Any>?
    ) {
        val jsonObject = JSONObject()
        // Only JSONException is caught. Any other throwable from the resource lookup or
        // TokenHelper leaves the handler without a reply.
        try {
            //项目名称
            val projectname = BaseActivity.activity.getString(R.string.app_name)

            Log.e("getEquipmentInformation", "projectname="+projectname)

            //平台，Android
            jsonObject.put("platform", "android");
            //版本号
            jsonObject.put("version", Constants.VERSION);
             //登录token
            jsonObject.put("token", TokenHelper.getToken());
            //设备id
            jsonObject.put("android_device_id", Constants.ANDROID_ID);
            jsonObject.put("android_imei", Constants.IMEI);
            //android uuid
            jsonObject.put("android_uuid", Constants.UUID);
            //接口域名
            jsonObject.put("apiurl", "http://test-api.example/");
            jsonObject.put("projectname", BaseActivity.activity.getString(R.string.app_name));
            jsonObject.put("udi", Constants.UDI);
            jsonObject.put("uid", Constants.UID);
            jsonObject.put("qid", Constants.QID);
            jsonObject.put("app-id", Constants.APPID);

            // The reply is the serialised string, sent only after every key has been put.
            jsCallback?.onResult(jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            // "0" takes the place of the JSON when any put fails.
            jsCallback?.onResult("0")
        }
    }
}

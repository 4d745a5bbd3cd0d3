/*
 * Subclass of the JPush library's DActivity that keeps its lifecycle handling through super calls
 * and only adds debug log lines, tagged "JiGuangWake", on creation and on a new intent.
 */
package com.ys.peaswalk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class HappySportJPushDActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("JiGuangWake", "HappySportJPushDActivity onWake");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("JiGuangWake", "HappySportJPushDActivity onNewIntent");
    }
}

package com.android.sdk.lib.common

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    /**
     * A press whose page the router is popping (a pushed page is on the back stack) is taken;
     * with none pushed the activity's own back handling runs.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) super.onBackPressed()
    }
}

package com.android.sdk.lib.common

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()

package com.zm.sdk.launcher.infomation

import configs.Constants

/** What the launcher SDK knows of the app's user. */
class InformationCenter private constructor() {

    /** True while a user is signed in (not a tourist). */
    fun isLoggedIn(): Boolean = Constants.UID.isNotEmpty()

    companion object {
        val instance: InformationCenter by lazy { InformationCenter() }
    }
}

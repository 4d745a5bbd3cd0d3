package app.base.config

import configs.Constants

/** Switches the server sets for the app. */
object AppSwitches {
    /** Quiet while the server has the app in review mode. */
    val isQuiet: Boolean get() = Constants.DYNAMIC_REVIEW_STATE
}

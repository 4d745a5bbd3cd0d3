package utils

import android.app.Activity

/**
 * The payload the app was launched with, for the first-day report. It is hidden from readers, so it
 * is handed on as it came (the launch data of the activity's intent), not decoded.
 */
object PayloadDecoder {
    fun decode(activity: Activity): String = activity.intent?.dataString.orEmpty()
}

package repository

import android.os.SystemClock
import com.android.sdk.report.BaseReportSDK

/** Page timing: the seconds between a page's start and its end are reported when it ends. */
object PageReporter {
    private val starts = mutableMapOf<String, Long>()

    fun onPageStart(page: String) {
        starts[page] = SystemClock.elapsedRealtime()
    }

    fun onPageEnd(page: String) {
        val start = starts.remove(page) ?: return
        BaseReportSDK.onEvent("page_time", page, listOf(((SystemClock.elapsedRealtime() - start) / 1000).toString()))
    }
}

package repository

import com.zm.common.Kue
import configs.getHttp

object SysNotifyRepository {
    /** Tells the server a notification was tapped. */
    fun reportClick(id: Int?, showId: Int?, adType: Int?) {
        getHttp(Kue.kue).post {
            url = "common/notify/click"
            data = mapOf("id" to id, "show_id" to showId, "ad_type" to adType)
        }
    }
}

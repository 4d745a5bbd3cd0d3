package server

/** A notification the server has planned: shown [delaySeconds] after the app asks for the list. */
class PlannedNotify(val id: Int, val coin: Int, val adType: Int, val image: String?, val path: String, val delaySeconds: Long = 60)

/** The system notifications' plan, the show count of each, and the taps reported (udi, id, show_id, ad_type). */
class NotifyState {
    val planned = mutableListOf<PlannedNotify>()
    val shows = mutableMapOf<Int, Int>()
    val clicks = mutableListOf<List<Any?>>()
}

/**
 * The notifications the app schedules: each ask gives every planned one a new show_id and its
 * show_time from now; a tap is reported with the notification's ids, which must be known, and its
 * coins go to the device on the first tap of each show_id.
 */
fun BackendServer.notifyEndpoints() {
    val notify = area(NotifyState::class.java) { NotifyState() }
    on("common/notify/getList") {
        val now = System.currentTimeMillis() / 1000
        notify.planned.map { p ->
            val showId = p.id * 1000 + notify.shows.merge(p.id, 1, Int::plus)!!
            mapOf("id" to p.id, "show_id" to showId, "coin" to p.coin, "ad_type" to p.adType,
                "background_img" to p.image, "h5_url" to p.path, "show_time" to now + p.delaySeconds)
        }
    }
    on("common/notify/click") { call ->
        val id = (call.params["id"] as? Number)?.toInt()
        val showId = (call.params["show_id"] as? Number)?.toInt() ?: 0
        if (notify.planned.none { it.id == id } || showId / 1000 != id || showId % 1000 !in 1..(notify.shows[id] ?: 0)) {
            throw Refused(1, "通知不存在")
        }
        if (notify.clicks.none { it[2] == showId }) {
            area(WalkState::class.java) { WalkState() }.coins.merge(udi(call), notify.planned.first { it.id == id }.coin, Int::plus)
        }
        notify.clicks += listOf(udi(call), id, showId, (call.params["ad_type"] as? Number)?.toInt())
        emptyMap<String, Any?>()
    }
}

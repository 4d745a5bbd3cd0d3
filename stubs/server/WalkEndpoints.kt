// The walk tab's endpoints of the backend stand-in: steps and their exchange for coins, coin bubbles,
// floating red packets, activities, tasks, strategy popups, the almanac and the widget offer.
// Per-device state is kept per day (the server's local date), so a new day starts afresh.
package server

import java.time.LocalDate

class WalkState {
    /** Steps that make one coin, and the coins steps may give a day. */
    var stepsPerCoin = 10
    var dayLimit = 200
    /** Each device's coins. */
    val coins = mutableMapOf<String, Int>()
    /** "udi|day" to the coins steps gave that day. */
    val received = mutableMapOf<String, Int>()
    /** The day's coin bubbles (coin, shown as "?" when random) and the claims: "udi|day" to position to 1 claimed, 2 doubled. */
    var bubbles = mutableListOf(Bubble(18), Bubble(25), Bubble(30, random = true), Bubble(12))
    val bubbleClaims = mutableMapOf<String, MutableMap<Int, Int>>()
    /** The floating red packets' coins; "udi|day" to the positions claimed. */
    var redPackets = mutableListOf(8, 8, 16, 8)
    var redPacketImg = ""
    val redPacketClaims = mutableMapOf<String, MutableSet<Int>>()
    /** Activities: the hot grid, the carousel and the banners, each {img, link, campaign_id}; and the activity bubbles. */
    var normalActivities = mutableListOf<Map<String, Any?>>()
    var wheelActivities = mutableListOf<Map<String, Any?>>()
    var bannerActivities = mutableListOf<Map<String, Any?>>()
    var activityBubbles = mutableListOf<Map<String, Any?>>()
    /** The newcomer task (16): its coins, and the devices that received them. */
    var newcomerCoin = 100
    val newcomerReceived = mutableSetOf<String>()
    /** Strategy popups as the app reads them (id, coin, flag, start_time, end_time, dialog_type ...); "udi|day|id" received. */
    var popups = mutableListOf<Map<String, Any?>>()
    val popupReceived = mutableSetOf<String>()
    /** Saved step totals ("udi|day"). */
    val savedSteps = mutableMapOf<String, Int>()
    /** The widget's activity icons, each {target_url, icon_url, text, button_text}. */
    var iconConf = mutableListOf<Map<String, Any?>>()
    var should = "出行 运动"
    var avoid = "久坐"
    var offerWidget = false
    val messages = mutableListOf<Map<String, Any?>>()

    class Bubble(val coin: Int, val random: Boolean = false)
}

fun BackendServer.walkEndpoints() {
    val walk = area(WalkState::class.java) { WalkState() }
    fun day(call: Call) = udi(call) + "|" + LocalDate.now()
    fun Call.int(name: String): Int = params[name]?.toString()?.toDoubleOrNull()?.toInt() ?: throw Refused(1, "缺少$name")
    fun addCoins(call: Call, coin: Int) = walk.coins.merge(udi(call), coin, Int::plus)

    on("walk/step/getReceivedCi") { mapOf("received" to (walk.received[day(it)] ?: 0), "limit" to walk.dayLimit) }
    on("walk/step/exchange") { call ->
        val got = walk.received[day(call)] ?: 0
        if (got >= walk.dayLimit) throw Refused(1, "今日步数兑换已达上限")
        val coin = minOf(call.int("step") / walk.stepsPerCoin - got, walk.dayLimit - got)
        if (coin <= 0) return@on emptyList<Any>()
        walk.received[day(call)] = got + coin
        addCoins(call, coin)
        mapOf("coin" to coin)
    }
    on("walk/userStep/saveStep") { call ->
        walk.savedSteps[day(call)] = call.int("newStep")
        emptyMap<String, Any?>()
    }
    on("walk/step/getInitStep") { mapOf("initStep" to (walk.savedSteps[day(it)] ?: 0)) }
    on("walk/getRandomCi/getCiList") { call ->
        val claims = walk.bubbleClaims[day(call)].orEmpty()
        walk.bubbles.mapIndexed { i, b -> mapOf("coin" to b.coin, "is_random" to if (b.random) 1 else 0, "is_get" to if (i in claims) 1 else 0) }
    }
    on("walk/getRandomCi/addCi") { call ->
        val position = call.int("position")
        val bubble = walk.bubbles.getOrNull(position) ?: throw Refused(1, "没有这个气泡")
        val claims = walk.bubbleClaims.getOrPut(day(call)) { mutableMapOf() }
        val double = call.int("add_double") == 1
        when {
            double && claims[position] != 1 -> throw Refused(1, "不能翻倍")
            !double && position in claims -> throw Refused(1, "已经领过了")
        }
        claims[position] = if (double) 2 else 1
        addCoins(call, bubble.coin)
        mapOf("coin" to bubble.coin)
    }
    on("walk/floatRedPackage/getUserFloatRedPackage") { call ->
        val claims = walk.redPacketClaims[day(call)].orEmpty()
        mapOf("status" to if (walk.redPackets.isEmpty()) 0 else 1,
            "list" to walk.redPackets.mapIndexed { i, c -> mapOf("img" to walk.redPacketImg, "coin" to c, "is_get" to if (i in claims) 1 else 0) })
    }
    on("walk/floatRedPackage/addCi") { call ->
        val position = call.int("position")
        val coin = walk.redPackets.getOrNull(position) ?: throw Refused(1, "没有这个红包")
        if (!walk.redPacketClaims.getOrPut(day(call)) { mutableSetOf() }.add(position)) throw Refused(1, "红包已领取")
        addCoins(call, coin)
        mapOf("coin" to coin)
    }
    on("common/homePage/getNewActivityList") {
        mapOf("normal_activity" to walk.normalActivities, "wheel_activity" to walk.wheelActivities, "banner_activity" to walk.bannerActivities)
    }
    on("walk/activityBubble/getActivityBubble") { walk.activityBubbles }
    on("ciCommon/task/bddTask/getTasks") { call ->
        listOf(mapOf("id" to 1, "task_id" to 16, "coin" to walk.newcomerCoin, "receive_coin_status" to if (udi(call) in walk.newcomerReceived) 1 else 0))
    }
    on("message") { call -> mapOf("list" to walk.messages.filter { it["from"] == call.params["from"] }) }
    on("walk/strategy_dialog/get_list") { call ->
        walk.popups.map { it + ("is_receive" to if ("${day(call)}|${it["id"]}" in walk.popupReceived) 1 else 0) }
    }
    on("walk/strategy_dialog/send_ci") { call ->
        val id = call.int("dialog_id")
        val popup = walk.popups.firstOrNull { (it["id"] as Number).toInt() == id } ?: throw Refused(1, "活动不存在")
        if (!walk.popupReceived.add("${day(call)}|$id")) throw Refused(1, "已经领过了")
        val coin = (popup["coin"] as Number).toInt()
        addCoins(call, coin)
        mapOf("coin" to coin)
    }
    on("common/calendar/getYellowCalendar") { mapOf("yellow_calendar" to mapOf("should" to walk.should, "avoid" to walk.avoid), "icon_conf" to walk.iconConf) }
    on("common/widget/getWidgetCheck") { mapOf("is_check" to if (walk.offerWidget) "1" else "0") }
}

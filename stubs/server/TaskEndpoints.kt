// The task area of the backend stand-in: the task tab's web page, the web games' coins, the
// invite poster and the pages' popup texts, all computed from the request and this area's state;
// and the walk tab's web pages, made from the walk area's state.
package server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.time.LocalDate
import javax.imageio.ImageIO

/** What each device earned in the web games, its coins, and the texts the pages ask for by key. */
class TaskState {
    val gameLevels: MutableMap<String, MutableSet<Int>> = mutableMapOf()
    val jumpLevels: MutableMap<String, MutableSet<Int>> = mutableMapOf()
    val coins: MutableMap<String, Int> = mutableMapOf()
    val texts: MutableMap<String, String> = mutableMapOf()
}

/** This server as the app reached it. */
private fun host(call: Call) = "http://" + call.headers["host"].orEmpty()

/** The task tab without a page of its own gets this server's task page. */
internal fun withTaskPage(tab: Map<String, String>, call: Call): Map<String, String> =
    if (tab["path"] != "/module_task/active") tab
    else tab + ("path" to "/module_task/active?url=" + URLEncoder.encode(host(call) + "/h5/task", "UTF-8"))

fun BackendServer.taskEndpoints() {
    val task = area(TaskState::class.java) { TaskState() }

    /** Coins for a level not yet claimed: [perLevel] times the level. */
    fun claim(call: Call, claimed: MutableMap<String, MutableSet<Int>>, perLevel: Int): Map<String, Any> {
        val udi = udi(call).ifEmpty { throw Refused(1, "udi为空") }
        val level = (call.params["level"] as? Number)?.toInt()?.takeIf { it > 0 } ?: throw Refused(1, "关卡不对")
        if (!claimed.getOrPut(udi) { mutableSetOf() }.add(level)) throw Refused(2, "本关金币已领取")
        val coin = level * perLevel
        val total = task.coins.merge(udi, coin, Int::plus)!!
        return mapOf("level" to level, "coin" to coin, "total" to total)
    }

    on("task/game/coin") { claim(it, task.gameLevels, 10) }
    on("task/jump/coin") { claim(it, task.jumpLevels, 5) }
    on("task/share/qrcode") { call ->
        mapOf("bg_img" to host(call) + "/task/img?w=320&h=480&rgb=FFE0B2",
            "logo_img" to host(call) + "/task/img?w=48&h=48&rgb=E53935", "domain" to host(call))
    }
    on("task/img") { call ->
        val image = BufferedImage(call.params.getValue("w").toString().toInt(), call.params.getValue("h").toString().toInt(), BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(call.params.getValue("rgb").toString().toInt(16)); fillRect(0, 0, image.width, image.height) }
        Raw("image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }
    on("common/txtConfig") { task.texts[it.params["key"]] ?: "" }
    /** The device a page is for, as the page shows it. */
    fun device(call: Call) = udi(call).replace(Regex("[^\\w-]"), "").ifEmpty { "游客" }
    on("h5/task") { call ->
        val udi = device(call)
        htmlPage("任务", """<p>设备 $udi · 金币 ${task.coins[udi] ?: 0}</p><p id="info"></p><script>
            |document.addEventListener('WebViewJavascriptBridgeReady',function(){WebViewJavascriptBridge.callHandler(
            |'getEquipmentInformation',{},function(d){document.getElementById('info').textContent=d})})</script>""".trimMargin())
    }
    // The walk tab's pages: how to earn coins, and the body data of today's steps.
    val walk = area(WalkState::class.java) { WalkState() }
    on("h5/raiders") { call ->
        val udi = device(call)
        htmlPage("怎么赚金币", "<p>每 ${walk.stepsPerCoin} 步换 1 金币，每天步数最多换 ${walk.dayLimit} 金币</p>" +
            "<p>设备 $udi · 今日已换 ${walk.received["$udi|${LocalDate.now()}"] ?: 0} · 金币 ${walk.coins[udi] ?: 0}</p>")
    }
    on("h5/user_bmi") { call ->
        val udi = device(call)
        htmlPage("身体数据", "<p>设备 $udi · 今日步数 ${walk.savedSteps["$udi|${LocalDate.now()}"] ?: 0}</p>")
    }
}

/** A plain page of this server: [title] as its heading, then [body]. */
internal fun htmlPage(title: String, body: String) = Raw("text/html; charset=utf-8",
    """<!DOCTYPE html><html><head><meta charset="utf-8"><title>$title</title></head>
    |<body><h3>$title</h3>$body</body></html>
    |""".trimMargin().toByteArray(Charsets.UTF_8))

// The task area of the backend stand-in: the task tab's web page, the web games' coins, the
// invite poster and the pages' popup texts, all computed from the request and this area's state.
package server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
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
    on("h5/task") { call ->
        val udi = udi(call).ifEmpty { "游客" }.replace(Regex("[^\\w-]"), "")
        Raw("text/html; charset=utf-8", """<!DOCTYPE html><html><head><meta charset="utf-8"><title>任务</title></head>
            |<body><h3>任务</h3><p>设备 $udi · 金币 ${task.coins[udi] ?: 0}</p><p id="info"></p><script>
            |document.addEventListener('WebViewJavascriptBridgeReady',function(){WebViewJavascriptBridge.callHandler(
            |'getEquipmentInformation',{},function(d){document.getElementById('info').textContent=d})})</script></body></html>
            |""".trimMargin().toByteArray(Charsets.UTF_8))
    }
}

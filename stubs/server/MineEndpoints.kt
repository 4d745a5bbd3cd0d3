package server

import java.net.URLConnection
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

/** The accounts and the feedback the server keeps. */
class MineState {
    class User(val id: Int, var phone: String? = null, var wechat: String? = null, var token: String = "")
    class Feedback(val id: Int, val content: String, val way: String, val imgUrl: String, val time: Long, var reply: String? = null)

    val users = mutableMapOf<Int, User>()
    /** Which account each device (udi) is signed in to; none means a tourist. */
    val devices = mutableMapOf<String, Int>()
    /** The sign-in code last texted to each phone, until it is used. */
    val codes = mutableMapOf<String, String>()
    val feedback = mutableMapOf<String, MutableList<Feedback>>()
    val images = mutableListOf<ByteArray>()
    var contactQQ = "800012345"
    var nextId = 10001
}

/**
 * Sign-in (tourist, WeChat code, phone code), binding, logout and delete, the contact QQ, and the
 * feedback a device sends with its uploaded images, each served at the url its upload got.
 */
fun BackendServer.mineEndpoints() {
    val mine = area(MineState::class.java) { MineState() }
    fun param(call: Call, name: String) = call.params[name]?.toString().orEmpty()
    fun user(call: Call) = mine.users[mine.devices[udi(call)]]
    fun signedIn(call: Call) = user(call) ?: throw Refused(401, "请先登录")
    fun info(u: MineState.User?) = if (u == null) mapOf("id" to 0, "nickname" to "游客", "state" to 0) else mapOf(
        "id" to u.id, "nickname" to "用户${u.id}", "phone" to u.phone, "invite_code" to u.id.toString(36).uppercase(),
        "token" to u.token, "state" to if (u.phone != null && u.wechat != null) 2 else 1
    )
    fun checkCode(call: Call): String {
        val phone = param(call, "phone")
        if (mine.codes[phone] == null || mine.codes[phone] != param(call, "code")) throw Refused(2, "验证码错误")
        mine.codes -= phone
        return phone
    }
    fun signIn(call: Call, u: MineState.User): Map<String, Any?> {
        u.token = UUID.randomUUID().toString()
        mine.devices[udi(call)] = u.id
        return info(u)
    }
    fun newUser() = MineState.User(mine.nextId++).also { mine.users[it.id] = it }
    fun wechat(call: Call) = param(call, "code").ifEmpty { throw Refused(3, "微信授权失败") }

    on("user/info") { info(user(it)) }
    on("user/sendCode") { call ->
        val phone = param(call, "phone")
        if (!Regex("1\\d{10}").matches(phone)) throw Refused(1, "手机号格式错误")
        mine.codes[phone] = Random.nextInt(100000, 1000000).toString()
        emptyMap<String, Any?>()
    }
    on("user/phoneLogin") { call ->
        val phone = checkCode(call)
        signIn(call, mine.users.values.firstOrNull { it.phone == phone } ?: newUser().also { it.phone = phone })
    }
    on("user/wechatLogin") { call ->
        val wechat = wechat(call)
        signIn(call, mine.users.values.firstOrNull { it.wechat == wechat } ?: newUser().also { it.wechat = wechat })
    }
    on("user/bindWechat") { call ->
        val u = signedIn(call)
        val wechat = wechat(call)
        if (mine.users.values.any { it.wechat == wechat && it !== u }) throw Refused(4, "该微信已绑定其他账号")
        info(u.also { it.wechat = wechat })
    }
    on("user/bindPhone") { call ->
        val u = signedIn(call)
        val phone = checkCode(call)
        if (mine.users.values.any { it.phone == phone && it !== u }) throw Refused(4, "该手机号已绑定其他账号")
        info(u.also { it.phone = phone })
    }
    on("user/logout") { call ->
        signedIn(call).token = ""
        mine.devices -= udi(call)
        info(null)
    }
    on("user/delete") { call ->
        val u = signedIn(call)
        mine.users -= u.id
        mine.devices.values.removeAll { it == u.id }
        info(null)
    }
    on("user/contactQQ") { mine.contactQQ }
    on("feedback/uploadImg") { call ->
        val bytes = Base64.getDecoder().decode(param(call, "image"))
        if (bytes.isEmpty()) throw Refused(1, "图片为空")
        mine.images += bytes
        mapOf("url" to "${url}feedback/img/${mine.images.size}-${param(call, "name")}")
    }
    on("feedback/img/*") { call ->
        val name = call.path.substringAfterLast('/')
        val bytes = mine.images.getOrNull((name.substringBefore('-').toIntOrNull() ?: 0) - 1) ?: throw Refused(1, "图片不存在")
        Raw(URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream", bytes)
    }
    on("feedback/send") { call ->
        val content = param(call, "content").trim().ifEmpty { throw Refused(1, "请填写反馈内容") }
        val list = mine.feedback.getOrPut(udi(call)) { mutableListOf() }
        val item = MineState.Feedback(list.size + 1, content, param(call, "way"), param(call, "img_url"), System.currentTimeMillis())
        list += item
        mapOf("id" to item.id)
    }
    on("feedback/list") { call ->
        mapOf("list" to mine.feedback[udi(call)].orEmpty().reversed().map {
            mapOf("id" to it.id, "content" to it.content, "way" to it.way, "img_url" to it.imgUrl, "reply" to it.reply, "time" to it.time)
        })
    }
}

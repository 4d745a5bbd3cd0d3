// A small working replacement for the app's backend (the real one cannot be had), for the tests and README's start.
// It keeps its state in memory and computes each reply from the request and that state; nothing is canned.
// Every reply is HTTP 200 {"errorCode":0,"errorMessage":null,"data":...}; a refusal sets errorCode/errorMessage,
// an unknown path is HTTP 404 and any other fault HTTP 500. It binds 127.0.0.1 on a free port.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import utils.RC4Utils
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A request as a handler sees it: path without the leading "/", the POST JSON body or GET query, lower-cased headers. */
class Call(val path: String, val params: Map<String, Any?>, val headers: Map<String, String>)

/** Thrown by a handler to refuse a request; becomes {"errorCode":code,"errorMessage":message,"data":null}. */
class Refused(val code: Int, message: String) : Exception(message)

/** A reply that is not the JSON envelope: a page or an image, sent as it is. */
class Raw(val type: String, val bytes: ByteArray)

/** The server's in-memory state; tests may read and change it. */
class State {
    var nav: MutableList<Map<String, String>> = mutableListOf(
        mapOf("name" to "走路", "path" to "/module_walk/index"),
        mapOf("name" to "资讯", "path" to "/module_news/index"),
        mapOf("name" to "任务", "path" to "/module_task/active"),
        mapOf("name" to "视频", "path" to "/module_ks_video/index"),
    )
    var reviewSwitch: Int = 0
    var auroraSwitch: String = "1"
    var cids: MutableMap<String, MutableMap<String, Any?>> = mutableMapOf()
    var tokens: MutableList<String> = mutableListOf()
    var shortcuts: MutableList<Map<String, Any?>> = mutableListOf()
    var competitors: MutableList<String> = mutableListOf("com.example.stepcounter", "com.example.newsreader")
    var asyncIntervalSeconds: Int = 30
}

class BackendServer {
    val state = State()
    private val handlers = ConcurrentHashMap<String, (Call) -> Any?>()
    private val areas = ConcurrentHashMap<Class<*>, Any>()
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    val url: String
        get() = "http://127.0.0.1:${checkNotNull(http) { "server not started" }.address.port}/"

    init {
        on("common/nav/getNewNav") { call -> state.nav.map { withTaskPage(it, call) } }
        on("common/huawei/switchStatus") { mapOf("state" to state.reviewSwitch) }
        on("common/refresh") { UUID.randomUUID().toString().let { token -> state.tokens += token; mapOf("token" to token) } }
        on("common/push/cid_upload") { call ->
            val udi = udi(call).ifEmpty { throw Refused(1, "udi为空") }
            state.cids.getOrPut(udi) { mutableMapOf() }.putAll(call.params - "udi")
            emptyMap<String, Any?>()
        }
        on("common/push/aurora_state") { mapOf("state" to state.auroraSwitch) }
        on("common/getAsyncTime") {
            mapOf(
                "device_brand" to it.params["device_brand"],
                "interval" to state.asyncIntervalSeconds,
                "time" to System.currentTimeMillis() / 1000,
            )
        }
        on("uninstall_item/info") { state.shortcuts }
        on("common/jp") {
            val json = gson.toJson(mapOf("ver" to it.params["ver"], "qid" to it.params["qid"], "list" to state.competitors))
            Base64.getEncoder().encodeToString(RC4Utils(JP_KEY.toByteArray()).decrypt(json.toByteArray(Charsets.UTF_8)))
        }
        weatherEndpoints()
        sportEndpoints()
        mineEndpoints()
        walkEndpoints()
        newsEndpoints()
        taskEndpoints()
        notifyEndpoints()
        downloadEndpoints()
    }

    /** The state of one area of endpoints (kept beside them in their own file), made on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> area(type: Class<T>, make: () -> T): T = areas.getOrPut(type, make) as T

    /**
     * Registers (or replaces) the handler for [path], given without a leading "/"; its return value is the reply's data.
     * A path whose last segment is "*" serves every path at that level that has no handler of its own.
     */
    fun on(path: String, handler: (Call) -> Any?) {
        handlers[path.removePrefix("/")] = handler
    }

    fun start(): BackendServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        pool = Executors.newFixedThreadPool(4).also { server.executor = it }
        server.createContext("/") { exchange -> exchange.use { dispatch(it) } }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null
        pool = null
    }

    private fun dispatch(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val handler = handlers[path] ?: handlers[path.substringBeforeLast('/', "") + "/*"] ?: return reply(exchange, 404, "no handler for /$path")
        val body = try {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
            val call = Call(path, params(exchange), headers)
            synchronized(state) {
                try {
                    val data = handler(call)
                    if (data is Raw) return reply(exchange, 200, data.bytes, data.type)
                    gson.toJson(mapOf("errorCode" to 0, "errorMessage" to null, "data" to data))
                } catch (e: Refused) {
                    gson.toJson(mapOf("errorCode" to e.code, "errorMessage" to e.message, "data" to null))
                }
            }
        } catch (e: Exception) {
            return reply(exchange, 500, e.toString())
        }
        reply(exchange, 200, body.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
    }

    private fun params(exchange: HttpExchange): Map<String, Any?> {
        if (exchange.requestMethod.equals("GET", ignoreCase = true)) {
            val query = exchange.requestURI.rawQuery ?: return emptyMap()
            return query.split("&").filter { it.isNotEmpty() }.associate { pair ->
                val parts = pair.split("=", limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }
                parts[0] to parts.getOrElse(1) { "" }
            }
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isBlank()) return emptyMap()
        val json = JsonParser.parseString(text)
        require(json.isJsonObject) { "request body is not a JSON object" }
        @Suppress("UNCHECKED_CAST")
        return gson.fromJson(json, Map::class.java) as Map<String, Any?>
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) =
        reply(exchange, status, body.toByteArray(Charsets.UTF_8), "text/plain; charset=utf-8")

    private fun reply(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The device that sent the call: its udi param, else its udi header. */
    fun udi(call: Call): String =
        call.params["udi"]?.toString()?.takeIf { it.isNotEmpty() } ?: call.headers["udi"].orEmpty()

    private companion object {
        /** The RC4 key the app's code names for common/jp replies. */
        const val JP_KEY = "YOUR_RC4_KEY"
    }
}

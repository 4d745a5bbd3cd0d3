package server

/** The news the server holds, newest last; each item's id is its place in the list, from 1. */
class NewsState {
    var news: MutableList<Map<String, Any?>> = (1..25).map { id ->
        mapOf(
            "title" to "健康资讯 第${id}篇",
            "source" to "甲乙健康",
            "content_img_list" to List(if (id % 4 == 0) 3 else 1) { "task/img?w=192&h=128&rgb=${listOf("81C784", "64B5F6", "FFB74D")[it]}" }
        )
    }.toMutableList()
}

/**
 * The news feed, paged: a request gets the `size` items after `last_news_id`, and `post_body` is
 * what it sends for the next page. After the last item the feed goes on from the first, so it
 * never runs dry. Each item's url is its article page, `news/<id>`, and its pictures are this
 * server's images.
 */
fun BackendServer.newsEndpoints() {
    val state = area(NewsState::class.java) { NewsState() }
    on("news/getNewsList") { call ->
        fun int(key: String) = call.params[key]?.toString()?.toDoubleOrNull()?.toInt() ?: 0
        val after = int("last_news_id")
        val size = int("size").coerceAtLeast(1)
        val page = List(if (state.news.isEmpty()) 0 else size) { (after + it) % state.news.size }
            .map { i -> state.news[i].let { it + ("url" to "${url}news/${i + 1}") +
                ("content_img_list" to (it["content_img_list"] as List<*>).map { img -> "$url$img" }) } }
        mapOf(
            "list" to page,
            "post_body" to call.params + mapOf("page" to int("page") + 1, "last_news_id" to (after + page.size).toString())
        )
    }
    on("news/*") { call ->
        val item = state.news.getOrNull((call.path.substringAfterLast('/').toIntOrNull() ?: 0) - 1) ?: throw Refused(1, "资讯不存在")
        htmlPage(item["title"].toString(), "<p>${item["source"]}</p>")
    }
}

package com.zm.module.walk.data

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity

/** An activity of the home: its picture, the link a tap opens and its campaign. */
data class ActivityEntity(val img: String = "", val link: String = "", val campaign_id: String = "")

/** The activity bubble that takes coin0's place; url_type 1 is an in-app route. */
class ActivityBubbleEntity(
    val img_url: String? = null,
    val activity_name: String? = null,
    val url: String? = null,
    val url_type: Int = 0,
    val campaign_id: String? = null
)

/** A claim that went through: which bubble (or red packet), its coins, and whether doubled. */
data class AddCoin(val position: Int, val coin: Int, val isDouble: Int)

/** Coins received today for steps, and the day's limit. */
class CanExchangeCoin(val received: Int = 0, val limit: Int = 0)

/** The floating red packets; status 0 means none are offered. */
class FloatRedPackageList(val status: Int = 0, var list: List<Item>? = null) {
    class Item(val img: String? = null, val coin: Int = 0, val is_get: Int = 0)
}

/** A strategy popup: when it may show (HH:mm:ss), how likely, and what its tap does. */
data class KingDialogEntity(
    val id: Int = 0,
    val coin: Int = 0,
    val coin_id: Int = 0,
    val flag: String = "",
    val is_receive: Int = 0,
    val start_time: String = "00:00:00",
    val end_time: String = "23:59:59",
    val dialog_probability: Int = 0,
    val close_rate: Int = 0,
    val dialog_img: String = "",
    val dialog_type: Int = 0,
    val page_url: String = ""
)

class MessageList(val list: List<WalkMessage>? = null)

class WalkMessage

class NewActivityAll(
    val normal_activity: List<ActivityEntity>? = null,
    val wheel_activity: List<ActivityEntity>? = null,
    val banner_activity: List<ActivityEntity>? = null
)

/** A coin bubble: its coins, whether they show as "?", and whether claimed. */
class RandomCoin(val coin: Int = 0, val is_random: Int = 0, val is_get: Int = 0)

/** An item of the news feed: 0 single image, 1 several images, 2 an ad. */
abstract class NewsAdBaseEntity : MultiItemEntity

class NewsListEntity(
    val title: String? = null,
    val source: String? = null,
    val url: String? = null,
    val content_img_list: List<String> = emptyList()
) : NewsAdBaseEntity() {
    override val itemType: Int get() = if (content_img_list.size > 1) 1 else 0
}

class AdViewEntity : NewsAdBaseEntity() {
    var adView: View? = null
    override val itemType: Int get() = 2
}

/** A page of news and what to send for the next one. */
class NewsEntity(val list: List<NewsListEntity>? = null, val post_body: PostBody? = null)

class PostBody(
    val page: Int = 0,
    val last_news_id: String = "",
    val column_id: Int = 0,
    val column: String = "",
    val qid: String = "",
    val size: Int = 0
)

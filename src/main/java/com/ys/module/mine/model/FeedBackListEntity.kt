package com.ys.module.mine.model

import data.BaseEntity

/** The feedback this device sent, newest first, with the replies it got. */
class FeedBackListEntity : BaseEntity() {
    var list: List<FeedBackItem> = emptyList()
}

class FeedBackItem {
    var id: Int = 0
    var content: String? = null
    var way: String? = null
    var img_url: String? = null
    var reply: String? = null
    var time: Long = 0
}

package com.ys.module.mine.model

import data.BaseEntity

/** The answer to an image upload ([TYPE_UPLOAD], with the image's [url]) or to a sent feedback. */
class FeedBackEditEntity : BaseEntity() {
    var type: Int = TYPE_SEND
    var url: String? = null

    companion object {
        const val TYPE_UPLOAD = 1
        const val TYPE_SEND = 2
    }
}

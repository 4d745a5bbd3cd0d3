package com.zm.module.share.data

/** How invitations are shared; type 2 shares links on the given domain. */
class NewShareQrcodeEntity(val switch: Int = 0, val data: Data = Data()) {
    class Data(val domain: String? = null)
}

package data

/** A system notification the server schedules: its coins and ad type, image, the page it opens and when it shows (epoch seconds). */
class SysNotifyEntity(
    val id: Int? = null,
    val show_id: Int? = null,
    val coin: Int? = null,
    val ad_type: Int? = null,
    val background_img: String? = null,
    val h5_url: String? = null,
    val show_time: Long? = null
)

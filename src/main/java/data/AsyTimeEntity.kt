package data

/** How often the app syncs with the server, in seconds. */
class AsyTimeEntity(val interval: Int = 0, val time: Long = 0)

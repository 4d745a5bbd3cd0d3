package data

/** A running-shoes reward: its amount, the shoes' level and picture. */
class ShoesRewardEntity(val success: Boolean = false, val amount: Int = 0, val level: Int = 0, val img: String? = null)

/** Whether the server asks to offer the home-screen widget ("1"). */
class WidgetCheckEntity(val is_check: String? = null)

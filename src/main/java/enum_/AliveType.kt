package enum_

/** How the app keeps itself alive in the background; `mark` is the value kept in Constants.TYPE. */
enum class AliveType(val mark: Int) {
    NONE(0),
    NOTIFICATION(1)
}

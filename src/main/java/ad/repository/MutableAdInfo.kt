package ad.repository

/**
 * Overrides every property with a public setter backed by its own field.
 */
internal class MutableAdInfo : AdInfo() {
    override var sspName: String? = null
    override var success = false
    override var session = ""
}

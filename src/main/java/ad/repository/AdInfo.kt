package ad.repository

/**
 * Holds an ad's SSP name, success flag and session, settable only within the module.
 */
internal open class AdInfo {

    open var sspName: String? = null
        internal set

    open var success = false
        internal set

    open var session = ""
        internal set
}

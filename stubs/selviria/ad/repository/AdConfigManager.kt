// Stand-in for the ad SDK's config manager, which ad.repository.AdConfigManager reaches by
// reflection: this host has no ad configs and no blacklisted user.
package selviria.ad.repository

object AdConfigManager {
    fun hasBlackConfig(): Boolean = false
}

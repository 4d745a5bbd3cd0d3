// Stand-in for the ad SDK's config (selviria.ad.repository.AdConfigManager), which the app's
// ad.repository.AdConfigManager reaches by reflection. No ad position is blacklisted here.
package selviria.ad.repository

object AdConfigManager {
    fun hasBlackConfig(): Boolean = false
}

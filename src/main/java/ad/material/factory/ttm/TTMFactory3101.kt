package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory3101 : TTMFactory() {
    /**
     * Builds the tag from the parent's, so a parent tag "X" becomes "X-3101".
     */
    final override val TAG
        get() = super.TAG + "-3101"

    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // The id is checked before any field is touched, so a negative id costs no reflection.
        if (adn < 0) {
            return ""
        }

        // runCatching turns any failure below, such as a missing field or a get on the wrong
        // object, into a printed stack trace and "".
        return runCatching {
            var bidingAd: Any? = null
            if (ad != null) {
                // Only fields declared on the ad's own class are searched; an inherited b throws
                // here.
                val bidingAdField = ad.javaClass.getDeclaredField("b")
                bidingAdField.isAccessible = true
                bidingAd = bidingAdField.get(ad)
            }

            var targetAd: Any? = null
            if (bidingAd != null) {
                val targetAdField = bidingAd.javaClass.superclass?.superclass?.getDeclaredField("I")
                targetAdField?.isAccessible = true
                targetAd = targetAdField?.get(bidingAd)
            }

            when (adn) {
                1 -> {
                    //穿山甲联盟
                    if (targetAd != null) {
                        val originAdField = targetAd.javaClass.getDeclaredField("a")
                        originAdField.isAccessible = true
                        targetAd = originAdField.get(targetAd)
                    }

                    TTFactory.instance.analyseTTSplashAd(targetAd)
                }
                3 -> {
                    //优量汇
                    if (targetAd != null) {
                        val originAdField = targetAd.javaClass.getDeclaredField("a")
                        originAdField.isAccessible = true
                        targetAd = originAdField.get(targetAd)
                    }

                    GdtFactory.instance.analyseSplashAd(targetAd)
                }
                else -> {
                    ""
                }
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("")
    }

    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) {
            return ""
        }

        return runCatching {
            var bidingAd: Any? = null
            if (ad != null) {
                val bidingAdField = ad.javaClass.getDeclaredField("b")
                bidingAdField.isAccessible = true
                bidingAd = bidingAdField.get(ad)
            }

            var targetAd: Any? = null
            if (bidingAd != null) {
                val targetAdField = bidingAd.javaClass.superclass?.superclass?.superclass?.getDeclaredField("I")
                targetAdField?.isAccessible = true
                targetAd = targetAdField?.get(bidingAd)
            }

            when (adn) {
                1 -> {
                    //穿山甲联盟
                    if (targetAd != null) {
                        val originAdField = targetAd.javaClass.getDeclaredField("a")
                        originAdField.isAccessible = true
                        targetAd = originAdField.get(targetAd)
                    }

                    TTFactory.instance.analyseTTRewardVideoAd(targetAd)
                }
                3 -> {
                    //优量汇
                    if (targetAd != null) {
                        val originAdField = targetAd.javaClass.getDeclaredField("a")
                        originAdField.isAccessible = true
                        targetAd = originAdField.get(targetAd)
                    }

                    GdtFactory.instance.analyseRewardVideoAd(targetAd)
                }
                else -> {
                    ""
                }
            }
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("")
    }

    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) {
            return ""
        }

        return runCatching {
            var originAd: Any? = null
            if (ad != null) {
                val originAdField = ad.javaClass.getDeclaredField("a")
                originAdField.isAccessible = true
                originAd = originAdField.get(ad)
            }

            when (adn) {
                1 -> {
                    //穿山甲联盟
                    if (originAd != null) {
                        val targetField = originAd.javaClass.getDeclaredField("a")
                        targetField.isAccessible = true
                        originAd = targetField.get(originAd)
                    }

                    TTFactory.instance.analyseTTNativeExpressAd(originAd)
                }
                3 -> {
                    //优量汇
                    if (originAd != null) {
                        val targetField = originAd.javaClass.getDeclaredField("a")
                        targetField.isAccessible = true
                        originAd = targetField.get(originAd)
                    }

                    GdtFactory.instance.analyseNativeExpressAdView(originAd)
                }
                else -> {
                    ""
                }
            }
        }.onFailure {
            // Failure is only logged; the caller cannot tell it apart from an unknown id.
            it.printStackTrace()
        }.getOrDefault("")
    }
}

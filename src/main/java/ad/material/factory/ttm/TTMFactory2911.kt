package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory2911 : TTMFactory() {

    /**
     * Appends -2911 to the base tag, giving TTMAdMaterial-2911.
     */
    override val TAG
        get() = super.TAG + "-2911"

    /**
     * 解析聚合模板广告
     */
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // Returning before reflection means an unknown network costs no field lookups.
        if (adn < 0) return ""

        // getDeclaredField sees only fields declared on the exact runtime class, so a missing a
        // field throws and is caught below.
        return kotlin.runCatching {
            // model
            var mAdLoadInfo = ad?.let { bean ->
                val field = bean.javaClass.getDeclaredField("a")
                field.isAccessible = true
                field.get(bean)
            }
            when(adn) {
                1 -> {
                    mAdLoadInfo = mAdLoadInfo?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    // This return leaves the whole method directly with the delegate's result, and
                    // an exception thrown by the delegate is still caught by runCatching.
                    return TTFactory.instance.analyseTTNativeExpressAd(mAdLoadInfo)
                }
                3 -> {
                    mAdLoadInfo = mAdLoadInfo?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    return GdtFactory.instance.analyseNativeExpressAdView(mAdLoadInfo)
                }
                else -> ""
            }
        }.getOrElse {
            // Reflection or delegate failures are printed and turned into an empty string, so
            // callers get an empty string rather than an exception.
            it.printStackTrace()
            ""
        }
    }

    /**
     * 解析激励视频广告
     */
    override fun analyseTTRewardVideoAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) return ""
        // Reads a from ad, then B as declared on the grandparent class of that object, because
        // getDeclaredField does not search superclasses; if either superclass is missing, the
        // value becomes null.
        return kotlin.runCatching {
            // model
            var mAdLoadInfo = ad?.let { bean ->
                val field = bean.javaClass.getDeclaredField("a")
                field.isAccessible = true
                field.get(bean)
            }?.let { bean ->
                val field = bean.javaClass.superclass?.superclass?.getDeclaredField("B")
                field?.isAccessible = true
                field?.get(bean)
            }
            // Both known platforms read one more a field before delegating, and a null value at
            // this point is passed on to the delegate as null.
            when(adn) {
                1 -> {
                    mAdLoadInfo = mAdLoadInfo?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    return TTFactory.instance.analyseTTRewardVideoAd(mAdLoadInfo)
                }
                3 -> {
                    mAdLoadInfo = mAdLoadInfo?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    return GdtFactory.instance.analyseRewardVideoAd(mAdLoadInfo)
                }
                else -> ""
            }
        }.getOrElse {
            it.printStackTrace()
            ""
        }
    }

    override fun analyseTTSplashAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        if (adn < 0) return ""
        // Uses the same unwrapping as the reward path, but B is looked up on the direct superclass
        // rather than two levels up.
        return kotlin.runCatching {
            // model
            var mAdLoadInfo = ad?.let { bean ->
                val field = bean.javaClass.getDeclaredField("a")
                field.isAccessible = true
                field.get(bean)
            }?.let { bean ->
                val field = bean.javaClass.superclass?.getDeclaredField("B")
                field?.isAccessible = true
                field?.get(bean)
            }
            when(adn) {
                1 -> {
                    mAdLoadInfo = mAdLoadInfo?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    return TTFactory.instance.analyseTTSplashAd(mAdLoadInfo)
                }
                3 -> {
                    mAdLoadInfo = mAdLoadInfo?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    return GdtFactory.instance.analyseSplashAd(mAdLoadInfo)
                }
                else -> ""
            }
        }.getOrElse {
            it.printStackTrace()
            ""
        }
    }

}

package ad.material.factory.ttm

import ad.material.factory.gdt.GdtFactory
import ad.material.factory.tt.TTFactory

class TTMFactory2921 : TTMFactory(){

    override val TAG
        get() = super.TAG + "-2921"

    /**
     * 解析聚合模板广告
     */
    override fun analyseTTNativeExpressAd(ad: Any?): String {
        val adn = getAdNetworkPlatformId(ad)
        // Negative ids, including the -1 returned for failures and unknown names, skip the
        // reflection below.
        if (adn < 0) return ""

        // A missing a field on the runtime class throws NoSuchFieldException, which getOrElse
        // turns into an empty string.
        return runCatching {
            // model
            var mAdModel = ad?.let { bean ->
                val field = bean.javaClass.getDeclaredField("a")
                field.isAccessible = true
                field.get(bean)
            }
            // Platform 7, which getAdNetworkPlatformId can return, has no branch here and yields
            // an empty string.
            when(adn) {
                1 -> {
                    // 穿山甲
                    mAdModel = mAdModel?.let { bean -> // pangle
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    TTFactory.instance.analyseTTNativeExpressAd(mAdModel)
                }
                3 -> {
                    mAdModel = mAdModel?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    GdtFactory.instance.analyseNativeExpressAdView(mAdModel)
                }
                else -> ""
            }
        }.getOrElse {
            // Errors are printed, not rethrown, so a parse failure costs only the material string.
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

        // Starts with a from ad, then B declared two classes up, because getDeclaredField ignores
        // inherited fields; a missing superclass makes the value null rather than throwing.
        return kotlin.runCatching {
            // model
            var mAdModel = ad?.let { bean ->
                val field = bean.javaClass.getDeclaredField("a")
                field.isAccessible = true
                field.get(bean)
            }?.let { bean ->
                val field = bean.javaClass.superclass?.superclass?.getDeclaredField("B")
                field?.isAccessible = true
                field?.get(bean)
            }

            // For both platforms the chain ends with one more a field, and if the value is null,
            // null is passed to the delegate.
            when(adn) {
                1 -> {
                    // 穿山甲
                    mAdModel = mAdModel?.let { bean -> // pangle
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    TTFactory.instance.analyseTTRewardVideoAd(mAdModel)
                }
                3 -> {
                    mAdModel = mAdModel?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    GdtFactory.instance.analyseRewardVideoAd(mAdModel)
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

        // Here B is read from the direct superclass of the object found in a, one level shallower
        // than in the reward path.
        return runCatching {
            // model
            var mAdModel = ad?.let { bean ->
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
                    mAdModel = mAdModel?.let { bean -> // pangle
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    // This branch's result becomes the value of the when and so the value returned
                    // from runCatching.
                    TTFactory.instance.analyseTTSplashAd(mAdModel)
                }
                3 -> {
                    mAdModel = mAdModel?.let { bean ->
                        val field = bean.javaClass.getDeclaredField("a")
                        field.isAccessible = true
                        field.get(bean)
                    }
                    GdtFactory.instance.analyseSplashAd(mAdModel)
                }
                else -> ""
            }
        }.getOrElse {
            it.printStackTrace()
            ""
        }
    }

}

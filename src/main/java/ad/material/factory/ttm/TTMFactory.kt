/*
 * Picks one parser per process from the installed mediation SDK's version and gives its subclasses
 * a shared platform lookup. The lazy factory reads the version by reflection from one SDK class,
 * falls back to a second class, and maps the exact string to a subclass. Callers use instance,
 * then one of the three analyse methods.
 */
package ad.material.factory.ttm

/**
 * 穿山甲聚合广告工厂
 *
 * 不同版本需要用不同的子类来解析对应的广告素材数据
 */
abstract class TTMFactory {

    companion object {
        public val instance: TTMFactory
            get() = factory

        /**
         * Default lazy is synchronized, so the version lookup runs once even when several callers
         * reach instance at the same time.
         */
        private val factory: TTMFactory by lazy {
            // Any reflection failure or null result leaves an empty string instead of throwing.
            var version = runCatching {
                Class.forName("com.bytedance.msdk.api.TTMediationAdSdk")
                    .getMethod("getSdkVersion")
                    .invoke(null)
                    ?.toString()
            }.getOrElse { "" }
            ?: ""

            // The second class is tried only when the first gives no version.
            if (version.isNullOrEmpty()) {
                version = runCatching {
                    Class.forName("com.bytedance.msdk.api.v2.GMMediationAdSdk")
                        .getMethod("getSdkVersion")
                        .invoke(null)
                        ?.toString()
                }.getOrElse { "" } ?: ""
            }

            return@lazy when(version) {
                "2.9.2.1" -> TTMFactory2921()
                "2.9.1.1" -> TTMFactory2911()
                "3.0.0.0" -> TTMFactory3000()
                "3.2.1.0" -> TTMFactory3210()
                "3.2.0.1" -> TTMFactory3201()
                "3.3.1.1" -> TTMFactory3311()
                "3.5.0.0" -> TTMFactory3500()
                "3.5.1.0" -> TTMFactory3510()
                "3.1.0.1" -> TTMFactory3101()
                else -> TTMFactoryDefault()
            }
        }
    }

    /**
     * Subclasses override this to append a suffix, e.g. TTMAdMaterial-2911.
     */
    open val TAG = "TTMAdMaterial"

    /**
     * 获取真实的广告网络平台
     */
    protected fun getAdNetworkPlatformId(ad: Any?): Int {
        // If calling the first class's getter on ad throws, the second class is tried; if both
        // fail, showEcpm is null.
        val showEcpm = runCatching {
            Class.forName("com.bytedance.msdk.api.base.TTLoadBase")
                .getMethod("getShowEcpm")
                .invoke(ad)
        }.getOrElse {
            runCatching {
                Class.forName("com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd")
                    .getMethod("getShowEcpm")
                    .invoke(ad)
            }.getOrElse {
                null
            }
        }
        // Any failure here, such as invoking the getters on a null showEcpm or a missing class,
        // ends as -1.
        return kotlin.runCatching {
            val adNetworkPlatformName = showEcpm.let { bean ->
                Class.forName("com.bytedance.msdk.api.GMAdEcpmInfo")
                    .getMethod("getAdNetworkPlatformName")
                    .invoke(bean)
                    as? String
            }
            val customAdNetworkPlatformName = showEcpm.let { bean ->
                Class.forName("com.bytedance.msdk.api.GMAdEcpmInfo")
                    .getMethod("getCustomAdNetworkPlatformName")
                    .invoke(bean)
                    as? String
            }
            // Branches are checked top to bottom: name pangle gives 1 whatever the custom name is,
            // while a null name with custom ks_bidding gives 7.
            return@runCatching when {
                adNetworkPlatformName == "pangle" -> 1
                adNetworkPlatformName == "gdt" -> 3
                customAdNetworkPlatformName == "gdt_bidding" -> 3
                adNetworkPlatformName == "ks" -> 7
                customAdNetworkPlatformName == "ks_bidding" -> 7
                else -> -1
            }
        }.getOrNull() ?: -1
    }

    /**
     * 解析聚合模板广告
     */
    abstract fun analyseTTNativeExpressAd(ad: Any?): String

    /**
     * 解析激励视频广告
     */
    abstract fun analyseTTRewardVideoAd(ad: Any?): String

    /**
     * 解析开屏广告素材信息
     */
    abstract fun analyseTTSplashAd(ad: Any?): String

}

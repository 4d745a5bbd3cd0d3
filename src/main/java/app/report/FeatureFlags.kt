/*
 * Holds process-wide on/off switches as mutable companion properties. Each one starts as true and
 * lives only in memory, so a change lasts until the process ends.
 */
package app.report

/**
 * 描述: 业务开关类
 */
class FeatureFlags {

    companion object FeatureFlagsAccessor{
        @JvmStatic         public var reportEnabled: Boolean = true
        @JvmStatic         public var cacheEnabled: Boolean = true
        @JvmStatic         public var splashEnabled: Boolean = true
        @JvmStatic         public var pushEnabled: Boolean = true
        @JvmStatic         public var loginEnabled: Boolean = true
        @JvmStatic         public var updateEnabled: Boolean = true
        @JvmStatic         public var hotfixEnabled: Boolean = true
        @JvmStatic         public var agreementEnabled: Boolean = true
        @JvmStatic         public var logEnabled: Boolean = true
        @JvmStatic         public var debugEnabled: Boolean = true
        @JvmStatic         public var bannerEnabled: Boolean = true
        @JvmStatic         public var keepAliveEnabled: Boolean = true
    }




}

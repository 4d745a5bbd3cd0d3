/*
 * Chooses one version-specific subclass, lazily and once, by reflectively reading the SDK version
 * string, and exposes it as instance; subclasses route each ad by the network id from
 * getAdNetworkPlatformId.
 */
package ad.material.factory.topon

abstract class TopOnFactory{

    open val TAG = "TopOnAdMaterial"

    abstract fun analyseTTNativeExpressAd(ad:Any?):String

    abstract fun analyseTTRewardVideoAd(ad: Any?):String

    abstract fun analyseTTSplashAd(ad: Any?):String

    protected fun getAdNetworkPlatformId(ad:Any?):Int{
        return try{
            // Any failure, including a null ad, another type or a non-Int result, gives -1.
            Class.forName("com.anythink.core.api.ATAdInfo").getMethod("getNetworkFirmId").invoke(ad)as?Int?:-1
        }catch (err:Throwable){
            -1
        }
    }


    companion object{

        private val factory:TopOnFactory by lazy {
            // A failed lookup yields an empty string, so, like null, it falls to the default
            // branch.
            val version:String? = try {
                Class.forName("com.anythink.core.api.ATSDK").getMethod("getSDKVersionName").invoke(null)?.toString()
            }catch (err:Throwable){
                ""
            }
            when(version){
                "UA_5.9.62"->{
                    TopOnFactory5962()
                }
                "UA_5.9.80"->{
                    TopOnFactory5980()
                }
                else->{
                    TopOnFactoryDefault()
                }
            }
        }

        val instance:TopOnFactory
        get() = factory
    }
}

// Stand-in for the ad SDK (ad requests and ad views), which is not rebuilt here. Every request
// finds an ad, and a shown ad closes at once with its reward, so the code after it runs.
package ad

import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ad.repository.AdInfo
import java.util.UUID

internal object AdViewFactory {
    fun requestAd(position: String): LiveData<AdInfo> = MutableLiveData(AdInfo().apply {
        sspName = "standin"
        success = true
        session = UUID.randomUUID().toString()
    })

    /** The SDK is ready at once. */
    fun invokeAfterInit(block: () -> Unit) = block()
}

internal object AdPoolFactory {
    fun loadAd(info: AdInfo, container: ViewGroup): AdView? = if (info.success) AdView() else null
}

internal class AdView {
    /** The ad has already been shown and closed. */
    fun onAdClose(block: () -> Unit) = block()

    /** The ad has already been watched to its end. */
    fun onReward(block: () -> Unit) = block()
}

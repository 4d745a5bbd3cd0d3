package utils

import ad.AdPoolFactory
import ad.AdViewFactory
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager

/** The coin-reward dialog, and reward videos, shown over a fragment. */
object NormalAdDialogUtils {

    /**
     * Shows the coins won. With adType 1 it offers doubleText: a reward video at videoPos, after
     * which callBack gets the coins again.
     */
    fun showRewardDialog(
        fragment: Fragment,
        coin: Int,
        adType: Int = 0,
        title: String = "",
        doubleText: String = "",
        videoPos: String = "",
        dialogPosition: String = "",
        callBack: ((Int?) -> Unit)? = null
    ) {
        val dialog = RewardDialog()
        dialog.arguments = Bundle().apply {
            putInt("coin", coin)
            putString("title", title)
            putString("double", if (adType == 1) doubleText else "")
        }
        dialog.onDouble = {
            showFullScreenVideo(fragment, fragment.requireView() as ViewGroup, videoPos) {
                if (it != null) callBack?.invoke(coin)
            }
        }
        DialogPoolManager.create("main")
            .put(DialogPool.PriorityDialog(dialog, dialogPosition, fragment.childFragmentManager, 3))
    }

    /** Plays the video ad of this position; callBack gets 0 when it was watched, null when none came. */
    fun showFullScreenVideo(fragment: Fragment, container: ViewGroup, position: String, callBack: (Int?) -> Unit) {
        AdViewFactory.requestAd(position).observe(fragment.viewLifecycleOwner) { info ->
            val ad = AdPoolFactory.loadAd(info, container)
            if (ad == null) callBack(null) else ad.onAdClose { callBack(0) }
        }
    }

    /** Shows the interstitial ad of this position; onClose runs once it is closed. */
    fun showInterstitialAd(fragment: Fragment, container: ViewGroup, position: String, onClose: () -> Unit) {
        AdViewFactory.requestAd(position).observe(fragment.viewLifecycleOwner) { info ->
            AdPoolFactory.loadAd(info, container)?.onAdClose(onClose)
        }
    }

    /** Plays the reward video of this position; onReward runs once it was watched to its reward. */
    fun showVideoAd(fragment: Fragment, container: ViewGroup, position: String, onReward: () -> Unit) {
        AdViewFactory.requestAd(position).observe(fragment.viewLifecycleOwner) { info ->
            AdPoolFactory.loadAd(info, container)?.onReward(onReward)
        }
    }

    class RewardDialog : DialogFragment() {
        var onDouble: (() -> Unit)? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title").takeUnless { it.isNullOrEmpty() } ?: "恭喜获得")
                .setMessage("+${args.getInt("coin")} 金币")
                .setPositiveButton("知道了", null)
            val doubleText = args.getString("double")
            if (!doubleText.isNullOrEmpty()) builder.setNeutralButton(doubleText) { _, _ -> onDouble?.invoke() }
            return builder.create()
        }
    }
}

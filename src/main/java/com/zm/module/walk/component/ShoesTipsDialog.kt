/*
 * Shows a full-screen dialog holding one tips text and a tv_know button that closes it, and
 * reports analytics events when it shows and when it closes. The caller sets tips before showing.
 * The text is saved in instance state and restored in onCreate, and onViewCreated copies it into
 * tv_tips. The tv_know button goes through dismissAllowingStateLoss, which notifies the listener,
 * clears tips and reports the close event. show falls back to a commit that allows state loss when
 * the normal show throws.
 */
package com.zm.module.walk.component

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zm.module.walk.R
import helpers.DataReportHelper
import timber.log.Timber

class ShoesTipsDialog : DialogFragment() {
    private val TAG = "ShoesTipsDialog"

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Read only when the view is created, so a change made after onViewCreated does not appear
     * until the view is built again.
     */
    var tips: String = ""
    var entrance: Boolean = true
    /** Set through setDismissListener; a dialog the system made again has none until set. */
    private var dismissListener: DismissListener? = null

    /**
     * The listener runs first, while the fragment is still attached. Clearing tips before super
     * means any later state save stores "" under "tips".
     */
    override fun dismissAllowingStateLoss() {
        dismissListener?.onDismiss()
        tips = ""
        DataReportHelper.reportEvent("dd_Runningshoes_tipclose", mapOf("campaign_id" to "Runningshoes"))
        super.dismissAllowingStateLoss()
        Timber.tag(TAG).d("dismissAllowingStateLoss")
    }

    /**
     * super.show throws IllegalStateException when it is called after the host saved its state.
     * The fallback still adds the dialog, but that transaction can be lost if the host is then
     * recreated.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        }catch (exception: IllegalStateException) {
            Timber.tag(TAG).e(exception)
            manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss()
        }
        Timber.tag(TAG).d("show")
    }

    companion object {
        /**
         * The fragment takes no arguments, so tips must be assigned on the returned instance
         * before show.
         */
        fun newInstance(): ShoesTipsDialog {
            val fragment = ShoesTipsDialog()
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).d("onViewCreated")
        // An empty tips gives an empty tv_tips. Nothing here hides the view in that case.
        requireView().findViewById<TextView>(R.id.tv_tips).text = tips

        requireView().findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.tag(TAG).d("onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(TAG).d("onCreate")
        // Restores the text saved by onSaveInstanceState, so a recreated dialog shows the same
        // tips. If the key is absent, the current value is kept.
        savedInstanceState?.getString("tips")?.let { tips = it }
        // getTheme returns the same style, so both paths give the dialog NoBackGroundDialog.
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
        dialog?.apply {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.window!!.decorView.apply {
                systemUiVisibility = (systemUiVisibility
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tips", tips)
    }

    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).d("onCreateView")
        dialog?.apply {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.window!!.decorView.apply {
                systemUiVisibility = (systemUiVisibility
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }
        }
        return inflater.inflate(R.layout.dialog_shoes_tips, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).d("onAttach")
    }

    override fun onStart() {
        super.onStart()
        Timber.tag(TAG).d("onStart")
        // super.onStart has already shown the dialog here, so the window is sized to fill the
        // screen and the immersive flags are ORed onto its existing flags.
        dialog?.apply {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.window!!.decorView.apply {
                systemUiVisibility = (systemUiVisibility
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning to the foreground while the dialog is open reports
        // another show.
        DataReportHelper.reportEvent("dd_Runningshoes_tipshow", mapOf("campaign_id" to "Runningshoes"))
        Timber.tag(TAG).d("onResume")
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).d("onPause")
    }

    override fun onStop() {
        super.onStop()
        Timber.tag(TAG).d("onStop")
    }

    override fun onDetach() {
        super.onDetach()
        Timber.tag(TAG).d("onDetach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).d("onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.tag(TAG).d("onDestroy")
    }

    fun setDismissListener(listener: DismissListener) {
        // Replaces any earlier listener; only one is notified.
        dismissListener = listener
    }
}

package com.gl.module.walk.kingdialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.zm.module.walk.R

/**
 * A strategy popup: its picture with a close mark. A tap on the picture runs the popup's action, the
 * close mark its close action; either closes it.
 */
class KingDialog : DialogFragment() {
    private var onShow: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var onRoot: (() -> Unit)? = null

    fun setOnDialogShow(action: () -> Unit) { onShow = action }
    fun setOnClickClose(action: () -> Unit) { onClose = action }
    fun setOnClickRootView(action: () -> Unit) { onRoot = action }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val image = ImageView(ctx).apply { setOnClickListener { dismissAllowingStateLoss(); onRoot?.invoke() } }
        Glide.with(this).load(requireArguments().getString(IMG)).into(image)
        val close = TextView(ctx).apply {
            text = "×"
            setOnClickListener { dismissAllowingStateLoss(); onClose?.invoke() }
        }
        return FrameLayout(ctx).apply {
            addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        }
    }

    override fun onStart() {
        super.onStart()
        onShow?.invoke()
    }

    companion object {
        private const val IMG = "img"

        fun newInstance(imgUrl: String) = KingDialog().apply { arguments = Bundle().apply { putString(IMG, imgUrl) } }
    }
}

package component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The walk tab's scrolling page, also the container its ads show in. A tap on the page itself (not
 * taken by a child view) goes to the click listener, which tells whether it used the tap.
 */
class XYScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    fun interface OnClickViewListenr {
        fun onClick(event: MotionEvent): Boolean
    }

    private var listener: OnClickViewListenr? = null

    fun setOnClickXYListenr(listener: OnClickViewListenr) {
        this.listener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP && listener?.onClick(ev) == true) return true
        return handled
    }
}

package component

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows coins won. With a confirm action it offers it under the title text (say, a video that
 * doubles the coins); closing runs the cancel action. Type 4 is a red packet's coins.
 */
class ExchangeDialog : DialogFragment() {
    private var coin = 0
    private var titleText = ""
    private var type = 0
    private var status = 1
    private var pageType = 0
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var onCancel: (() -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null

    fun setCoin(coin: Int) { this.coin = coin }
    fun setTitleText(text: String) { titleText = text }
    fun setType(type: Int) { this.type = type }
    fun setStatus(status: Int) { this.status = status }
    fun setPageType(pageType: Int) { this.pageType = pageType }
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) { dismissListener = listener }
    fun setOnCancelClick(action: () -> Unit) { onCancel = action }
    fun setOnConfirmClick(action: () -> Unit) { onConfirm = action }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cancel = onCancel
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(if (type == 4) "红包到账" else "恭喜获得")
            .setMessage("+$coin 金币")
            .setNegativeButton("关闭") { _, _ -> cancel?.invoke() }
        onConfirm?.let { confirm -> builder.setPositiveButton(titleText) { _, _ -> confirm() } }
        // An offer and its close action last one showing: a later showing runs only what is set for it.
        onConfirm = null
        onCancel = null
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    companion object {
        /** A new dialog; its caller keeps it and sets it up again before each show. */
        fun getInstance() = ExchangeDialog()
    }
}

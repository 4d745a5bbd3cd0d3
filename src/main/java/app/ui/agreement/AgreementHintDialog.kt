package app.ui.agreement

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.zm.sdk.launcher.R

/**
 * 描述: 用户协议和隐私政策弹框提示
 */
object AgreementHintDialog {

    /**
     * Reassigned on every showDialog call, so these only ever point at the views and dialog of the
     * most recent call.
     */
    var titleView: AppCompatTextView? = null
    var msgView: AppCompatTextView? = null
    var dialog: Dialog? = null

    /**
     * 显示自定义dc  dialog
     */
    fun showDialog(context: Context) {
        val root: View =
                View.inflate(context, R.layout.dialog_agreement_hint, null)
        titleView = root.findViewById(R.id.tvTitle)
        msgView = root.findViewById(R.id.tvMsg)

        dialog = Dialog(context, R.style.DialogTopHint)
        dialog?.setContentView(root)
        val dialogWindow = dialog?.window

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

        // The window spans the width at the top and wraps its content, so a touch below it is
        // outside; both back press and an outside touch dismiss it.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow?.setGravity(Gravity.TOP)
        dialog?.show()
    }

}

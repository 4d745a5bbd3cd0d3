package component

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The newcomer task's offer: its coins, and which task it comes from ("motion" from the walk tab,
 * "notice" otherwise). The coins, once claimed, show in its exchange dialog.
 */
class NewcomerDialog : DialogFragment() {
    var coin: String? = null
    var taskid: String = "motion"
    var entrance: Boolean = true
    private val exchangeDialog = ExchangeDialog.getInstance()

    fun getExchangeDialog(): DialogFragment = exchangeDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("新人福利")
            .setMessage("完成新手任务，领取${coin ?: ""}金币")
            .setPositiveButton("知道了", null)
            .create()

    companion object {
        fun getInstance() = NewcomerDialog()
    }
}

/*
 * Shows a fixed-title dialog with the shoes' level and coins. The fields must be set before
 * showing, since they are read when the dialog is created.
 */
package component

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The running shoes' reward: the shoes' level and the coins they added. */
class ShoesAdditionDialog : DialogFragment() {
    var amount: Int = 0
    var level: Int = 0
    var imgUrl: String? = null

    /**
     * For example, level 3 and amount 50 read "Lv.3 跑鞋加成 +50 金币".
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("跑鞋加成")
            .setMessage("Lv.$level 跑鞋加成 +$amount 金币")
            .setPositiveButton("知道了", null)
            .create()

    companion object {
        fun getInstance() = ShoesAdditionDialog()
    }
}

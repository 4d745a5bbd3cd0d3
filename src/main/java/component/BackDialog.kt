package component

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import com.zm.common.Kue
import configs.Constants
import configs.getSp
import java.util.Calendar

/**
 * Asked on back at home, at most once a day: stay, or leave to the launcher. Showing it sets the
 * next time it is due (onBackPress_<UID>) to tomorrow.
 */
class BackDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val tomorrow = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        getSp(Kue.kue).edit { putLong("onBackPress_" + Constants.UID, tomorrow.timeInMillis) }
        return AlertDialog.Builder(requireContext())
            .setMessage("今天的金币还没领完，确定要离开吗？")
            .setPositiveButton("继续赚金币", null)
            .setNegativeButton("残忍离开") { _, _ ->
                startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            }
            .create()
    }

    companion object {
        fun newInstance() = BackDialog()
    }
}

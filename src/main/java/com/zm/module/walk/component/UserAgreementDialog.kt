/*
 * Shows the user agreement dialog and records in the shared preferences from getSp(Kue.kue) that
 * it was seen. The caller sets the four callback properties before show; they are plain
 * properties, so a system-recreated dialog falls back to the no-op defaults. Every close through
 * dismissAllowingStateLoss writes isShowedUserAgreement=true and then runs dismissCallback unless
 * it equals DismissCallbackCheck. onStop records whether the window was hidden and onStart hides
 * it again.
 */
package com.zm.module.walk.component

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.module.walk.R
import configs.Constants
import configs.getSp
import timber.log.Timber

class UserAgreementDialog : DialogFragment() {
    private val TAG = "ShoesTipsDialog"


    var userAgreementCallback: () -> Unit = DefaultUserAgreementCallback
    var privacyPolicyCallback: () -> Unit = DefaultPrivacyPolicyCallback
    var dismissCallback: () -> Unit = DefaultDismissCallback
    var onNotAgreeAndInKingChannel: () -> Unit = DefaultNotAgreeCallback

    companion object {
        fun newInstance(): UserAgreementDialog {
            val fragment = UserAgreementDialog()
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).d("onViewCreated")
        // A tap on the root view outside the child views that have their own listeners closes the
        // dialog.
        view.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Back-key or outside-touch cancels reach onDismiss, which here only logs, so they neither
        // write the preference nor run dismissCallback.
        isCancelable = true

        requireView().findViewById<TextView>(R.id.tv_agree)
            .setOnClickListener {
                getSp(Kue.kue).edit().apply {

                    putBoolean("isShowedUserAgreement", true)

                    apply()
                }
                dismissAllowingStateLoss()
            }

        requireView().findViewById<TextView>(R.id.tv_not_agree)
            .setOnClickListener {
                // Neither branch closes the dialog; the else branch only stores the flag.
                if (Constants.DYNAMIC_REVIEW_STATE) {
                    onNotAgreeAndInKingChannel()

                } else {
                    getSp(Kue.kue).edit().apply {
                        putBoolean("isShowedUserAgreement", true)
                        apply()
                    }
                }
            }

        requireView().findViewById<TextView>(R.id.tv_user_agreement)
            .setOnClickListener {
                //回调与占位对象相同时不调用
                if (userAgreementCallback != DefaultUserAgreementCheck) {
                    userAgreementCallback()
                }
            }

        requireView().findViewById<TextView>(R.id.tv_privacy_policy)
            .setOnClickListener {
                if (privacyPolicyCallback != DefaultPrivacyPolicyCheck) {
                    privacyPolicyCallback.invoke()
                }

            }
    }

    override fun dismissAllowingStateLoss() {
        // The flag is stored after super.dismissAllowingStateLoss and before dismissCallback;
        // apply() queues the write asynchronously.
        super.dismissAllowingStateLoss()

        getSp(Kue.kue).edit().apply {
            putBoolean("isShowedUserAgreement", true)
            apply()
        }

        LogUtils.tag("dialog-lifecycle").i("${this@UserAgreementDialog::class.java.simpleName}:dismissAllowingStateLoss")
        if (dismissCallback != DismissCallbackCheck) {
            dismissCallback.invoke()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtils.tag("dialog-lifecycle").i("${this@UserAgreementDialog::class.java.simpleName} onDismiss")
    }

    private var gone = false

    override fun onStop() {
        // Example: if the window was hidden (decor view GONE) when stopped, super.onStart shows
        // the dialog again, and onStart then hides it to keep it hidden.
        gone = dialog?.window?.decorView?.visibility == View.GONE
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        if (gone) {
            dialog?.hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_user_agreement, container, false)
    }
}

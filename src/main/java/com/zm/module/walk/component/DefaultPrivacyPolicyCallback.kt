/*
 * A no-op function object that UserAgreementDialog uses as the default privacyPolicyCallback.
 */
package com.zm.module.walk.component

internal object DefaultPrivacyPolicyCallback : () -> Unit {
    override fun invoke() {
    }

}

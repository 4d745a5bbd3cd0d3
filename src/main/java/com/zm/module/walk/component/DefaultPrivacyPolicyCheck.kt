/*
 * A no-op marker: UserAgreementDialog skips the privacy callback when it equals this.
 */
package com.zm.module.walk.component

internal object DefaultPrivacyPolicyCheck : () -> Unit {

    override fun invoke() {
    }
}

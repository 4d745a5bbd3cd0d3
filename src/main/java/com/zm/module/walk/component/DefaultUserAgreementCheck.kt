/*
 * A no-op marker: UserAgreementDialog skips the agreement callback when it equals this.
 */
package com.zm.module.walk.component

internal object DefaultUserAgreementCheck : () -> Unit {
    override fun invoke() {
    }
}

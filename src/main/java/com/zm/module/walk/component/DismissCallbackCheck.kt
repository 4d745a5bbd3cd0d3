/*
 * A no-op marker: UserAgreementDialog skips dismissCallback after dismissal when it equals this.
 */
package com.zm.module.walk.component

/**
 * UserAgreementDialog中使用，占位用途
 */
internal object DismissCallbackCheck : () -> Unit {
    override fun invoke() {
    }
}

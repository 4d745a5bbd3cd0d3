/*
 * A no-op function object that UserAgreementDialog uses as the default userAgreementCallback.
 */
package com.zm.module.walk.component

/**
 *UserAgreementDialog中使用，占位用途，不要改
 */
internal object DefaultUserAgreementCallback : () -> Unit {
    override fun invoke() {
    }
}

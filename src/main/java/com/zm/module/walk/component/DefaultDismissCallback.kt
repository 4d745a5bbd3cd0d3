/*
 * A no-op function object that UserAgreementDialog uses as the default dismissCallback.
 */
package com.zm.module.walk.component

/**
 *UserAgreementDialog中使用，占位用途，不要改
 */
internal object DefaultDismissCallback: () -> Unit {
    override fun invoke() {
    }
}

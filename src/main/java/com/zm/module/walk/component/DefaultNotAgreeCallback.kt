/*
 * A no-op that UserAgreementDialog invokes unchanged until the caller replaces
 * onNotAgreeAndInKingChannel.
 */
package com.zm.module.walk.component

internal object DefaultNotAgreeCallback : () -> Unit {
    override fun invoke() {
    }

}

package app.account

import selviria.device.TokenHelper

/** The app's account on this device. */
class AccountManager private constructor() {

    class Account(private val token: String) {
        /** An account is active while it holds the server's sign-in token. */
        fun isActive(): Boolean = token.isNotEmpty()
    }

    fun getAccount(): Account = Account(TokenHelper.getToken())

    companion object {
        val instance: AccountManager by lazy { AccountManager() }
    }
}

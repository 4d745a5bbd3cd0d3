/*
 * Holds mutable, shared account type, name and authority strings, with type equal to authority.
 */
package com.prirara.kpads.party.acc

class AccountHelper {

    companion object {
        var accountType = "com.sy.jyss.sync002"
        var accountName = "数据同步"
        var accountAuthority = "com.sy.jyss.sync002"
    }
}

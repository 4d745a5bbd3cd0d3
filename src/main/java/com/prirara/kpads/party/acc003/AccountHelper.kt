/*
 * Keeps a second mutable account type, name and authority set, with type equal to authority.
 */
package com.prirara.kpads.party.acc003

class AccountHelper {

    companion object {
        var accountType = "com.sy.jyss.sync003"
        var accountName = "数据同步"
        var accountAuthority = "com.sy.jyss.sync003"
    }
}

package data

/**
 * The user of this device as the server gives it. A tourist (state 0) is no account: id 0, no
 * token; state 1 is signed in by WeChat or phone, state 2 has both bound.
 */
class UserInfoEntity : BaseEntity() {
    var id: Int = 0
    var nickname: String? = null
    var phone: String? = null
    var invite_code: String? = null
    var token: String? = null
    var state: Int = 0
}

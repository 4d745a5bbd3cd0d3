package data

/** A reply of the server as an entity: errorCode 0 means success. */
open class BaseEntity {
    var errorCode: Int? = null
    var errorMessage: String? = null
}

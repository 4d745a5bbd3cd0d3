/*
 * Plain mutable class rather than a data class, so equality is by reference.
 */
package com.zm.sport_zy.bean

class StatusEntity {

    var enabled: Boolean = false

    var title: String = ""

    var subtitle: String = ""

    var note: String = ""
}

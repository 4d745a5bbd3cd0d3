/*
 * Item for a multi-type adapter: itemType selects its view type, and iconRes stays null until set.
 */
package com.zm.sport_zy.bean

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.entity.MultiItemEntity

class IconTextEntity(override val itemType: Int) : MultiItemEntity {

    @DrawableRes
    var iconRes: Int? = null

    var text: String = ""
}

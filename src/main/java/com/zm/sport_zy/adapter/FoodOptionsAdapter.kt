/*
 * Shows IconTextEntity items in two layouts chosen by itemType. Type 0 is a header row with text
 * only; type 1 is a food row with text and, when iconRes is not null, an icon.
 */
package com.zm.sport_zy.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.IconTextEntity

/** The step assistant's food grid: meal headers and the foods under them. */
class FoodOptionsAdapter : BaseMultiItemQuickAdapter<IconTextEntity, BaseViewHolder>() {

    object FoodItemType {
        fun headerType() = 0

        fun foodType() = 1
    }

    /**
     * Both types must be registered before any item is bound, because BaseMultiItemQuickAdapter
     * picks each row's layout by the item's itemType.
     */
    init {
        addItemType(FoodItemType.headerType(), R.layout.item_food_header)
        addItemType(FoodItemType.foodType(), R.layout.item_food_option)
    }

    override fun convert(holder: BaseViewHolder, item: IconTextEntity) {
        if (item.itemType == FoodItemType.headerType()) {
            holder.setText(R.id.tv_food_header, item.text)
        } else {
            holder.setText(R.id.tv_food_option, item.text)
            item.iconRes?.let { holder.setImageResource(R.id.iv_food_option, it) }
        }
    }
}

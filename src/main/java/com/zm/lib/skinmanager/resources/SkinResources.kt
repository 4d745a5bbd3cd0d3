package com.zm.lib.skinmanager.resources

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** The resources of a skin: the app's own resources, looked up by id. */
open class SkinResources {
    open fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    open fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    open fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}

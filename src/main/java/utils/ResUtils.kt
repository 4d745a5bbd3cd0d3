package utils

import android.content.Context

/** The app's resources looked up by name at run time; 0 where there is none (or no context). */
object ResUtils {
    private fun find(context: Context?, name: String, type: String): Int =
        context?.resources?.getIdentifier(name, type, context.packageName) ?: 0

    fun getLayoutRes(context: Context?, name: String): Int = find(context, name, "layout")

    fun getIdRes(context: Context?, name: String): Int = find(context, name, "id")

    /** A drawable of that name, else a mipmap. */
    fun getBitmapRes(context: Context?, name: String): Int =
        find(context, name, "drawable").takeIf { it != 0 } ?: find(context, name, "mipmap")
}

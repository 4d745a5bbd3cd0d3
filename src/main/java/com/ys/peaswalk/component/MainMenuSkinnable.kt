package com.ys.peaswalk.component

import android.content.Context
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ys.peaswalk.data.NavTabEntity
import com.zm.lib.skinmanager.resources.SkinResources
import com.zm.lib.skinmanager.skinitem.Skinnable

class MainMenuSkinnable(
    private val navigationView: BottomNavigationView,
    private val items: List<NavTabEntity>?,
    private val menuItemIds: List<Int>,
    private val menuIcons: Map<String, Int>
) :
    Skinnable {

    /**
     * menuItemIds must hold a menu item id for every entry in items, in the same order, and each id
     * must exist in the menu.
     */
    override fun apply(skinResources: SkinResources) {
        val context: Context = navigationView.context
        items?.forEachIndexed { i, navTabEntity ->
            val navTabEntityPath = navTabEntity.path.split("?")[0]
            val menuItem = navigationView.menu.findItem(menuItemIds[i])
            menuItem.title = navTabEntity.name
            // Paths with no icon mapping keep their current icon and only get the title.
            menuIcons[navTabEntityPath]?.let {
                menuItem.icon = skinResources.getDrawable(context, it)
            }

        }
    }
}

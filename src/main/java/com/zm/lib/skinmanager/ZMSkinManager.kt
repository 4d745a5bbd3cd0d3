package com.zm.lib.skinmanager

import com.zm.lib.skinmanager.resources.SkinResources
import com.zm.lib.skinmanager.skinitem.ZMSMSkinnable

/** Holds the current skin and paints each registered skinnable with it as it is added. */
class ZMSkinManager private constructor() {
    private val skin = SkinResources()
    private val skinnables = mutableListOf<ZMSMSkinnable>()

    fun getCurrentSkin(): SkinResources = skin

    fun getResourceManager(): SkinResources? = skin

    fun addSkinnable(skinnable: ZMSMSkinnable) {
        skinnables.add(skinnable)
        skinnable.apply(skin)
    }

    fun removeSkinnable(skinnable: ZMSMSkinnable) {
        skinnables.remove(skinnable)
    }

    companion object {
        private val instance = ZMSkinManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

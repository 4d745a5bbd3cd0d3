package com.zm.lib.skinmanager.skinitem

import com.zm.lib.skinmanager.resources.SkinResources

/** Something that repaints itself from a skin's resources. */
interface ZMSMSkinnable {
    fun apply(skinResources: SkinResources)
}

interface Skinnable : ZMSMSkinnable

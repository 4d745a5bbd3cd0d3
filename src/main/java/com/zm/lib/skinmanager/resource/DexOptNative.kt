package com.zm.lib.skinmanager.resource

/** The name some skinnables give the skin's resources. */
typealias DexOptNative = com.zm.lib.skinmanager.resources.SkinResources

package com.zm.sport_zy.util

/** A value kept in preferences until [saveTime]; typed Any, so Gson reads a number back as Double. */
class SpSaveModel(val saveTime: Long, val value: Any)

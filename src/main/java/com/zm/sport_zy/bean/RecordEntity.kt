package com.zm.sport_zy.bean

/** One day's run record from walk/huawei/recordList. */
data class RecordEntity(val date: String, val duration: Int, val kilometres: String, val calories: String)

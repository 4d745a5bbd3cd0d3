package com.zm.sport_zy.bean

/** The reply to walk/huawei/addRecord: today's place in the ranking. */
class RecordResEntity(val ranging: Int = 0)

/*
 * Holds one task record: ids, coin amount and receive status.
 */
package com.zm.module.walk.data

import data.BaseEntity

/**
 * Every field is a nullable Int starting at zero, so null appears only when assigned.
 */
class TaskEntity : BaseEntity() {
    // id
    var id: Int? = 0

    // 任务id
    var task_id: Int? = 0

    // 领取收益状态
    var receive_coin_status: Int? = 0

    // 收益
    var coin: Int? = 0

}

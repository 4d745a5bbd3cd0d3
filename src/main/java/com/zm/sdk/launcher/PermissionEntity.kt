package com.zm.sdk.launcher

/** One runtime permission to ask for, what the hint dialog says about it, and what runs on the answer. */
data class PermissionEntity(
    val permission: String,
    val title: String,
    val description: String,
    val onGranted: () -> Unit = {},
    val onDenied: () -> Unit = {}
)

package sdk.core.internal.base.data

import com.zm.sdk.launcher.PermissionEntity

/** The permissions the SDK asks for at its own start (request type 1); this app gives it none. */
object PermissionState {
    fun getPermissionList(): List<PermissionEntity>? = null
}

package server

/** The apps offered for download: each package's APK file, and the packages served so far. */
class DownloadState {
    val apks: MutableMap<String, ByteArray> = mutableMapOf()
    val served: MutableList<String> = mutableListOf()

    /** A small APK-like file (a zip's header and the package name) for [packageName]. */
    fun offer(packageName: String) {
        apks[packageName] = byteArrayOf(0x50, 0x4b, 0x03, 0x04) + packageName.toByteArray()
    }
}

/** An APK download: `download/app?package=...` sends that package's file; an unknown one fails. */
fun BackendServer.downloadEndpoints() {
    val state = area(DownloadState::class.java) { DownloadState() }
    on("download/app") { call ->
        val packageName = call.params["package"]?.toString().orEmpty()
        val apk = state.apks[packageName] ?: error("no APK for $packageName")
        state.served += packageName
        Raw("application/vnd.android.package-archive", apk)
    }
}

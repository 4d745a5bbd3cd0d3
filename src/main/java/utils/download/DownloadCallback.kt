package utils.download

/** What an APK download tells as it goes. */
interface DownloadCallback {
    fun onStartDownload()

    /** A try failed and another is made; retryCount counts the tries so far. */
    fun onRetryFailed(errorCode: Int, retryCount: Int, errorMessage: String)

    fun onDownloadFailed(errorCode: Int, errorMessage: String)

    fun onFinishDownload()

    /** The system installer was asked to install the APK. */
    fun onStartInstall()
}

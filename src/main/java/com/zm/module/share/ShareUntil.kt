package com.zm.module.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zm.common.BaseApplication
import com.zm.common.router.KueRouter
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sharing from the task pages: links and pictures go through Android's share sheet, pictures as
 * files of the app's cache; mini programs open in WeChat.
 */
object ShareUntil {
    private val client by lazy { OkHttpClient() }

    private val context: Context get() = KueRouter.context ?: BaseApplication.app

    /** The file of this image URL in the cache, downloaded the first time; blocks. */
    fun cachedFile(url: String): File {
        val file = File(File(BaseApplication.app.cacheDir, "share").apply { mkdirs() }, "%08x".format(url.hashCode()))
        if (file.exists()) return file
        client.newCall(Request.Builder().url(url).build()).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code()} $url")
            val tmp = File(file.path + ".part")
            tmp.outputStream().use { out -> res.body()!!.byteStream().copyTo(out) }
            tmp.renameTo(file)
        }
        return file
    }

    /** Shares the picture as a PNG file. */
    fun sharePicture(bitmap: Bitmap) {
        val file = File(File(BaseApplication.app.cacheDir, "share").apply { mkdirs() }, "poster.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".share", file)
        share(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /** Shares the link with its title and summary as text; imgUrl is the thumbnail WeChat shows, which text has none of. */
    fun shareLink(url: String, title: String, summary: String, imgUrl: String) {
        share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, listOf(title, summary, url).filter { it.isNotEmpty() }.joinToString("\n")))
    }

    fun openMiniProgram(appId: String, path: String) {
        WXAPIFactory.createWXAPI(context, null).sendReq(WXLaunchMiniProgram.Req().also {
            it.userName = appId
            it.path = path
        })
    }

    private fun share(intent: Intent) {
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

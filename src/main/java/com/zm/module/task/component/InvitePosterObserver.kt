/*
 * Builds an invite poster bitmap each time the observed ShareQrcodeEntity changes, then hands it
 * to ShareUntil.sharePicture. All the work runs in a GlobalScope coroutine. The background and
 * logo images are read from ShareUntil.cachedFile and decoded. A layout is inflated and laid out
 * at screen size, carrying the background, an invite code line and a QR code with the scaled logo
 * pasted over its centre. That view is then drawn onto a screen-sized ARGB bitmap. Failures in the
 * layout steps are logged under a tag, and failures outside them are logged generically.
 */
package com.zm.module.task.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.zm.common.router.KueRouter
import com.zm.common.util.ScreenUtils
import com.zm.module.share.ShareUntil
import com.zm.module.task.R
import com.zm.module.task.data.ShareQrcodeEntity

import configs.Constants

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import wendu.webviewjavascriptbridge.WVJBWebView

import java.util.HashMap

class InvitePosterObserver(private val webview: WVJBWebView) : Observer<ShareQrcodeEntity> {

    override fun onChanged(it: ShareQrcodeEntity?) {
        GlobalScope.launch {
            try {
                // A null entity throws here, and the outer Throwable catch only logs it.
                val bgBitArray = ShareUntil.cachedFile(it!!.bg_img).readBytes()
                var bgBitmap: Bitmap? = BitmapFactory.decodeByteArray(bgBitArray, 0, bgBitArray.size)

                val logoBitArray = ShareUntil.cachedFile(it.logo_img).readBytes()
                // decodeByteArray yields null for undecodable bytes. A null logo later throws at
                // the scale step, outside the WriterException catch. The inner Exception catch
                // logs it, so bmResult stays null and nothing is shared.
                var logoBitmap: Bitmap? = BitmapFactory.decodeByteArray(logoBitArray, 0, logoBitArray.size)

                var bmResult: Bitmap? = null
                val context : Context? = KueRouter.context
                val domain = it.domain
                try {
                    val layoutView: View = LayoutInflater.from(context).inflate(R.layout.layout_container, null)
                    val layoutContainer: FrameLayout = layoutView as FrameLayout
                    //生成可测量的view
                    layoutContainer.measure(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                    layoutContainer.layout(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                    layoutContainer.background = BitmapDrawable(context!!.resources, bgBitmap)

                    //添加邀请码
                    val txtInviteCode: TextView = layoutContainer.findViewById(R.id.invitation_code)
                    val invitecodeTips = context.resources.getString(R.string.mine_invite_code, Constants.INVITE_CODE)
                    txtInviteCode.text = invitecodeTips

                    //添加二维码
                    var contents: String = domain + "/stepByDay?invitationCode=" + Constants.INVITE_CODE + "&channelCode=b00022"
                    // The QR code is 200dp square. At density 3 that is 600 px.
                    var widthPix: Int = ScreenUtils.dpToPxInt(200f)
                    var heightPix: Int = ScreenUtils.dpToPxInt(200f)
                    var bmpQRCode: Bitmap? = null
                    try {
                        // With 600 px this gives 75, so the logo square is 150 px wide.
                        val DEFAULT_LOGO_WIDTH = widthPix / 8// logo 区域的半宽
                        val hints = HashMap<EncodeHintType, Any?>()
                        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
                        //容错率最高
                        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                        hints[EncodeHintType.MARGIN] = 0
                        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, widthPix, heightPix, hints)
                        val width = matrix.width
                        val height = matrix.height
                        val halfW = (width / 2.0f).toInt()
                        val halfH = (height / 2.0f).toInt()
                        val matrix1 = Matrix()
                        // These scale factors turn the logo into a square 2 × DEFAULT_LOGO_WIDTH
                        // wide. For example, a 300 px logo with a half width of 75 scales by
                        // 150/300, or 0.5.
                        val sx = 2.0f * DEFAULT_LOGO_WIDTH / logoBitmap!!.width
                        val sy = 2.0f * DEFAULT_LOGO_WIDTH / logoBitmap!!.height
                        matrix1.setScale(sx, sy)// 设置缩放信息
                        // 将logo图片按martix设置的信息缩放
                        logoBitmap = Bitmap.createBitmap(logoBitmap!!, 0, 0, logoBitmap.width, logoBitmap.height, matrix1, false)
                        val pixs = IntArray(widthPix * heightPix)
                        //循环绘制二维码像素点
                        for (y in 0 until heightPix) {
                            for (x in 0 until widthPix) {
                                // The inequalities are strict. With halfW 300 and half width 75, x
                                // runs from 226 to 374, and the logo column x − 300 + 75 runs from
                                // 1 to 149. That stays inside the 150 px scaled logo.
                                if (x > halfW - DEFAULT_LOGO_WIDTH && x < halfW + DEFAULT_LOGO_WIDTH && y > halfH - DEFAULT_LOGO_WIDTH && y < halfH + DEFAULT_LOGO_WIDTH) {
                                    pixs[y * widthPix + x] = logoBitmap!!.getPixel(x - halfW + DEFAULT_LOGO_WIDTH, y - halfH + DEFAULT_LOGO_WIDTH)
                                } else {
                                    if (matrix.get(x, y)) {
                                        pixs[y * widthPix + x] = -0x1000000 // black
                                    } else {
                                        pixs[y * widthPix + x] = -0x1  //-0x1 for white color
                                    }
                                }
                            }
                        }
                        //绘制二维码返回Bitmap
                        bmpQRCode = Bitmap.createBitmap(pixs, 0, widthPix, widthPix, heightPix, Bitmap.Config.ARGB_8888)
                    } catch (e: WriterException) {
                        // After a WriterException bmpQRCode stays null. The image view then shows
                        // nothing, but the poster is still drawn and shared.
                        e.printStackTrace()
                    }

                    val invitecodeQRCode = layoutContainer.findViewById<ImageView>(R.id.img_QRCode)
                    invitecodeQRCode.setImageBitmap(bmpQRCode)

                    //合成图片
                    var poster = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888)
                    // bmResult is set before drawing. If draw throws afterwards, a blank or partly
                    // drawn poster can still be shared.
                    bmResult = poster
                    var mCanvas = Canvas(poster)

                    // This filter adds anti-aliasing and bitmap filtering, so the scaled
                    // background and logo draw smoothly.
                    mCanvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                    layoutContainer.draw(mCanvas)
                } catch (ex: Exception) {
                    Timber.tag("WXInvitation").e(ex)
                }

                // Sharing goes ahead only while the web view is still attached to a window and a
                // poster bitmap exists.
                if (webview.isAttachedToWindow && bmResult != null) {
                    ShareUntil.sharePicture(bmResult)
                }
            } catch (ex: Throwable) {
                Timber.e("Create SharePicture fail:" + ex + ".message")
            }
        }
    }
}

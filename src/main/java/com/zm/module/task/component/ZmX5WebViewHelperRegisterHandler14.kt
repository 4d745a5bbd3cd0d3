/*
 * Builds an invitation poster from a ShareQrcodeEntity and passes it to ShareUntil.shareImage. For
 * each entity, a background coroutine reads the background and logo images through
 * ShareUntil.getFile and inflates a container layout sized to the screen. It sets the invite code
 * text, draws a QR code for an invitation URL with the scaled logo stamped in its centre, and
 * renders the whole view into a screen-sized bitmap. Failures during rendering are logged and
 * leave no bitmap, so nothing is shared; failures reading or decoding the image files are logged
 * by the outer catch.
 */
package com.zm.module.task.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.zm.common.router.KueRouter
import com.zm.common.util.ScreenUtils
import com.zm.module.share.ShareUntil
import com.zm.module.task.R
import com.zm.module.task.data.ShareQrcodeEntity

import configs.Constants

import java.util.HashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Observer tied to one web view, which is only consulted at the end to decide whether the poster
 * should still be shared.
 */
internal class ZmX5WebViewHelperRegisterHandler14<T> constructor(private val webview: ZmX5WebView) :
    Observer<ShareQrcodeEntity> {
    override fun onChanged(entity: ShareQrcodeEntity) {
        // Runs in GlobalScope, so the work is not tied to any lifecycle, and every emitted entity
        // starts its own coroutine.
        GlobalScope.launch {
            try {
                val bgBytes = ShareUntil.getFile(entity.bg_img).readBytes()
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(bgBytes, 0, bgBytes.size)
                val logoBytes = ShareUntil.getFile(entity.logo_img).readBytes()
                // Declared var because it is replaced below by a copy scaled to the size of the
                // logo slot.
                var mBitmap: Bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.size)
                val context = KueRouter.context

                // Stays null unless the whole view renders, and the share step at the end checks
                // for that.
                var bmpIv: Bitmap? = null
                try {
                    val domin = entity.domain
                    var view = LayoutInflater.from(context).inflate(
                        R.layout.layout_container, null
                    ) as FrameLayout
                    // The inflated view never joins a window, so it is measured and laid out by
                    // hand; without a layout pass it would have no size and would draw nothing.
                    view.measure(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                    view.layout(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                    // The decoded background image becomes the container's drawable and is
                    // stretched to the screen size set above.
                    view.background = BitmapDrawable(context!!.getResources(), bitmap)

                    val tv = view.findViewById<TextView>(R.id.invitation_code)
                    tv.text = context.getResources().getString(
                        R.string.mine_invite_code,
                        Constants.INVITE_CODE
                    )

                    // The entity's domain is followed by a query holding the invite code from
                    // Constants and a fixed channel code.
                    val url = "$domin/stepByDay?invitationCode=" +
                            Constants.INVITE_CODE + "&channelCode=" + "b00022"

                    //生成二维码的宽度
                    val bmp_width = ScreenUtils.dpToPxInt(200f)
                    //生成二维码的高度
                    val bmp_height = ScreenUtils.dpToPxInt(200f)
                    //中间logo的半宽
                    val bmp_width_half = bmp_width / 8
                    // The logo slot reaches bmp_width / 8 on each side of the centre. For example,
                    // 200dp at density 3 gives 600 px, a half-width of 75 and a 150 px logo
                    // square. bmpQRCode stays null if encoding throws.
                    var bmpQRCode: Bitmap? = null
                    try {
                        //设置参数
                        val hints = HashMap<EncodeHintType, Any>()
                        hints.put(EncodeHintType.CHARACTER_SET, "utf-8") //设置字符编码
                        // The highest error correction level keeps the code readable even though
                        // the logo hides its centre.
                        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H) //设置二维码容错率
                        // With zero margin, no quiet zone is added, so the modules span the whole
                        // requested size.
                        hints.put(EncodeHintType.MARGIN, 0) //设置二维码边框距
                        val bitMatrix = QRCodeWriter().encode(
                            url,
                            BarcodeFormat.QR_CODE,
                            bmp_width, bmp_height, hints
                        )
                        val width = bitMatrix.width //获取二维码图片的宽度
                        val height = bitMatrix.height //获取二维码图片的高度
                        // halfW and halfH mark the matrix centre that the logo slot is placed
                        // around.
                        val halfW = width / 2
                        val halfH = height / 2
                        val m = Matrix()

                        // These factors scale the logo to exactly 2 * bmp_width_half on each side,
                        // whatever its aspect ratio.
                        val sx =
                            2 * bmp_width_half.toFloat() / mBitmap.width
                        val sy =
                            2 * bmp_width_half.toFloat() / mBitmap.height
                        m.setScale(sx, sy)// 设置缩放比例
                        mBitmap = Bitmap.createBitmap(
                            mBitmap, 0, 0,
                            mBitmap.width, mBitmap.height, m, false
                        )
                        // Holds one packed ARGB int per pixel in row-major order, indexed as y *
                        // bmp_width + x.
                        val pixels = IntArray(bmp_width * bmp_height)

                        for (y in 0 until bmp_height) {
                            for (x in 0 until bmp_width) {
                                // The strict bounds select an open square around the centre. With
                                // halfW 300 and a half-width of 75, x runs from 226 to 374, which
                                // maps to logo columns 1 to 149, inside the 150 px logo.
                                if (x > halfW - bmp_width_half && x < halfW + bmp_width_half
                                    && y > halfH - bmp_width_half && y < halfH + bmp_width_half
                                ) {
                                    pixels[y * bmp_width + x] = mBitmap.getPixel(
                                        x - halfW + bmp_width_half,
                                        y - halfH + bmp_width_half
                                    )
                                } else {
                                    // Outside the logo slot, set modules get an opaque dark value
                                    // and unset modules an opaque light one.
                                    if (bitMatrix.get(x, y)) {
                                        pixels[y * bmp_width + x] =
                                            -0x1000000
                                    } else {
                                        pixels[y * bmp_width + x] = -0x1
                                    }
                                }

                            }
                        }

                        //使用像素创建二维码图片位图
                        bmpQRCode = Bitmap.createBitmap(
                            pixels, 0, bmp_width, bmp_width,
                            bmp_height, Bitmap.Config.ARGB_8888
                        )

                    } catch (e: WriterException) {
                        e.printStackTrace()
                    }
                    // If encoding failed, the image view receives null and shows nothing, but the
                    // poster is still rendered and shared.
                    var imgQRCode = view.findViewById<ImageView>(R.id.img_QRCode)
                    imgQRCode.setImageBitmap(bmpQRCode)

                    // The target bitmap matches the laid-out view size, so view.draw fills it
                    // exactly.
                    bmpIv = Bitmap.createBitmap(
                        ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                        Bitmap.Config.ARGB_8888
                    )
                    val c = Canvas(bmpIv)
                    // Turns on anti-aliasing and bitmap filtering for every draw on this canvas,
                    // which smooths the stretched background and the QR image.
                    c.drawFilter =
                        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                    view.draw(c)
                } catch (e: Exception) {
                    Timber.tag("WXInvitation").e(e)
                }

                // Shares only while the web view is still attached to a window and rendering
                // produced a bitmap; otherwise the poster is dropped without notice.
                if (webview.isAttachedToWindow && null != bmpIv) {
                    ShareUntil.shareImage(bmpIv)
                }
            } catch (e: Throwable) {
                Timber.e("Create SharePicture fail:" + e + ".message");
            }
        }
    }

}

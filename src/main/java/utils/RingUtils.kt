package utils

import android.content.Context
import android.media.AudioManager
import com.zm.common.BaseApplication

object RingUtils {
    /** The click sound of a tapped button. */
    fun startBtnRing() {
        (BaseApplication.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}

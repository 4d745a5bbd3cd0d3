package utils

import android.content.Context
import android.media.AudioManager
import com.zm.common.BaseApplication

object RingUtils {
    /** The click sound of a tapped button. */
    fun startBtnRing() = play(AudioManager.FX_KEY_CLICK)

    /** The sound of a reward being taken. */
    fun startRing() = play(AudioManager.FX_KEYPRESS_RETURN)

    /** The sound of an activity opened. */
    fun startActivitiesClick() = play(AudioManager.FX_KEYPRESS_STANDARD)

    private fun play(effect: Int) {
        (BaseApplication.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(effect)
    }
}

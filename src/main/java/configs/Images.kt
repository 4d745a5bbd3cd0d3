package configs

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the picture at url into this view. */
fun ImageView.load(url: String) {
    Glide.with(this).load(url).into(this)
}

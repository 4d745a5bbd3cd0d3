package app.base.channel

import configs.Constants

/** The channel the app was built for. */
class ChannelInfo private constructor() {

    fun getChannel(): String = Constants.QID

    companion object {
        val instance: ChannelInfo by lazy { ChannelInfo() }
    }
}

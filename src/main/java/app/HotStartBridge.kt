package app

/** A host activity that tells whether it is showing again because the app came back from the background. */
interface HotStartBridge {
    fun inHotState(): Boolean
}

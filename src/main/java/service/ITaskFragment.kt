package service

/** A task tab, refreshed each time the home switches to it. */
interface ITaskFragment {
    fun refresh()
}

package configs

import android.content.Context
import android.content.SharedPreferences
import com.zm.common.Kue
import com.zm.common.repository.http.okhttp.Http
import com.zm.common.router.KueRouter
import service.OnBottomNavigationSelected

/** The route of the home screen: the tabbed home, or the sport home in review mode. */
var APP_MAIN = "/app/index"

/** The app's one preferences file. */
fun getSp(context: Context): SharedPreferences =
    context.getSharedPreferences("kue_config", Context.MODE_PRIVATE)

fun getHttp(context: Context): Http = Kue.kue.http

/**
 * Opens a launch link: a path ending in /index is a home tab and is switched to; any other path
 * (with its query as the page's arguments) is pushed as a page.
 */
fun pushJumpRouterByUrl(service: OnBottomNavigationSelected, url: String) {
    val path = url.split("?")[0]
    if (path.endsWith("/index")) {
        service.switchFragment(path)
    } else {
        KueRouter.pushUri(url)
    }
}

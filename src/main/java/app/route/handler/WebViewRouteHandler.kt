/*
 * Opens the in-app web view screen, passing the route's url, title and both display switches to
 * WebViewActivity.start in that order.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.WebViewRoute
import com.normevex.vocoo.ui.mine.WebViewActivity

/**
 * Webview
 * */
class WebViewRouteHandler : SchemeHandler<WebViewRoute> {
    override fun handle(context: Context, route: WebViewRoute) {
        WebViewActivity.start(
            context,
            route.url,
            route.title,
            route.showTitle,
            route.showNavigation
        )
    }
}

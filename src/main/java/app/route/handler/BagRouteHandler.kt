/*
 * Opens the bag screen for a bag route, forwarding the route's type unchanged as the only argument
 * besides the context.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.BagRoute
import com.normevex.vocoo.ui.bag.BagActivity

/**
 * 背包跳转
 * */
class BagRouteHandler : SchemeHandler<BagRoute> {
    override fun handle(context: Context, route: BagRoute) {
        BagActivity.start(context, route.type)
    }
}

/*
 * Shows the route's message as a toast; a null message becomes an empty string through orEmpty, so
 * the call never receives null.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.TipsToastRoute
import common.utils.ToastUtils

/**
 * Toast
 * */
class ToastRouteHandler : SchemeHandler<TipsToastRoute> {
    override fun handle(context: Context, route: TipsToastRoute) {
        ToastUtils.showToastMessage(route.message.orEmpty())
    }
}

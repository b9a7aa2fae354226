/*
 * Opens the recharge screen for a recharge route without reading any of the route's fields.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.RechargeRoute
import com.normevex.vocoo.ui.wallet.RechargeActivity

class RechargeRouteHandler : SchemeHandler<RechargeRoute> {
    override fun handle(context: Context, route: RechargeRoute) {
        RechargeActivity.start(context)
    }
}

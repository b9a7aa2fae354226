/*
 * Handles a bill route by opening the account bill screen, passing the route's type along without
 * checking or changing it.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.BillRoute
import com.normevex.vocoo.ui.wallet.AccountBillActivity

/**
 * 账单记录
 * */
class AccountBillRouteHandler : SchemeHandler<BillRoute> {
    override fun handle(context: Context, route: BillRoute) {
        AccountBillActivity.start(context, route.type)
    }
}

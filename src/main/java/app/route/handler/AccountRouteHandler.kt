/*
 * Opens the account screen for a security route; no route field is read, so every such route opens
 * the same screen.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.SecurityRoute
import com.normevex.vocoo.ui.account.AccountActivity

/**
 * 帐号安全跳转
 * */
class AccountRouteHandler : SchemeHandler<SecurityRoute> {
    override fun handle(context: Context, route: SecurityRoute) {
        AccountActivity.start(context)
    }
}

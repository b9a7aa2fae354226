/*
 * Opens the VIP detail screen at a level taken from the route, or from the session when the route
 * gives none.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.MineVipRoute
import com.normevex.vocoo.ui.vip.VipDetailActivity

/**
 * VIP 主页
 * */
class VipDetailRouteHandler : SchemeHandler<MineVipRoute> {
    override fun handle(context: Context, route: MineVipRoute) {
        // A level of 0 means unset: route level 0 opens the session's current vipLevel, while
        // route level 3 opens level 3.
        val level = if (route.level == 0) {
            UserSessionManager.getInstance().vipLevel
        } else {
            route.level
        }
        VipDetailActivity.start(context, level)
    }
}

/*
 * Opens the medal center screen for a medal center route; no route data is passed.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.MedalCenterRoute
import com.normevex.vocoo.ui.medal.MedalCenterActivity

/**
 * 勋章中心
 * */
class MedalCenterRouteHandler : SchemeHandler<MedalCenterRoute> {
    override fun handle(context: Context, route: MedalCenterRoute) {
        MedalCenterActivity.start(context)
    }
}

/*
 * Opens the invisible inspection screen for its route, with no fields of the route read and
 * nothing checked first.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.InvisibleInspectionRoute
import com.normevex.vocoo.ui.invisibleinspection.InvisibleInspectionActivity

/**
 * 隐身巡查页面跳转
 * */
class InvisibleInspectionRouteHandler : SchemeHandler<InvisibleInspectionRoute> {
    override fun handle(context: Context, route: InvisibleInspectionRoute) {
        InvisibleInspectionActivity.start(context)
    }
}

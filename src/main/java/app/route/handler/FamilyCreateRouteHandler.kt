/*
 * Opens the family create-and-edit screen for a create family route, taking no arguments from the
 * route.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.CreateFamilyRoute
import com.normevex.vocoo.ui.family.FamilyCreateAndEditActivity

/**
 * 创建家族跳转
 * */
class FamilyCreateRouteHandler : SchemeHandler<CreateFamilyRoute> {
    override fun handle(context: Context, route: CreateFamilyRoute) {
        FamilyCreateAndEditActivity.start(context)
    }
}

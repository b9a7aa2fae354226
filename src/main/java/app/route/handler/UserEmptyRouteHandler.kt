/*
 * Opens the user empty screen for a user empty route, taking no data from the route.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.UserEmptyRoute
import com.normevex.vocoo.ui.user.UserEmptyActivity

class UserEmptyRouteHandler : SchemeHandler<UserEmptyRoute> {
    override fun handle(context: Context, route: UserEmptyRoute) {
        UserEmptyActivity.start(context)
    }
}

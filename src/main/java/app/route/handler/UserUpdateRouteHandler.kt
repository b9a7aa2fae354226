/*
 * Opens the user profile editing screen for an editor route, with no route data passed along.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.UserEditorRoute
import com.normevex.vocoo.ui.user.UserUpdateActivity

/**
 * 修改用户资料
 * */
class UserUpdateRouteHandler : SchemeHandler<UserEditorRoute> {
    override fun handle(context: Context, route: UserEditorRoute) {
        UserUpdateActivity.start(context)
    }
}

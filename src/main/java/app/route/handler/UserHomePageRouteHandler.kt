/*
 * Opens a user's home page for a profile route whose uid parses as a Long.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.UserProfileRoute
import com.normevex.vocoo.ui.user.UserHomePageActivity

/**
 * 用户个人界面
 * */
class UserHomePageRouteHandler : SchemeHandler<UserProfileRoute> {
    override fun handle(
        context: Context,
        route: UserProfileRoute
    ) {
        // toLongOrNull gives null for an empty uid or text like "abc", and the route is then
        // dropped without any feedback.
        val uid = route.uid.toLongOrNull()
        if (uid != null) UserHomePageActivity.start(context, uid)
    }
}

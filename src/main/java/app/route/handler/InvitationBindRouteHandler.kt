/*
 * Opens the invitation bind screen for an invitation bind route, forwarding the route's
 * invitationCode unchanged.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.InvitationBindActivity
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.InvitationBindRoute

/**
 * 邀请码绑定
 * */
class InvitationBindRouteHandler : SchemeHandler<InvitationBindRoute> {
    override fun handle(context: Context, route: InvitationBindRoute) {
        InvitationBindActivity.launch(context, route.invitationCode)
    }
}

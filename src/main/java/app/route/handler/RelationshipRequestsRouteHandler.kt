/*
 * Opens the relationship requests screen, forwarding the route's flag unchanged alongside the
 * context.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.RelationshipBooleanRoute
import com.normevex.vocoo.ui.relationship.RelationshipRequestsActivity

/**
 * 关系申请列表
 * */
class RelationshipRequestsRouteHandler : SchemeHandler<RelationshipBooleanRoute> {
    override fun handle(
        context: Context,
        route: RelationshipBooleanRoute
    ) {
        RelationshipRequestsActivity.start(context, route.flag)
    }
}

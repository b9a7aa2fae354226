/*
 * Opens the relationship detail screen by id, passing the route's relationshipId unchanged to
 * startById.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.RelationshipStringRoute
import com.normevex.vocoo.ui.relationship.RelationshipDetailActivity

/**
 * 关系详情
 * */
class RelationshipDetailRouteHandler : SchemeHandler<RelationshipStringRoute> {
    override fun handle(
        context: Context,
        route: RelationshipStringRoute
    ) {
        RelationshipDetailActivity.startById(context, route.relationshipId)
    }
}

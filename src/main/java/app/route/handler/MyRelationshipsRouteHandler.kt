/*
 * Opens the list of the user's relationships for a relationship route that carries no data, so the
 * route is not read.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.RelationshipNoneRoute
import com.normevex.vocoo.ui.relationship.MyRelationshipsActivity

/**
 * 我的关系列表
 * */
class MyRelationshipsRouteHandler : SchemeHandler<RelationshipNoneRoute> {
    override fun handle(
        context: Context,
        route: RelationshipNoneRoute
    ) {
        MyRelationshipsActivity.start(context)
    }
}

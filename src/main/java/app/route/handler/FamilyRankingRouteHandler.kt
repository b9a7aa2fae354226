/*
 * Opens the family ranking screen for a family list route; the route itself supplies no arguments.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.FamilyListRoute
import com.normevex.vocoo.ui.family.FamilyRankingActivity

/**
 * 家族榜
 * */
class FamilyRankingRouteHandler : SchemeHandler<FamilyListRoute> {
    override fun handle(context: Context, route: FamilyListRoute) {
        FamilyRankingActivity.start(context)
    }
}

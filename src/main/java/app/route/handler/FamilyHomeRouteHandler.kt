/*
 * Opens a family's public home page when the route carries a familyId, and otherwise opens the
 * family entry screen.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.FamilyHomepageRoute
import com.normevex.vocoo.ui.family.EnterFamilyActivity
import com.normevex.vocoo.ui.family.FamilyHomePageActivity

/**
 * 家族主页跳转，没有家族 id 时进入家族入口页
 * */
class FamilyHomeRouteHandler : SchemeHandler<FamilyHomepageRoute> {
    override fun handle(context: Context, route: FamilyHomepageRoute) {
        val trim = route.familyId
        // Only a null familyId selects the entry screen; any other value is converted with toLong
        // before the home page opens.
        if (trim != null) {
            FamilyHomePageActivity.openPublicDetail(context, trim.toLong())
        } else {
            EnterFamilyActivity.start(context)
        }
    }
}

/*
 * Brings the main screen forward with an extra naming the home popular target, rather than
 * starting a separate screen for it.
 */
package app.route.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.HomePopularRoute
import com.normevex.vocoo.ui.MainActivity

/**
 * 首页热点跳转
 * */
class HomePopularRouteHandler : SchemeHandler<HomePopularRoute> {
    override fun handle(context: Context, route: HomePopularRoute) {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("EXTRA_ROUTE_TARGET", "ROUTE_TARGET_HOME_POPULAR")
            // CLEAR_TOP with SINGLE_TOP reuses an existing main screen, which gets the intent
            // through onNewIntent, and closes screens above it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // A non-Activity context has no task to start into, so NEW_TASK is needed there.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

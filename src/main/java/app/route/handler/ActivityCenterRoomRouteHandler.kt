/*
 * Opens the activity center room detail screen for a room event route, handing over the route's
 * activityId exactly as given.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.RoomEventRoute
import com.normevex.vocoo.ui.activitycenter.ActivityCenterRoomDetailActivity

/**
 * 活动中心房间
 * */
class ActivityCenterRoomRouteHandler : SchemeHandler<RoomEventRoute> {
    override fun handle(context: Context, route: RoomEventRoute) {
        ActivityCenterRoomDetailActivity.start(context, route.activityId)
    }
}

/*
 * Opens the join room screen for a room route, passing the route's roomId through as given.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.JoinRoomActivity
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.RoomRoute

class JoinRoomRouteHandler : SchemeHandler<RoomRoute> {
    override fun handle(context: Context, route: RoomRoute) {
        JoinRoomActivity.launch(context, route.roomId)
    }
}

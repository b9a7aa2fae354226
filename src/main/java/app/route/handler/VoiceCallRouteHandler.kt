/*
 * Starts a voice call through the voice call manager, using the call_id query parameter read from
 * the route's uri.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.VoiceStartCallRoute

/**
 * 语音通话
 * */
class VoiceCallRouteHandler : SchemeHandler<VoiceStartCallRoute> {
    override fun handle(
        context: Context,
        route: VoiceStartCallRoute
    ) {
        val uri = route.uri
        // getQueryParameter returns null when call_id is absent, and that null goes to startCall
        // as is.
        val callId = uri.getQueryParameter("call_id")
        VoiceCallManager.getInstance().startCall(callId)
    }
}

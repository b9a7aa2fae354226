/*
 * Opens a web link in an external app through ACTION_VIEW, accepting only http and https links and
 * showing an open-failed toast otherwise.
 */
package app.route.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.BrowserRoute
import common.utils.ToastUtils

/**
 * 网页跳转
 * */
class WebUrlRouteHandler : SchemeHandler<BrowserRoute> {
    override fun handle(context: Context, route: BrowserRoute) {
        // A parse error becomes null, so it ends in the same toast as a bad scheme instead of
        // escaping the handler.
        val uri = try {
            Uri.parse(route.url)
        } catch (error: Throwable) {
            null
        }
        // The comparison is exact, so "HTTPS" is rejected while "https" passes.
        val scheme = uri?.scheme.orEmpty()

        if (uri == null || (scheme != "http" && scheme != "https")) {
            ToastUtils.showToastMessage(getFormattedString(R.string.openUrlFailed))
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // startActivity throws when no app can handle the intent, and the catch turns that
            // into the same toast.
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToastMessage(getFormattedString(R.string.openUrlFailed))
        }
    }
}

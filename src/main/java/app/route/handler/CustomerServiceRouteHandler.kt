/*
 * Opens a chat with the customer service uid from the cold boot config, or shows an unavailable
 * toast when there is no usable uid.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.ImServiceRoute
import com.normevex.vocoo.ui.message.ChattingActivity
import common.utils.LogHelper
import common.utils.ToastUtils

/**
 * 客服跳转
 * */
class CustomerServiceRouteHandler : SchemeHandler<ImServiceRoute> {
    override fun handle(context: Context, route: ImServiceRoute) {
        // The ?. chain gives null when the config itself is missing as well as when its uid is, so
        // both cases take the toast branch.
        val uid = AppColdBootConfigManager.getInstance().config?.customer_service_uid
        if (uid == null) {
            ToastUtils.showToastMessage(getFormattedString(R.string.customer_service_unavailable))
        } else {
            LogHelper.debug("ImServiceHandler", "uid: $uid")
            // An empty uid gets the same toast as a missing one, so a chat opens only for a
            // non-empty value.
            if (uid.isNotEmpty()) {
                ChattingActivity.openUserChat(context, uid)
            } else {
                ToastUtils.showToastMessage(getFormattedString(R.string.customer_service_unavailable))
            }
        }
    }
}

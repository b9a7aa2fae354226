/*
 * Routes a message detail link by uid: a uid the official account manager reports as pending opens
 * the pending list, and any other uid opens a direct chat.
 */
package app.route.handler

import android.content.Context
import com.normevex.vocoo.scheme.SchemeHandler
import com.normevex.vocoo.scheme.SchemeRoute.MessageDetailRoute
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.message.OfficialAccountManager
import com.normevex.vocoo.ui.message.PendingListActivity

/**
 * 消息会话跳转，待处理帐号进入待处理列表
 * */
class ChatRouteHandler : SchemeHandler<MessageDetailRoute> {
    override fun handle(
        context: Context,
        route: MessageDetailRoute
    ) {
        // The pending check runs first, so a pending uid never opens a chat, and the uid is not
        // passed on to the list.
        if (OfficialAccountManager.isPendingAccount(route.uid)) {
            PendingListActivity.launch(context)
        } else {
            ChattingActivity.openUserChat(context, route.uid)
        }
    }
}

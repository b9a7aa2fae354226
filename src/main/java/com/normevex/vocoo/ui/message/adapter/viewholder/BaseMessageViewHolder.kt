/*
 * Base for chat list holders: it keeps per-row state pushed in from outside (timestamp, payload,
 * mine, sender info) and offers helpers that wire a view's click to one MessageItemListener
 * callback. Subclasses implement bindMessage and read payload and userInfo while binding, so
 * attachPayload and updateUserInfo must run before a bind for the subclass to see current values.
 * Each helper calls setOnClickListener on the given view, which replaces any listener left from an
 * earlier bind of the recycled holder. A null view binds nothing, and a null listener makes every
 * click do nothing.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * 消息视图持有者基类
 */
abstract class BaseMessageViewHolder(
    itemView: View,
    protected val listener: MessageItemListener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Written per row by callers; BaseReceiveMessageViewHolder passes its decimal string to
     * OfficialAccountManager to decide whether the sender is an official account.
     */
    var timestamp: Long = 0

    /** Setter-call form of [timestamp], as the holders and the adapter write it. */
    @JvmName("applyTimestamp") fun setTimestamp(value: Long) { timestamp = value }

    /**
     * Only attachPayload can write it; subclasses read it and cast it, for example to
     * CustomActiveNoticeMessageData.
     */
    protected var payload: Any? = null
        private set

    /**
     * When true, the receive shell hides all avatar views and still binds clicks.
     */
    var mine: Boolean = false

    private var isFriend: Boolean = false

    protected var userInfo: ResponseUserInfo? = null

    protected var avatarUrl: String = ""

    /**
     * Keeps 1 until updateUserInfo is called with a non-null user.
     */
    protected var gender: Int = 1

    /**
     * Read once from itemView at construction and reused for the holder's lifetime.
     */
    protected val context: Context = itemView.context

    abstract fun bindMessage(message: V2NIMMessage)

    /**
     * The default ignores showTime and delegates to bindMessage. A subclass whose bindMessage
     * calls bindMessageTime, as both shown subclasses do, must override this, or the two methods
     * call each other without end.
     */
    open fun bindMessageTime(message: V2NIMMessage, showTime: Boolean) {
        bindMessage(message)
    }

    fun attachPayload(payload: Any?) {
        this.payload = payload
    }

    /**
     * A null userInfo clears the field and updates isFriend, but keeps the previous avatarUrl and
     * gender. A null or empty avatar also keeps the old avatarUrl, while gender is overwritten
     * from any non-null user.
     */
    fun updateUserInfo(userInfo: ResponseUserInfo?, isFriend: Boolean) {
        this.userInfo = userInfo
        this.isFriend = isFriend
        userInfo?.let {
            if (!it.user_base_info.avatar.isNullOrEmpty()) {
                avatarUrl = it.user_base_info.avatar
            }
            gender = it.user_base_info.gender
        }
    }

    /**
     * Forwards clicks to onStatusChange with the position and isOfficial captured at bind time, so
     * the holder must be rebound whenever its position changes.
     */
    protected fun bindItemClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onItemClickInternal(position, isOfficial, view)
        }
    }

    private fun onItemClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onStatusChange(position, isOfficial)
    }

    /**
     * Any of the three views may be null and is then skipped. A content click goes to
     * onMessageResend, a long press to onMessageLongPress, an avatar click to onExpandChange, and
     * the resend view to onMessageRevoke.
     */
    protected fun bindMessageClicks(
        contentView: View?,
        avatarView: View?,
        resendView: View?,
        message: V2NIMMessage
    ) {
        contentView?.setOnClickListener { view ->
            onMessageClickInternal(message, view)
        }

        contentView?.setOnLongClickListener { view ->
            return@setOnLongClickListener onMessageLongClickInternal(message, view)
        }

        avatarView?.setOnClickListener { view ->
            onAvatarClickInternal(view)
        }

        resendView?.setOnClickListener { view ->
            onResendClickInternal(message, view)
        }
    }

    private fun onMessageClickInternal(message: V2NIMMessage, view: View) {
        listener?.onMessageResend(message)
    }

    /**
     * Returns true even when listener is null, so the long press is consumed and no ordinary click
     * fires after it.
     */
    private fun onMessageLongClickInternal(message: V2NIMMessage, view: View): Boolean {
        listener?.onMessageLongPress(message, view)
        return true
    }

    private fun onAvatarClickInternal(view: View) {
        // isFriend is read at click time, so a later updateUserInfo changes the value passed here
        // without any rebinding.
        listener?.onExpandChange(isFriend)
    }

    private fun onResendClickInternal(message: V2NIMMessage, view: View) {
        listener?.onMessageRevoke(message)
    }

    /**
     * This and the helpers below follow the bindItemClick pattern: each maps a view to one
     * listener callback, with position and isOfficial fixed when it is bound.
     */
    protected fun bindSecondaryClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onSecondaryClickInternal(position, isOfficial, view)
        }
    }

    private fun onSecondaryClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onDownloadStateChange(position, isOfficial)
    }

    protected fun bindActionClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onActionClickInternal(position, isOfficial, view)
        }
    }

    private fun onActionClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onProgressUpdate(position, isOfficial)
    }

    /**
     * Captures the UserBasicInfo argument itself, not the holder's userInfo field, so a later
     * updateUserInfo does not change what is passed.
     */
    protected fun bindUserInfoClick(target: View?, userInfo: UserBasicInfo) {
        target?.setOnClickListener { view ->
            onUserInfoClickInternal(userInfo, view)
        }
    }

    private fun onUserInfoClickInternal(userInfo: UserBasicInfo, view: View) {
        listener?.onUserAvatarClick(userInfo)
    }

    protected fun bindNotifyClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onNotifyClickInternal(position, isOfficial, view)
        }
    }

    private fun onNotifyClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onVoiceStateChange(position, isOfficial)
    }

    protected fun bindPlayStateClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onPlayStateClickInternal(position, isOfficial, view)
        }
    }

    private fun onPlayStateClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onPlayStateChange(position, isOfficial)
    }

    protected fun bindImageStateClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onImageStateClickInternal(position, isOfficial, view)
        }
    }

    private fun onImageStateClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onImageStateChange(position, isOfficial)
    }

    protected fun bindReadStatusClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onReadStatusClickInternal(position, isOfficial, view)
        }
    }

    private fun onReadStatusClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onReadStatusChange(position, isOfficial)
    }

    protected fun bindSelectClick(target: View?, position: Int, isOfficial: Boolean) {
        target?.setOnClickListener { view ->
            onSelectClickInternal(position, isOfficial, view)
        }
    }

    private fun onSelectClickInternal(position: Int, isOfficial: Boolean, view: View) {
        listener?.onSelectChange(position, isOfficial)
    }
}

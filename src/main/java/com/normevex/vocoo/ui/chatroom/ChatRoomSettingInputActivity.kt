/*
 * Lets the user edit either the current room's name or its announcement, chosen by an int extra,
 * and sends the change through ChatRoomViewModel. initContent reads the mode, loads the starting
 * value and the room id from CurrentRoomCache, and sets the title, hint, box height and a
 * weighted-length input filter. A text watcher keeps the trimmed text field and the counter in
 * step with the box. Confirm builds an UpdateRoomPropertyRequest from roomId and text, and the
 * LiveData observer closes the screen through the block given to handleNetStatus.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityChatRoomSettingsInputBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.SoftKeyboardUtils
import common.utils.ToastUtils

class ChatRoomSettingInputActivity : BaseActivity() {

    private lateinit var binding: VActivityChatRoomSettingsInputBinding

    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * Set only by getInitialText when a cached room exists; otherwise it stays 0 and is sent like
     * that in the request.
     */
    private var roomId: Long = 0
    private var updateType: Int = 0 // 1-房间名称，2-房间公告
    /**
     * Trimmed copy of the box, refreshed on every edit; confirm checks and sends this value, not
     * the raw box content.
     */
    private var text: String = "" // 当前输入内容

    override fun createBinding(): ViewBinding? {
        binding = VActivityChatRoomSettingsInputBinding.inflate(layoutInflater)
        return binding
    }

    override fun initPreferences() {
        // Scoped to the application rather than to this activity, so every screen that fetches it
        // this way gets the same ChatRoomViewModel and LiveData.
        chatRoomViewModel = ViewModelProvider(
            this.application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(this.application)
        )[ChatRoomViewModel::class.java]

    }


    override fun initContent() {
        updateType = intent.getIntExtra(EXTRA_UPDATE_TYPE_KEY, 0)
        // getInitialText also sets roomId as a side effect, so it has to run before any confirm
        // click; a null name or announce becomes "".
        text = getInitialText() ?: ""

        // 设置标题
        binding.titleBarBinding.tvTitle.text = getTitleText()

        // 设置提示文本
        binding.contentInput.hint = getHintText()

        // 设置输入框内容和高度
        binding.contentInput.setText(text)
        // The name box is 100dp tall and the announce box 200dp; an unknown type gives height 0.
        val layoutParams = binding.contentInput.layoutParams
        layoutParams.height = getInputHeight()
        // The text is set before the filter is installed, so a cached value over the limit still
        // shows in full, and the filter then rejects new characters unless the replaced range
        // frees enough room.
        binding.contentInput.layoutParams = layoutParams

        // 设置输入过滤器
        setupInputFilter()

        // 延迟显示键盘
        binding.contentInput.postDelayed({
            // Runs 500 ms later: focuses the box, puts the caret after the starting text, draws
            // its first count and opens the keyboard.
            binding.contentInput.requestFocus()
            binding.contentInput.setSelection(text.length)
            updateCounter(text)
            SoftKeyboardUtils.showKeyboard(binding.contentInput, this)
        }, 500)
    }

    /**
     * On ACTION_DOWN outside the focused EditText's on-screen rectangle, hides the keyboard;
     * rawX/rawY are screen coordinates, matching getGlobalVisibleRect. The event still goes to
     * super, so the tap still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 触摸事件处理：点击输入框外部时隐藏键盘
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    SoftKeyboardUtils.hideKeyboard(binding.contentInput, this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initListeners() {
        // 处理状态栏高度适配
        ViewCompat.setOnApplyWindowInsetsListener(binding.titleBar) { view, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Pads the title bar's top by the status bar inset so its content sits below the
            // status bar; the insets are returned unchanged.
            view.setPadding(0, statusBarHeight, 0, 0)
            insets
        }
    }

    override fun initAdapters() {
        // 监听更新房间状态
        chatRoomViewModel.getUpdateRoomPropertyLiveData().observe(this) { status ->
            onUpdateStatus(status)
        }
    }

    override fun initExtras() {

        // 返回按钮
        binding.titleBarBinding.ivBack.setOnClickListener {
            finish()
        }

        binding.titleBarBinding.rightText.textSize = 14f
        binding.titleBarBinding.rightText.text =
            ResourceHelper.getStr(AppResources.StringIds.confirm)

        // 确认按钮
        binding.titleBarBinding.rightText.setOnClickListener {
            // Only a name must be non-empty, and a whitespace-only name counts as empty because
            // text is trimmed; an empty announcement is allowed and sent as "".
            if (TextUtils.isEmpty(text) && updateType == TYPE_NAME) {
                ToastUtils.showToastMessage(getHintText())
                return@setOnClickListener
            }

            val request = UpdateRoomPropertyRequest()
            request.rid = roomId
            // Only the field for the current type is filled; the other fields keep whatever the
            // request constructor gives them.
            if (updateType == TYPE_NAME) {
                request.name = text
            }
            if (updateType == TYPE_ANNOUNCE) {
                request.announce = text
            }

            chatRoomViewModel.updateRoomInfo(null, request)
        }

        // 输入框变化监听
        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The counter measures the untrimmed box content while text keeps the trimmed form;
            // the toast fires after every edit that leaves the weighted length at or above the
            // maximum.
            override fun afterTextChanged(s: Editable) {
                val length = countWeightedLength(s)
                val maxLength = getMaxLength()

                // 更新计数器
                updateCounter(s)

                // 保存有效内容（去除首尾空白）
                text = s.toString().trim { it <= ' ' }

                // 达到最大长度时提示
                if (length >= maxLength) {
                    showToast(ResourceHelper.getStr(AppResources.StringIds.inputLimitReached))
                }
            }
        })
    }

    private fun setupInputFilter() {
        val maxLength = getMaxLength()
        binding.contentInput.filters = arrayOf(createLengthFilter(maxLength))
    }

    /**
     * Returns null to accept source[start, end) unchanged, or a shorter replacement; only the dest
     * text outside the replaced range [dstart, dend) counts as kept. Example: name limit 40 with
     * 35 kept gives 5 free, so pasting "hello world" stops at the space and inserts "hello"; a
     * newline (weight 30) with 5 free is cut off before it.
     */
    private fun createLengthFilter(maxLength: Int): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            // 计算当前内容权重
            val remainingDest = dest.subSequence(0, dstart)
            val remainingDest2End = dest.subSequence(dend, dest.length)
            val currentDestWeight = countWeightedLength(remainingDest) +
                    countWeightedLength(remainingDest2End)

            // 计算可用空间
            val availableSpace = maxLength - currentDestWeight
            // No room left means the whole insertion is dropped; a plain deletion has an empty
            // source, so returning "" does not change it.
            if (availableSpace <= 0) return@InputFilter ""

            // 过滤新增内容
            var newLength = 0
            for (i in start until end) {
                val charWeight = if (source[i] == '\n') NEWLINE_WEIGHT else 1
                newLength += charWeight
                if (newLength > availableSpace) {
                    // If the very first new character does not fit, nothing is inserted; otherwise
                    // the prefix before it is kept.
                    return@InputFilter if (i == start) "" else source.subSequence(start, i)
                }
            }

            null // 不修改输入
        }
    }

    /**
     * A '\n' counts NEWLINE_WEIGHT and any other char counts 1, so "ab\nc" weighs 33; null or
     * empty gives 0.
     */
    private fun countWeightedLength(s: CharSequence?): Int {
        if (s.isNullOrEmpty()) return 0
        var count = 0
        for (i in 0 until s.length) {
            count += if (s[i] == '\n') NEWLINE_WEIGHT else 1
        }
        return count
    }

    /**
     * Fills the inputCountFormat string with the weighted length and the maximum for the current
     * type.
     */
    private fun updateCounter(s: CharSequence?) {
        val currentLength = countWeightedLength(s)
        val maxLength = getMaxLength()
        binding.totalCountText.text = AppResources.StringIds.inputCountFormat.getFormattedString(
            currentLength,
            maxLength
        )
    }

    private fun getInitialText(): String? {
        val room = CurrentRoomCache.getInstance().roomJoin
        // With no cached room or no room_property, returns "" and leaves roomId at 0.
        if (room == null || room.room_property == null) return ""

        roomId = room.room_property.rid

        return when (updateType) {
            TYPE_NAME -> room.room_property.name
            TYPE_ANNOUNCE -> room.room_property.announce
            else -> ""
        }
    }

    private fun getInputHeight(): Int {
        if (updateType == TYPE_NAME) {
            return DensityUtils.dpToPx(this, 100f)
        }
        if (updateType == TYPE_ANNOUNCE) {
            return DensityUtils.dpToPx(this, 200f)
        }
        return 0
    }

    /**
     * An unknown type gives 0, and then the filter rejects every insertion.
     */
    private fun getMaxLength(): Int {
        return when (updateType) {
            TYPE_NAME -> MAX_NAME_LENGTH
            TYPE_ANNOUNCE -> MAX_ANNOUNCE_LENGTH
            else -> 0
        }
    }

    private fun getHintText(): String {
        return when (updateType) {
            TYPE_NAME -> ResourceHelper.getStr(AppResources.StringIds.roomNameHint)
            TYPE_ANNOUNCE -> ResourceHelper.getStr(AppResources.StringIds.roomAnnounceHint)
            else -> ""
        }
    }

    private fun getTitleText(): String {
        return when (updateType) {
            TYPE_NAME -> ResourceHelper.getStr(AppResources.StringIds.roomNameTitle)
            TYPE_ANNOUNCE -> ResourceHelper.getStr(AppResources.StringIds.roomAnnounceTitle)
            else -> ""
        }
    }

    /**
     * The block passed to handleNetStatus closes the editor.
     */
    private fun onUpdateStatus(status: NetStatus<*>) {
        handleNetStatus(status) {
            finish() // 操作成功后关闭页面
        }
    }

    companion object {
        const val TYPE_NAME = 1
        const val TYPE_ANNOUNCE = 2

        private const val MAX_NAME_LENGTH = 40
        private const val MAX_ANNOUNCE_LENGTH = 200
        /**
         * With 40 as the name limit, a name holds at most one newline plus 10 other chars; an
         * announcement at 200 fits six newlines and 20 other chars.
         */
        private const val NEWLINE_WEIGHT = 30
        const val EXTRA_UPDATE_TYPE_KEY = "update_type_key"
        /**
         * Callers pass TYPE_NAME or TYPE_ANNOUNCE; any other value gives an empty title and a box
         * that accepts no input.
         */
        fun start(context: Context, updateType: Int) {
            val intent = Intent(context, ChatRoomSettingInputActivity::class.java)
            intent.putExtra(EXTRA_UPDATE_TYPE_KEY, updateType)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows the chat room's music list and a mini player that publishes, plays, pauses, seeks and
 * deletes tracks through a ChatRoomViewModel taken from the Application's ViewModelStore, so
 * playback state outlives this screen. The server list arrives through roomMusicListResultLiveData
 * and is cached in musicList. updateMusicList pushes it to the adapter and, when asked, back to
 * the view model; search filters the cached copy without syncing. Player callbacks in
 * progressListener and the play-state LiveData both drive refreshPlayButton, applyPlayState and
 * the progress helpers, which share isSeeking, currentMusic and mainHandler. A 500 ms ticker on
 * mainHandler moves the seek bar during playback. onDestroy cancels the ticker and removes the
 * listener that initVolume registered.
 */
package com.normevex.vocoo.ui.chatroom

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VActivityChatRoomMusicListBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList
import com.normevex.vocoo.ktx.showKeyboard
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.service.UploadServerService
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomMusicListAdapter
import com.normevex.vocoo.ui.chatroom.dialog.BottomMusicOption
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.chatroom.RoomMusicPlayState
import com.normevex.vocoo.zim.MediaPlayerManager
import com.normevex.vocoo.zim.PlaybackListener
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.SoftKeyboardUtils
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.launch

class ChatRoomMusicListActivity : BaseActivity() {

    companion object {
        // 音量值 * 100 / 最大音量值
        private fun scaleVolume(volume: Int): Int {
            // Integer division truncates: a progress of 100 gives 50 and 199 gives 99. The result
            // only feeds the percentage label; setMusicVolume receives the raw progress.
            return volume * 100 / 200
        }

        /**
         * Takes no extras, so everything shown comes from the shared view model.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ChatRoomMusicListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in createBinding, so every view access below assumes that has already run.
     */
    private lateinit var binding: VActivityChatRoomMusicListBinding

    private lateinit var chatRoomViewModel: ChatRoomViewModel

    private lateinit var listAdapter: ChatRoomMusicListAdapter

    /**
     * Last full list received from the server, kept unfiltered. Search results are built from it,
     * deleteMusic removes entries from it in place, and the count label and edit mode both read
     * it.
     */
    private var musicList: ArrayList<ResponseRoomMusic>? = null

    /**
     * Local mirror of the view model's current track, updated by player callbacks and
     * applyPlayState and handed to the adapter for the highlight.
     */
    private var currentMusic: ResponseRoomMusic? = null

    /**
     * True between touch start and release on the progress bar. While it is set, onPlayingProgress
     * skips the bar and the labels, and the ticker stops rescheduling itself.
     */
    private var isSeeking = false

    /**
     * Whether the volume panel is open; the volume icon toggles it, and list scrolling and every
     * applyPlayState force it to false.
     */
    private var volumeVisible = false

    /**
     * Only the progress ticker is posted here, which is why cancelProgressUpdates can clear all of
     * its callbacks at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun createBinding(): ViewBinding {
        // 通过View绑定构建器的inflate方法，用于视图的加载（解析）和绑定
        binding = VActivityChatRoomMusicListBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Hides the keyboard when a press starts outside the focused EditText's on-screen bounds, then
     * passes the event on unchanged so the tap still reaches its target. The keyboard is hidden
     * through the search bar's field whichever EditText had focus.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocus: View? = currentFocus
            if (currentFocus is EditText) {
                val focusRect = Rect()
                currentFocus.getGlobalVisibleRect(focusRect)
                if (!focusRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    SoftKeyboardUtils.hideKeyboard(binding.searchBar.getEditText(), this)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun initPreferences() {
        val factory = ViewModelFactory.getInstance(application)
        // 获取ViewModel
        // Application 作为 ViewModelStoreOwner，提供 ViewModel 的存储位置。
        //如果 ViewModel 之前已经为指定的 ViewModelStoreOwner 实例化过，ViewModelProvider 会返回已存在的实例。
        //如果是第一次请求，它会创建一个新的 ViewModel 实例。
        //ViewModelFactory 自定义了viewmodel创建
        chatRoomViewModel = ViewModelProvider(application as ViewModelStoreOwner, factory).get(ChatRoomViewModel::class.java)
    }

    /**
     * Registered with the view model in initVolume and removed in onDestroy. The seek bar works in
     * percent, so positions are scaled as position * 100 / duration.
     */
    var progressListener: PlaybackListener = object : PlaybackListener {
        override fun onLoading() {
            binding.btnPlayLoading.visibility = View.VISIBLE
            LogHelper.info("MusicPlayer", "Loading...")
        }

        override fun onLoadSuccess() {
            binding.btnPlayLoading.visibility = View.GONE
            LogHelper.info("MusicPlayer", "Load success")
            val duration = chatRoomViewModel.getTotalDuration()
            // The bar max is set to 100 only once a positive duration is known; with zero duration
            // the earlier max stays.
            if (duration > 0) {
                binding.mediaPlayerSeekBar.max = 100
            }
            updateProgressText(chatRoomViewModel.getCurrentPosition(), duration)
        }

        override fun onLoadFailed(errorCode: Int) {
            binding.btnPlayLoading.visibility = View.VISIBLE
            LogHelper.error("MusicPlayer", "Load failed: $errorCode")
            // Drops the tracked track and resets the bar and both labels to 00:00.
            currentMusic = null
            refreshPlayButton()
            cancelProgressUpdates()
            binding.mediaPlayerSeekBar.progress = 0
            updateProgressText(0, 0)
        }

        override fun onPlaying() {
            binding.btnPlayLoading.visibility = View.GONE
            LogHelper.info("MusicPlayer", "Playing")
            // Takes the track from the view model so the local copy matches what the player
            // reports.
            currentMusic = chatRoomViewModel.getCurrentMusic()
            refreshPlayButton()
            // startProgressUpdates clears any pending ticker first, so repeated onPlaying calls
            // leave a single ticker running.
            startProgressUpdates()
        }

        override fun onPaused() {
            binding.btnPlayLoading.visibility = View.GONE
            LogHelper.info("MusicPlayer", "Paused")
            refreshPlayButton()
            cancelProgressUpdates()
            // Writes the paused position once, so the bar shows where playback stopped rather than
            // the last tick.
            updateProgressFromPlayer()
        }

        override fun onCompleted() {
            binding.btnPlayLoading.visibility = View.VISIBLE
            LogHelper.info("MusicPlayer", "Completed")
            refreshPlayButton()
            cancelProgressUpdates()
            updateProgressFromPlayer()
            currentMusic = chatRoomViewModel.getCurrentMusic()
        }

        override fun onIdle() {
            refreshPlayButton()
            cancelProgressUpdates()
            binding.mediaPlayerSeekBar.progress = 0
            updateProgressText(0L, 0L)
        }

        override fun onPlayingProgress(currentPosition: Long, totalDuration: Long) {
            binding.btnPlayLoading.visibility = View.GONE
            if (!isSeeking && totalDuration > 0) {
                // Multiplies as Long before dividing: 45000 ms of 180000 ms gives 4500000 / 180000
                // = 25.
                val progress = ((currentPosition * 100L) / totalDuration).toInt()
                binding.mediaPlayerSeekBar.progress = progress
            }
            // The labels stay frozen during a drag because the drag handler shows the target time
            // instead.
            if (!isSeeking) {
                updateProgressText(currentPosition, totalDuration)
            }
        }
    }

    override fun initObservers() {
        // 观察音乐列表、播放状态和管理员移除事件
        chatRoomViewModel.roomMusicListResultLiveData.observe(this) { netStatus ->
            if (netStatus.status == NetStatus.Status.LOADING) {
                showLoading()
            } else if (netStatus.status == NetStatus.Status.SUCCESS) {
                dismissLoading()
                musicList = (netStatus.data as ResponseRoomMusicList?)?.music_list
                updateMusicCount()
                updateMusicList((netStatus.data as ResponseRoomMusicList?)?.music_list, true)
            } else if (netStatus.status == NetStatus.Status.ERROR) {
                dismissLoading()
                updateMusicList(null, true)
            }
        }
        // A non-null state shows the player bar first; applyPlayState may hide it again if no
        // track can be resolved.
        chatRoomViewModel.getRoomMusicPlayStateLiveData().observe(this) { state ->
            if (state != null) {
                binding.llMediaPlayer.visibility = View.VISIBLE
            }
            applyPlayState(state)
        }
        // Any non-null user emitted here closes the screen.
        chatRoomViewModel.getUserRemoveAdminLiveData().observe(this) { roomUser ->
            if (roomUser != null) {
                this.finish()
            }
        }

    }

    override fun initListeners() {
        binding.titleBar.applyStatusBarPadding()
        binding.bottomView.applyBottomInsetPadding(0)
        binding.llMediaPlayer.applyBottomInsetPadding(0)

        // setupRecycler must run before initVolume, because initVolume calls applyPlayState, which
        // uses listAdapter.
        setupRecycler()
        initVolume()
    }

    override fun initAdapters() {
    }

    override fun onResume() {
        super.onResume()
        UploadServerService.startService(this)
        // Reloads the list every time the screen returns to the foreground, including after the
        // upload or scanner screens.
        chatRoomViewModel.getRoomMusicList(this)
    }

    override fun initExtras() {
        // 返回
        binding.backIcon.setOnClickListener { finish() }
        // 刷新
        binding.reloadButton.setOnDebouncedClick { chatRoomViewModel.getRoomMusicList(this) }
        // 扫描
        binding.scannerButton.setOnDebouncedClick { startScanner() }
        // 上传
        binding.ivUpload.setOnDebouncedClick {
            // The first callback opens UploadMusicActivity; the second runs the permission-gated
            // scanner.
            BottomMusicOption.create({
                UploadMusicActivity.start(this@ChatRoomMusicListActivity)
            }, {
                startScanner()
            }).show(supportFragmentManager, "BottomMusicOption")
        }
        // 搜索
        binding.ivSearch.setOnDebouncedClick {
            // Entering search hides the title bar and the count row. Cancel shows the title again
            // and recomputes the count from the unfiltered musicList.
            binding.searchBar.visibility = View.VISIBLE
            binding.searchBar.getEditText().showKeyboard()
            binding.titleSearchBar.visibility = View.GONE
            binding.numberLL.visibility = View.GONE
        }

        // 取消搜索
        binding.searchBar.setOnCancelClickListener {
            binding.searchBar.visibility = View.GONE
            binding.titleSearchBar.visibility = View.VISIBLE
            updateMusicCount()
        }

        // 搜索输入
        binding.searchBar.setOnSearchTextChangedListener {
            // Each text change filters the cached list, and the results are not synced to the view
            // model.
            filterMusic(it)
        }

        // 播放控制
        binding.btnPlayPause.setOnDebouncedClick {
            // Pausing goes straight to the view model, but resuming goes through
            // resumeMusicPublish, which first sends a publish request.
            if (chatRoomViewModel.isMusicPlaying) {
                chatRoomViewModel.pauseMusic()
            } else {
                resumeMusicPublish()
            }
        }

        // 播放loading
        binding.btnPlayLoading.setOnDebouncedClick {}

        // 音量按键
        binding.volumeIcon.setOnDebouncedClick {
            volumeVisible = !volumeVisible
            refreshVolumePanel()
        }

        // 音量调节
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags are forwarded, so the progress set programmatically in
                    // initVolume does not come back through here.
                    val value = scaleVolume(progress)
                    binding.volumeText.text = "$value%"
                    chatRoomViewModel.setMusicVolume(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })

        // 播放进度调节
        binding.mediaPlayerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val duration = chatRoomViewModel.getTotalDuration()
                    if (duration > 0) {
                        // Only previews the time: progress 40 with a 200000 ms duration shows
                        // 80000 ms, which is 01:20. The player does not move until release.
                        val current = progress * duration / 100
                        updateProgressText(current, duration)
                    } else {
                        updateProgressText(0, 0)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                val duration = chatRoomViewModel.getTotalDuration()
                if (duration > 0) {
                    // Seeks once on release, with the same percent-to-milliseconds scaling; with
                    // zero duration no seek is sent.
                    val target = (seekBar?.progress ?: 0) * duration / 100
                    chatRoomViewModel.seekTo(target)
                }
            }
        })

        // 编辑按键
        binding.edit.setOnDebouncedClick {
            // Edit mode shows the delete buttons and gives the adapter the full musicList, which
            // drops any search filter.
            listAdapter.showDelete = true

            binding.ivSearch.visibility = View.GONE
            binding.ivUpload.visibility = View.GONE
            binding.complete.visibility = View.VISIBLE
            binding.numberLL.visibility = View.GONE
            listAdapter.musicList = musicList
        }

        // 完成
        binding.complete.setOnDebouncedClick {
            listAdapter.showDelete = false

            binding.ivSearch.visibility = View.VISIBLE
            binding.ivUpload.visibility = View.VISIBLE
            binding.complete.visibility = View.GONE
            binding.numberLL.visibility = View.VISIBLE
            // musicList may have shrunk through deletes, so it is synced again to the view model
            // and the adapter.
            updateMusicList(musicList, true)
            updateMusicCount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelProgressUpdates()
        // The view model lives in the Application store and outlives this activity, so the
        // listener that touches this binding has to be removed here.
        chatRoomViewModel.removeMediaPlayerProgressListener(progressListener)
    }

    private fun setupRecycler() {
        val itemDecoration = LinearDividerItemDecoration(this, RecyclerView.VERTICAL,
            DensityUtils.dp2px(this, 0.5f), resources.getColor(R.color.divider))
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = ChatRoomMusicListAdapter(this)
        listAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<ResponseRoomMusic> {
            override fun onItemClick(item: ResponseRoomMusic, position: Int) {
                // With no current track, a tap publishes and then plays the tapped one. Tapping
                // the current track toggles pause and resume. Tapping another track stops the
                // current one and plays the new one without a publish request.
                val playingMusic = chatRoomViewModel.getCurrentMusic()
                if (playingMusic == null) {
                    // 发布音乐给观众
                    publishMusic(item)
                } else {
                    if (playingMusic.music_id == item.music_id) {
                        if (chatRoomViewModel.isMusicPlaying) {
                            chatRoomViewModel.pauseMusic()
                        } else {
                            resumeMusicPublish()
                        }
                    } else {
                        chatRoomViewModel.stopMusic()
                        chatRoomViewModel.playMusicFromList(item)
                    }
                }
                // The highlight follows what the view model reports after the call, not the tapped
                // item itself.
                currentMusic = chatRoomViewModel.getCurrentMusic()
                listAdapter.setSelectedMusic(currentMusic, chatRoomViewModel.isMusicPlaying)
            }
        })
        listAdapter.setItemViewClickListener(object : BaseAdapter.OnItemViewClickListener<ResponseRoomMusic> {
            override fun onItemViewClick(item: ResponseRoomMusic, position: Int, viewId: View) {
                if (viewId.id == R.id.iv_delete) {
                    deleteMusic(item)
                    // After a delete, edit mode ends only once the list is empty; otherwise the
                    // delete buttons stay.
                    if (musicList != null && musicList!!.isNotEmpty()) return
                    listAdapter.showDelete = false
                    binding.ivSearch.visibility = View.VISIBLE
                    binding.ivUpload.visibility = View.VISIBLE
                    binding.complete.visibility = View.GONE
                    binding.numberLL.visibility = View.VISIBLE
                    updateMusicCount()
                }
            }
        })
        binding.recyclerView.adapter = listAdapter

        // A drag or a fling closes the volume panel; onScrolled only calls the superclass.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    volumeVisible = false
                    refreshVolumePanel()
                }
            }

        })
    }

    /**
     * Matches case-insensitively on the name, using Locale.ROOT so lowering does not depend on the
     * device locale, or on a substring of the id's decimal text; keyword "12" matches id 3120. A
     * null name counts as empty. An empty keyword restores a copy of the full list with sync;
     * filtered results use sync false, so the view model keeps the full list.
     */
    private fun filterMusic(keyword: String) {
        val list = musicList
        if (list.isNullOrEmpty()) {
            updateMusicList(null, false)
            return
        }
        if (keyword.isEmpty()) {
            updateMusicList(ArrayList(list), true)
            return
        }
        val lower = keyword.lowercase(Locale.ROOT)
        val filtered = ArrayList<ResponseRoomMusic>()
        list.forEach { item ->
            val idStr = item.music_id.toString()
            val nameLower = (item.music_name ?: "").lowercase(Locale.ROOT)
            if (nameLower.contains(lower) || idStr.contains(keyword)) {
                filtered.add(item)
            }
        }
        updateMusicList(filtered, false)
    }

    /**
     * Asks the view model to start publishing and plays the track only in onSuccess. On error, a
     * non-null message is toasted and nothing plays.
     */
    private fun publishMusic(music: ResponseRoomMusic) {
        chatRoomViewModel.startPublishingMediaPlay(object : ChatRoomViewModel.OnPlayMusicRequestCallback {
            override fun onLoading() {
                showLoading()
            }

            override fun onSuccess() {
                dismissLoading()
                chatRoomViewModel.playMusicFromList(music)
            }

            override fun onError(message: String?) {
                dismissLoading()
                if (message != null) {
                    ToastUtils.show(message)
                }
            }
        })
    }

    /**
     * Sends the same publish request as publishMusic but resumes the paused track instead of
     * starting a new one.
     */
    private fun resumeMusicPublish() {
        chatRoomViewModel.startPublishingMediaPlay(object : ChatRoomViewModel.OnPlayMusicRequestCallback {
            override fun onLoading() {
                showLoading()
            }

            override fun onSuccess() {
                dismissLoading()
                chatRoomViewModel.resumeMusic()
            }

            override fun onError(message: String?) {
                dismissLoading()
                if (message != null) {
                    ToastUtils.show(message)
                }
            }
        })
    }

    /**
     * Clearing the handler first keeps at most one ticker pending. The runnable reschedules itself
     * every 500 ms and stops the first time it finds playback stopped or a drag in progress; after
     * that, onPlaying or applyPlayState must start it again.
     */
    private fun startProgressUpdates() {
        cancelProgressUpdates()
        val ticker = object : Runnable {
            override fun run() {
                // 播放中且未拖动进度时每 500ms 刷新一次，否则停止轮询
                if (chatRoomViewModel.isMusicPlaying && !isSeeking) {
                    val position = chatRoomViewModel.getCurrentPosition()
                    val duration = chatRoomViewModel.getTotalDuration()
                    if (duration > 0) {
                        val progress = ((position * 100L) / duration).toInt()
                        binding.mediaPlayerSeekBar.progress = progress
                    }
                    updateProgressText(position, duration)
                    mainHandler.postDelayed(this, 500)
                }
            }
        }
        mainHandler.post(ticker)
    }

    private fun startScanner() {
        // The permission request runs inside a coroutine, and the scanner opens only if
        // requestAudioPermission returns true.
        lifecycleScope.launch {
            if (PermissionHelper.requestAudioPermission(this@ChatRoomMusicListActivity, lifecycleScope)) {
                ScannerMusicActivity.start(this@ChatRoomMusicListActivity)
            }
        }
    }

    private fun cancelProgressUpdates() {
        // A null token removes every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets bottomView's height to the player bar's measured height, or 0 when the bar is hidden.
     * The read is posted because height is only valid after layout.
     */
    private fun updateVolumeVisibility() {
        if (binding.llMediaPlayer.isVisible) {
            binding.llMediaPlayer.post {
                val height = binding.llMediaPlayer.height
                val params = binding.bottomView.layoutParams
                params.height = height
                binding.bottomView.layoutParams = params
            }
        } else {
            val params = binding.bottomView.layoutParams
            params.height = 0
            binding.bottomView.layoutParams = params
        }
    }

    /**
     * With sync, the list, or null when it is empty, becomes the view model's list; search passes
     * false. Every call then re-applies the play state, so the highlight and the player bar match
     * the new list.
     */
    private fun updateMusicList(list: ArrayList<ResponseRoomMusic>?, sync: Boolean = false) {
        if (list.isNullOrEmpty()) {
            binding.content.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            if (sync) {
                chatRoomViewModel.setMusicList(null)
            }
        } else {
            binding.content.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
            if (sync) {
                chatRoomViewModel.setMusicList(list)
            }
        }
        listAdapter.musicList = list
        val current = chatRoomViewModel.getRoomMusicPlayState()
        applyPlayState(current)
    }

    /**
     * LOADING shows the spinner with the pause icon. Otherwise only PLAYING shows pause, and every
     * other state shows play.
     */
    private fun refreshPlayButton() {
        val state = chatRoomViewModel.getCurrentPlayState()
        if (state == MediaPlayerManager.PlayerState.LOADING) {
            binding.btnPlayLoading.visibility = View.VISIBLE
            binding.btnPlayPause.setImageResource(R.drawable.ic_music_pause)
            return
        }
        binding.btnPlayLoading.visibility = View.GONE
        if (state == MediaPlayerManager.PlayerState.PLAYING) {
            binding.btnPlayPause.setImageResource(R.drawable.ic_music_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.ic_music_play)
        }
    }

    private fun updateProgressText(current: Long, total: Long) {
        binding.currentTime.text = formatDuration(current)
        binding.totalTime.text = formatDuration(total)
    }

    /**
     * One-off snapshot of the position, used while the ticker is not running; a zero duration
     * resets to 00:00.
     */
    private fun updateProgressFromPlayer() {
        val duration = chatRoomViewModel.getTotalDuration()
        if (duration > 0) {
            val position = chatRoomViewModel.getCurrentPosition()
            binding.mediaPlayerSeekBar.progress = ((position * 100L) / duration).toInt()
            updateProgressText(position, duration)
        } else {
            binding.mediaPlayerSeekBar.progress = 0
            updateProgressText(0, 0)
        }
    }

    private fun refreshVolumePanel() {
        if (volumeVisible) {
            binding.volumeLayout.visibility = View.VISIBLE
        } else {
            binding.volumeLayout.visibility = View.GONE
        }
        updateVolumeVisibility()
    }

    /**
     * Resolves the track from the view model first and falls back to the state's music. With no
     * track it clears the highlight, hides the bar and stops the ticker. Every call closes the
     * volume panel at the end.
     */
    private fun applyPlayState(state: RoomMusicPlayState?) {
        val music = chatRoomViewModel.getCurrentMusic() ?: state?.music
        if (music == null) {
            currentMusic = null
            listAdapter.setSelectedMusic(null, false)
            refreshPlayButton()
            binding.mediaPlayerSeekBar.progress = 0
            binding.musicName.isSelected = false
            binding.llMediaPlayer.visibility = View.GONE
            cancelProgressUpdates()
            updateProgressText(0, 0)
        } else {
            binding.llMediaPlayer.visibility = View.VISIBLE
            binding.musicName.text = music.music_name
            binding.musicName.isSelected = true
            val playing = chatRoomViewModel.isMusicPlaying
            // The row counts as playing only when the player and the state agree: if the player is
            // playing but state.isPlaying is false, the result is false and the ticker is
            // cancelled.
            val isPlaying = playing && (state?.isPlaying == true)
            currentMusic = music
            listAdapter.setSelectedMusic(currentMusic, isPlaying)
            refreshPlayButton()
            val duration = chatRoomViewModel.getTotalDuration()
            val position = chatRoomViewModel.getCurrentPosition()
            updateProgressText(position, duration)
            if (isPlaying) {
                startProgressUpdates()
            } else {
                cancelProgressUpdates()
                updateProgressFromPlayer()
            }
        }
        volumeVisible = false
        refreshVolumePanel()
    }

    private fun formatDuration(timeMs: Long): String {
        // Works in whole seconds, truncated: 125999 ms is 125 s, shown as 02:05. Minutes are not
        // capped at 59, so 3725000 ms shows 62:05.
        if (timeMs <= 0) return "00:00"
        val seconds = timeMs / 1000
        val minutes = seconds / 60
        val remain = seconds % 60

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remain)
    }

    private fun deleteMusic(music: ResponseRoomMusic) {
        // Treats music_url as a local file path and deletes the file if it exists. A null url
        // skips everything, including the removal from the list.
        val path = music.music_url
        if (path != null) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val playing = chatRoomViewModel.getCurrentMusic()
            var isRemovingCurrent = false
            if (playing != null && playing.music_id == music.music_id) {
                isRemovingCurrent = true
            }
            val isPlaying = chatRoomViewModel.isMusicPlaying
            if (isRemovingCurrent && isPlaying) {
                chatRoomViewModel.pauseMusic()
            }
            // Removes every entry with the deleted id, then syncs the shortened list before
            // stopping playback.
            musicList?.removeIf { it.music_id == music.music_id }

            updateMusicList(musicList, true)
            if (isRemovingCurrent) {
                chatRoomViewModel.stopMusic()
                // Clears the play state only when the deleted track was the current one.
                chatRoomViewModel.updateRoomMusicPlayState(null, false)
            }
        }
    }

    /**
     * Shows the stored volume on the bar and label and writes it back to the view model; a stored
     * 150 shows 75%. Then registers progressListener, which onDestroy removes.
     */
    private fun initVolume() {
        applyPlayState(chatRoomViewModel.getRoomMusicPlayState())
        val volume: Int = chatRoomViewModel.getMusicVolume()
        binding.volumeSeekBar.progress = volume
        val value: Int = scaleVolume(volume)
        binding.volumeText.text = "$value%"
        chatRoomViewModel.setMusicVolume(volume)

        chatRoomViewModel.addMediaPlayerProgressListener(progressListener)
    }

    /**
     * Counts the full cached list, not the search results; a null or empty list hides the count
     * row.
     */
    fun updateMusicCount() {
        binding.number.text = String.format(
            R.string.music_count.getFormattedString(),
            if (musicList == null) 0 else musicList!!.size
        )
        binding.numberLL.visibility = if (musicList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/*
 * Runs a search screen: on open it requests a search index that fills three lists (active users,
 * popular rooms, games), and each submitted keyword requests a user/room lookup whose result fills
 * a user card and a room card above those lists. Input callbacks clear the cards and set
 * showEmptyState to false before a request, and the two LiveData observers rebind cards and lists
 * when responses arrive. currentUserId and currentRoomId are written by the card binders and read
 * by the click handlers. The empty view follows showEmptyState only when updateEmptyView runs.
 * Each list adapter is filled only while it is still empty, so the first non-empty list received
 * stays for the life of the screen.
 */
package com.normevex.vocoo.ui.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityUserSearchBinding
import com.normevex.vocoo.ktx.applyNavBarPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadCover
import com.normevex.vocoo.ktx.setOnClickWithDelay
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.GameItem
import com.normevex.vocoo.models.remote.response.GamePlatformConfig
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.scheme.SchemeRoute
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.game.GameStartDialog
import com.normevex.vocoo.ui.search.adapter.SearchActiveUserAdapter
import com.normevex.vocoo.ui.search.adapter.SearchHotGameAdapter
import com.normevex.vocoo.ui.search.adapter.SearchPopularRoomAdapter
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import common.floaty.FloatyHelper
import common.utils.SoftKeyboardUtils
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeUserSearchActivity : BaseActivity() {

    /**
     * Assigned only in createBinding; every other method reads it, so each must run after
     * createBinding has been called.
     */
    private lateinit var binding: ActivityUserSearchBinding
    private val homeViewModel: HomeViewModel by viewModels { ViewModelFactory.getInstance(application) }
    /**
     * Ids behind the user and room cards; they are null whenever the matching card is hidden, and
     * the card click handlers then do nothing.
     */
    private var currentUserId: Long? = null
    private var currentRoomId: Long? = null
    /**
     * True only after a non-empty keyword matched neither a room-and-owner pair nor a user.
     */
    private var showEmptyState: Boolean = false
    /**
     * Holds the last non-null game config from any response and is passed to GameStartDialog; a
     * response without a config leaves the previous one in place.
     */
    private var gamePlatformConfig: GamePlatformConfig? = null

    private val activeUserAdapter by lazy { SearchActiveUserAdapter(this) }
    private val popularRoomAdapter by lazy { SearchPopularRoomAdapter(this) }
    private val hotGameAdapter by lazy { SearchHotGameAdapter(this) }

    override fun createBinding(): ViewBinding? {
        binding = ActivityUserSearchBinding.inflate(layoutInflater)
        return binding
    }

    override fun initState() {
        showEmptyState = false
        // Requests the index lists shown before any keyword is searched; its result arrives in
        // searchIndexLiveData.
        homeViewModel.searchIndex(false)
    }

    override fun initObservers() {
        // 搜索相关
        homeViewModel.searchIndexLiveData.observe(this) {
            handleNetStatus(it) { data ->
                showEmptyState = false
                bindSearchResults(
                    data.active_users.orEmpty(),
                    data.popular_rooms.orEmpty(),
                    data.game_list_data?.list.orEmpty(),
                    data.game_list_data?.show_entrance == true,
                    data.game_list_data?.toGamePlatformConfig(),
                )
                updateEmptyView()
            }
        }
        homeViewModel.searchUserLiveData.observe(this) {
            // Each result arrives paired with the keyword it was requested for, which the
            // stale-result check below needs.
            handleNetStatus(it) { (keyword, data) ->
                // Results for a keyword that no longer matches the input are dropped
                val currentKeyword = binding.searchInputView.inputView.text.toString().trim()
                // Example: "ab" is submitted, then the text is edited to "abc" before the reply
                // arrives; "ab" != "abc", so the reply is ignored, and onTextChanged has already
                // cleared the cards.
                if (keyword != currentKeyword) {
                    return@handleNetStatus
                }
                val hasRoomAndUser = hasRoomAndUser(data.search_room, data.room_owner_profile)
                switchResultLayout(hasRoomAndUser)
                setJoinLabels(hasRoomAndUser)
                // With a room and its owner, the room card comes first and the user card shows the
                // owner; otherwise the plain user match comes first with related_room below it.
                if (hasRoomAndUser) {
                    bindRoomCard(data.search_room)
                    bindUserCard(data.room_owner_profile)
                } else {
                    bindUserCard(data.user_info)
                    bindRoomCard(data.related_room)
                }
                handleJumpLink(data.jump_link)
                // Example: keyword "x", no room-and-owner pair and user_info null gives true, even
                // if related_room was bound above.
                showEmptyState = keyword.isNotEmpty() && !hasRoomAndUser && data.user_info == null
                // Only keywords that produced a user or a room-and-owner pair are saved to
                // history.
                if (data.user_info != null || hasRoomAndUser) {
                    binding.searchHistoryView.recordSearch(keyword)
                }
                bindSearchResults(
                    data.active_users.orEmpty(),
                    data.popular_rooms.orEmpty(),
                    data.game_list_data?.list.orEmpty(),
                    data.game_list_data?.show_entrance == true,
                    data.game_list_data?.toGamePlatformConfig(),
                )
                updateEmptyView()
            }
        }
    }

    override fun initListeners() {
        // Registers a FloatyHelper action that sends a fixed link through handleJumpLink, so it
        // opens only if SchemeRoute recognises it.
        FloatyHelper.registerAction(this, "jump_link_test") {
            handleJumpLink("vocoo://test")
        }
        binding.searchInputView.applyStatusBarPadding()
        binding.contentScrollView.applyNavBarPadding(0)
        binding.emptyView.setText(getFormattedString(R.string.no_rooms_yet))

        // Seeds the history view's filter with whatever text the input already holds, or with an
        // empty string.
        binding.searchHistoryView.setKeyword(binding.searchInputView.inputView.text?.toString().orEmpty())
        // Shows the keyboard after 300 ms; the job runs in lifecycleScope, so it is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch {
            delay(300.milliseconds)
            SoftKeyboardUtils.showKeyboard(binding.searchInputView.inputView, this@HomeUserSearchActivity)
        }
        setupRecyclerViews()
    }

    override fun onBeforeBinding() {
        window.navigationBarColor = com.normevex.vocoo.ktx.getColor(R.color.search_navigation_bar)
    }

    override fun initExtras() {
        // Search submit: hides the keyboard and clears the cards before the request, so old cards
        // are not shown while it is in flight.
        binding.searchInputView.onSearch = { keyword ->
            KeyboardUtils.hideSoftInput(binding.searchInputView.inputView)
            resetSearchResults()
            showEmptyState = false
            homeViewModel.searchUsers(keyword)
        }
        // Any edit drops the cards for the previous keyword and refilters the history list.
        binding.searchInputView.onTextChanged = { keyword ->
            resetSearchResults()
            showEmptyState = false
            binding.searchHistoryView.setKeyword(keyword)
        }
        binding.searchInputView.onBackClick = { finish() }
        // A history tap writes the keyword into the input, moves the cursor to its end and submits
        // through the input view, as if the keyword had been typed.
        binding.searchHistoryView.onHistorySearch = { keyword ->
            binding.searchInputView.inputView.setText(keyword)
            binding.searchInputView.inputView.setSelection(keyword.length)
            binding.searchInputView.submitSearch()
        }
        // History is cleared only on confirm; cancel leaves it unchanged.
        binding.searchHistoryView.onClearAllHistoryRequest = {
            CommDialogFragment.newWithButtons(
                null,
                getFormattedString(R.string.dialog_clear_all_messages_content),
                getFormattedString(R.string.ok),
                getFormattedString(R.string.cancel),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onConfirm() {
                        binding.searchHistoryView.clearHistory()
                    }

                    override fun onCancel() {
                    }
                }
            ).show(supportFragmentManager, "searchClearHistory")
        }
        // The same handler is also passed name, level and genderBackground; it opens the profile
        // only while a user card is bound.
        binding.userLL.setOnClickWithDelay(binding.name, binding.level, binding.genderBackground) {
            currentUserId?.let { UserHomePageActivity.start(this, it) }
        }
        binding.room.setOnClickWithDelay {
            currentRoomId?.let { roomId ->
                openRoomById(roomId)
            }
        }
        binding.joinLL.setOnClickWithDelay {
            // The tag holds the room id set in bindUserCard; a null or non-numeric tag gives null,
            // and then nothing happens.
            val roomId = binding.joinLL.tag?.toString()?.toLongOrNull()
            roomId?.let { openRoomById(it) }
        }
        activeUserAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<ResponseUserInfo> {
            override fun onItemClick(item: ResponseUserInfo, position: Int) {
                UserHomePageActivity.start(this@HomeUserSearchActivity, item.user_base_info.uid)
            }
        })

        popularRoomAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<ResponseRoomData> {
            override fun onItemClick(item: ResponseRoomData, position: Int) {
                // Rooms without room_property cannot be opened and are ignored.
                item.room_property?.let { openRoomById(it.rid) }
            }
        })

        hotGameAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<GameItem> {
            override fun onItemClick(item: GameItem, position: Int) {
                GameStartDialog
                    .newInstance(item, platformConfig = gamePlatformConfig)
                    .show(supportFragmentManager, "SearchStartGameDialog")
            }
        })
        // Handles only the IME search action and returns whether the submit was accepted, so the
        // action is consumed and the keyboard hidden only in that case; other actions return
        // false.
        binding.searchInputView.inputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val submitted = binding.searchInputView.submitSearch()
                if (submitted) KeyboardUtils.hideSoftInput(binding.searchInputView.inputView)
                submitted
            } else {
                 false
            }
        }
    }

    /**
     * On each touch-down outside the focused EditText the keyboard is hidden. Raw screen
     * coordinates are used to match the global visible rect, and the event is still dispatched, so
     * the tap also reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focus = currentFocus
            if (focus is EditText) {
                val rect = Rect()
                focus.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun updateEmptyView() {
        binding.emptyView.visibility = if (showEmptyState) View.VISIBLE else View.GONE
    }

    private fun hasRoomAndUser(room: ResponseRoomData?, roomOwnerProfile: ResponseUserInfo?): Boolean {
        // Both parts are required; a room without an owner profile falls back to the user-first
        // layout.
        return room != null && roomOwnerProfile != null
    }

    /**
     * Reorders the two cards by re-anchoring their tops; the empty view always sits below
     * whichever card is last.
     */
    private fun switchResultLayout(hasRoomAndUser: Boolean) {
        if (hasRoomAndUser) {
            binding.roomLL.anchorBelow(R.id.searchResultTop)
            binding.userLL.anchorBelow(R.id.roomLL)
            binding.emptyView.anchorBelow(R.id.userLL)
        } else {
            binding.userLL.anchorBelow(R.id.searchResultTop)
            binding.roomLL.anchorBelow(R.id.userLL)
            binding.emptyView.anchorBelow(R.id.roomLL)
        }
    }

    // Re-anchors the view's top edge to the bottom of the given view id
    private fun View.anchorBelow(topAnchorId: Int) {
        // Views whose params are not ConstraintLayout params are left unmoved.
        val params = layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Clears any top-to-top constraint, so the view is constrained only below the new anchor.
        params.topToTop = ConstraintLayout.LayoutParams.UNSET
        params.topToBottom = topAnchorId
        // Assigning the params back applies the new constraints to the view.
        layoutParams = params
    }

    /**
     * The room-and-owner layout uses the room-name and creator labels; every other case uses the
     * join and follow labels.
     */
    private fun setJoinLabels(hasRoomAndUser: Boolean) {
        binding.roomTitle.setText(
            if (hasRoomAndUser) {
                R.string.v3_search_result_room_name_label
            } else {
                R.string.v3_join_text
            }
        )
        binding.userTitle.setText(
            if (hasRoomAndUser) {
                R.string.v3_creator
            } else {
                R.string.v3_follow
            }
        )
    }

    /**
     * Returns the result area to the user-first layout with no cards, no join row and default
     * labels. It leaves the lists and showEmptyState untouched.
     */
    private fun resetSearchResults() {
        binding.userLL.visibility = View.GONE
        binding.roomLL.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        currentUserId = null
        currentRoomId = null
        binding.joinLL.visibility = View.GONE
        binding.joinMyRoom.visibility = View.GONE
        binding.joinFindMe.visibility = View.GONE
        binding.joinLL.tag = null
        binding.userDecorations.setUserInfo(null)
        setJoinLabels(false)
        switchResultLayout(false)
    }

    private fun handleJumpLink(link: String?) {
        // A null or empty link is ignored.
        if (link.isNullOrEmpty()) {
            return
        }
        // Only links that SchemeRoute parses to a known route are opened.
        if (SchemeRoute.parse(Uri.parse(link)) is SchemeRoute.UnknownRoute) {
            return
        }
        SchemeRouter.open(this, link)
    }

    private fun bindRoomCard(room: ResponseRoomData?) {
        // A null room hides the card and clears currentRoomId, so a later room click does nothing.
        binding.roomLL.visibility = if (room == null) View.GONE else View.VISIBLE
        if (room == null) {
            currentRoomId = null
            return
        }
        val roomProperty = room.room_property
        binding.roomLockIcon.visibility =
            if (roomProperty?.isIs_locked == true) View.VISIBLE else View.GONE
        binding.cover.loadCover(roomProperty?.cover)
        binding.roomName.text = roomProperty?.name.orEmpty()
        // Uses online_user_num when it is positive, otherwise the size of online_user_list,
        // otherwise 0; for example 0 with a list of 3 gives 3, and 5 gives 5.
        val totalCount = room.online_user_num.takeIf { it > 0 } ?: room.online_user_list?.size ?: 0
        binding.number.text = totalCount.toString()
        // May be null even though the card is visible, when room_property is missing.
        currentRoomId = roomProperty?.rid
    }

    private fun bindUserCard(userInfo: ResponseUserInfo?) {
        binding.userLL.visibility = if (userInfo == null) View.GONE else View.VISIBLE
        // A null user also hides and clears the whole join row, so no room id from an earlier user
        // remains.
        if (userInfo == null) {
            currentUserId = null
            binding.joinLL.visibility = View.GONE
            binding.joinMyRoom.visibility = View.GONE
            binding.joinFindMe.visibility = View.GONE
            binding.joinLL.tag = null
            binding.userDecorations.setUserInfo(null)
            return
        }
        currentUserId = userInfo.user_base_info.uid
        binding.name.setNickname(userInfo)
        binding.avatar.bindAvatar(userInfo)
        binding.genderBackground.bind(
            userInfo.user_base_info.gender,
            userInfo.user_base_info.birthday
        )
        // The join row shows while the user is in a room. myRoom decides whether the "my room" or
        // the "find me" label shows, and the row's tag carries the room id read by the joinLL
        // click.
        binding.joinLL.visibility = if (userInfo.inRoom()) View.VISIBLE else View.GONE
        binding.joinMyRoom.visibility = if (userInfo.myRoom()) View.VISIBLE else View.GONE
        binding.joinFindMe.visibility = if (userInfo.myRoom()) View.GONE else View.VISIBLE
        binding.joinLL.tag = userInfo.roomId
        binding.userDecorations.setUserInfo(userInfo)
    }

    private fun openRoomById(roomId: Long) {
        // All room opens from this screen go through this call with the same source string.
        RoomManager.getInstance().joinRoom(this, "HomeUserSearchActivity", roomId)
    }

    private fun bindSearchResults(
        activeUsers: List<ResponseUserInfo>,
        popularRooms: List<ResponseRoomData>,
        games: List<GameItem>,
        showGameList: Boolean,
        gameConfig: GamePlatformConfig?
    ) {
        // A null config never clears the stored one.
        if (gameConfig != null) {
            gamePlatformConfig = gameConfig
        }
        // Each list is replaced only while its adapter is still empty, so later responses cannot
        // change a list once it is filled.
        if (activeUserAdapter.getData().isEmpty() && activeUsers.isNotEmpty()) {
            activeUserAdapter.replaceData(activeUsers)
        }
        if (popularRoomAdapter.getData().isEmpty() && popularRooms.isNotEmpty()) {
            popularRoomAdapter.replaceData(popularRooms)
        }
        // Games also need show_entrance; when it is false, any games sent are not shown.
        if (hotGameAdapter.getData().isEmpty() && showGameList && games.isNotEmpty()) {
            hotGameAdapter.replaceData(games)
        }

        // Visibility follows the adapter contents rather than this response, so a filled section
        // stays visible after later responses that carry no list.
        binding.activeUsersLayout.visibility = if (activeUserAdapter.getData().isNotEmpty()) { View.VISIBLE } else { View.GONE }
        binding.popularRoomsLayout.visibility = if (popularRoomAdapter.getData().isNotEmpty()) { View.VISIBLE } else { View.GONE }
        binding.gamesLayout.visibility = if (hotGameAdapter.getData().isNotEmpty()) { View.VISIBLE } else { View.GONE }
    }

    private fun setupRecyclerViews() {
        binding.activeUsersRecycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.activeUsersRecycler.adapter = activeUserAdapter

        binding.popularRoomsRecycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.popularRoomsRecycler.adapter = popularRoomAdapter

        // Games are laid out in a four-column grid; the other two lists scroll horizontally.
        binding.gamesRecycler.layoutManager = GridLayoutManager(this, 4)
        binding.gamesRecycler.adapter = hotGameAdapter
    }

    companion object {
        /**
         * Opens the screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeUserSearchActivity::class.java))
        }
    }
}

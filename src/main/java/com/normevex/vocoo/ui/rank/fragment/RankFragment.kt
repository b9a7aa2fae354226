/*
 * Shows one leaderboard (ranking board) in a fragment. The board type and time period come from
 * the fragment arguments, and the fragment asks the view model for the list when it lazily loads
 * or is pulled to refresh. Each result is split into two parts: the first three entries fill a
 * single podium row, and the rest fill the list adapter below it. The viewer's own entry goes into
 * a separate bar. Board type 5 shows rooms (cover and room name) instead of users and changes the
 * styling in several places. A header image follows both the pull-to-refresh header offset and the
 * accumulated list scroll.
 */
package com.normevex.vocoo.ui.rank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentRankBinding
import com.normevex.vocoo.databinding.ItemRankTopThreeBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.ktx.formatCount
import com.normevex.vocoo.ktx.formatCountLocalized
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadAvatar
import com.normevex.vocoo.ktx.loadCoverImage
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.rank.RankMe
import com.normevex.vocoo.models.remote.response.rank.RankUser
import com.normevex.vocoo.models.remote.response.rank.ResponseRank
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.rank.adapter.RankAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.rank.RankViewModel
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import common.http.models.NetStatus

/**
 * A fragment for one leaderboard, set up by board type and time period; board type 5 shows rooms
 * rather than users throughout.
 */
class RankFragment : BaseFragment() {

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_TIME_TYPE = "time_type"

        /**
         * Puts both values in the arguments bundle, so they survive fragment recreation;
         * setupOnCreate reads them back under the same two keys.
         */
        fun newInstance(type: Int, timeType: Int): RankFragment {
            return RankFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                    putInt(KEY_TIME_TYPE, timeType)
                }
            }
        }
    }
    private lateinit var binding:FragmentRankBinding
    /**
     * Drives applyTypeStyle, the empty-list message, the TopThreeAdapter colours and the choice of
     * room or user data (5 means room). Values other than 1, 2, 4 and 5 get no styling from
     * applyTypeStyle and keep the type-1 podium defaults.
     */
    private var rankType: Int = 1  // Default to type 1
    private var timeType: Int = 1  // Default to type 1
    /**
     * The last pull-down offset reported by the refresh header, in pixels; onHeaderMoving combines
     * it with scrollOffset to position the header image.
     */
    private  var headerOffset = 0
    /**
     * The running total of vertical scroll in pixels, built from onScrolled dy values; scrolling
     * down adds and scrolling up subtracts.
     */
    private var scrollOffset = 0
    // Lazy initialization of viewModel, adapters, and concat adapter
    private val viewModel: RankViewModel by viewModels {
        ViewModelFactory.getInstance(activity?.application)
    }
    
    /**
     * Built on first access, and it reads rankType and requireContext(). It must therefore first
     * be touched after setupOnCreate and while attached; concatAdapter in initArgs is the first
     * place that touches it.
     */
    private val rankAdapter by lazy {
        createRankAdapter()
    }
    
    /**
     * An inner class whose init reads rankType when it is built. If it were built before
     * setupOnCreate ran, it would keep the default type-1 styling.
     */
    private val topThreeAdapter by lazy {
        TopThreeAdapter()
    }
    
    /**
     * The helper puts topThreeAdapter before rankAdapter, so the podium row is item 0 and the
     * ranks from fourth place on follow it.
     */
    val concatAdapter: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(rankAdapter).build().apply { addBeforeAdapter(topThreeAdapter) }
    }
    
    override fun setupOnCreate() {
        // Falls back to the current default when the key is absent or arguments is null.
        rankType = arguments?.getInt(KEY_TYPE, rankType) ?: rankType
        timeType = arguments?.getInt(KEY_TIME_TYPE, timeType) ?: timeType
    }
    
    /**
     * The first request for this board; later requests come only from pull-to-refresh.
     */
    override fun lazyLoad() {
        viewModel.getRankList(rankType, timeType)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding? {
        binding = FragmentRankBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        // topThreeAdapter and concatAdapter are initialized lazily
        binding.llMe.applyBottomInsetPadding()

        // Setup layout manager
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        
        // Apply concat adapter to RecyclerView
        binding.recyclerView.adapter = concatAdapter.adapter
        // Shows a fallback identity before any data arrives. For rooms this is a placeholder cover
        // and an empty name; for users it is the session user or the default avatar.
        bindMeInfo(null)
        // Applies the per-type header image, bar background, text colours and icon.
        applyTypeStyle()
   
    }

    override fun initData() {
        // The observer is tied to the fragment's own lifecycle, and every emission goes through
        // onRankListChanged.
        viewModel.rankListLiveData.observe(this) { netStatus ->
            onRankListChanged(netStatus)
        }
    }

    override fun initListeners() {
        binding.refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onHeaderMoving(
                header: com.scwang.smart.refresh.layout.api.RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
               // The header image sits at the pull offset minus the scroll. For example, pulling
               // 120px after scrolling 40px gives a translation of 80px.
               headerOffset=offset
               binding.top.setTranslationY((headerOffset - scrollOffset).toFloat());
            }

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // A refresh requests the same type and time period again; the result arrives
                // through the LiveData observer in initData.
                viewModel.getRankList(rankType, timeType)

            }

            // Left empty, so load-more does nothing on this board.
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
            }
        })
        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, scrolling down 30px and then 10px gives a scrollOffset of 40, so
                // the header image is moved up 40px. This path uses scrollOffset alone.
                scrollOffset +=dy
                binding.top.setTranslationY(-scrollOffset.toFloat());
               
            }
        })
    }

    //排行榜接口回调
    private fun onRankListChanged(netStatus: NetStatus<Triple<Int, Int, ResponseRank?>>) {
        // 完成刷新动画
        binding.refreshLayout.finishRefresh()
        // Refresh is switched back on for every emission, whatever the status, after the animation
        // is finished.
        binding.refreshLayout.setEnableRefresh(true)
        // The block reads only the third element of the Triple; the two Ints are not used here.
        handleNetStatus(netStatus) { bean ->
            val responseRank = bean.third  // Extract the ResponseRank object
            
            // Lets the MessageEmptyView from createRankAdapter appear when the list below the
            // podium ends up empty.
            rankAdapter.isStateViewEnable = true
            // Handle top three ranks
            val topRankUsersList = responseRank?.list?.take(3) ?: emptyList()
            // Pads missing places with null. For example, a list of two entries gives (first,
            // second, null), and a null list gives three nulls. Each null slot is drawn as an
            // empty podium place.
            val topThree = Triple(
                topRankUsersList.getOrNull(0),
                topRankUsersList.getOrNull(1),
                topRankUsersList.getOrNull(2)
            )
            // The podium is always exactly one row holding all three places.
            topThreeAdapter.submitList(listOf(topThree))
            
            // Handle other ranks (beyond top 3)
            val otherRankList = responseRank?.list?.drop(3) ?: emptyList()
            // For example, a list of 10 entries leaves 7 rows here, and a list of 3 or fewer
            // leaves none, so the empty view shows.
            rankAdapter.submitList(otherRankList)
            
            // Handle me information
            binding.llMe.visibility = View.VISIBLE
            val meModel = responseRank?.me
            if (meModel != null) {
                bindMeInfo(meModel)
                // Update rank display - me.rank is a numeric string
                val rankValue = meModel.rank?.let {
                    // Expects a numeric string, because toInt throws NumberFormatException on
                    // anything else. A null rank becomes "--".
                    formatCount(it.toInt())
                } ?: "--"
                // Show "--" if no real data
                binding.rank.text = if (rankValue != "0") rankValue else "--"
                
                // Update score using me.score if available
                binding.score.text = meModel.score?.let {
                    // Parses the score as a Long before localized formatting; a null score shows
                    // "0".
                    formatCountLocalized(it.toLong())
                } ?: "0"
            } else {
                // Without an own entry, the bar falls back to the room placeholder, the session
                // user or the default avatar, depending on the type.
                bindMeInfo(null)
                binding.rank.text = "--"
                binding.score.text = "0" // Show 0 if no real data
            }
        }
    }

    /**
     * Builds the list adapter for places four and beyond. Its empty view shows the room message
     * for type 5 and the rank message otherwise, shifted down by 7dp.
     */
    private fun createRankAdapter(): RankAdapter {
        val adapter = RankAdapter(rankType)
        adapter.stateView =
            MessageEmptyView(requireContext()).apply {
                bind(
                    MessageConfig.Common(
                        customMessage = (if (rankType == 5) R.string.emptyRoomMessage else R.string.emptyRankMessage)
                            .getFormattedString(),
                        customOffsetY = dpToPx(7, requireContext())
                    )
                )
            }
        return adapter
    }
    /**
     * Types 1 and 5 use the primary text colour and icon, and types 2 and 4 use the secondary
     * ones. Each type has its own header image, bar background and main background colour.
     */
    private fun applyTypeStyle() {
        when (rankType) {
            1 -> {
                binding.top.setImageResource(R.drawable.type1HeaderImage)
                binding.llMe.setBackgroundResource(R.drawable.type1HeaderBackground)
                binding.rank.setTextColor(getColor(R.color.primaryTextColor))
                binding.name.setTextColor(getColor(R.color.primaryTextColor))
                binding.score.setTextColor(getColor(R.color.primaryTextColor))
                binding.icon.setImageResource(R.drawable.rankIconPrimary)
                binding.main.setBackgroundColor(getColor(R.color.type1BarColor))
            }
            2 -> {
                binding.top.setImageResource(R.drawable.type2HeaderImage)
                binding.llMe.setBackgroundResource(R.drawable.type2HeaderBackground)
                binding.rank.setTextColor(getColor(R.color.secondaryTextColor))
                binding.name.setTextColor(getColor(R.color.secondaryTextColor))
                binding.score.setTextColor(getColor(R.color.secondaryTextColor))
                binding.icon.setImageResource(R.drawable.rankIconSecondary)
                binding.main.setBackgroundColor(getColor(R.color.type2BarColor))
            }
            4 -> {
                binding.top.setImageResource(R.drawable.type4HeaderImage)
                binding.llMe.setBackgroundResource(R.drawable.type4HeaderBackground)
                binding.rank.setTextColor(getColor(R.color.secondaryTextColor))
                binding.name.setTextColor(getColor(R.color.secondaryTextColor))
                binding.score.setTextColor(getColor(R.color.secondaryTextColor))
                binding.icon.setImageResource(R.drawable.rankIconSecondary)
                binding.main.setBackgroundColor(getColor(R.color.type4BarColor))
            }
            5 -> {
                binding.top.setImageResource(R.drawable.type5HeaderImage)
                binding.llMe.setBackgroundResource(R.drawable.type5HeaderBackground)
                binding.rank.setTextColor(getColor(R.color.primaryTextColor))
                binding.name.setTextColor(getColor(R.color.primaryTextColor))
                binding.score.setTextColor(getColor(R.color.primaryTextColor))
                binding.icon.setImageResource(R.drawable.rankIconPrimary)
                binding.main.setBackgroundColor(getColor(R.color.type5BarColor))
            }
        }
    }
    /**
     * Picks the identity in this order: the room from the response for type 5 (returning even when
     * it is null), then the user from the response, then the logged-in session user, then a
     * default avatar with an empty name.
     */
    private fun bindMeInfo(me: RankMe?) {
        if (rankType == 5) {
            val room = me?.room
            binding.avatar.loadCoverImage(room?.cover, R.drawable.roomCoverPlaceholder)
            binding.name.text = room?.room_name.orEmpty()
            return
        }

        val userInfo = me?.user?.user_base_info
        if (userInfo != null) {
            binding.avatar.loadAvatar(userInfo)
            binding.name.text = userInfo.nickname
            return
        }

        // Reached when the response has no user info for the viewer, so the bar shows the
        // signed-in account instead.
        val currentUser = UserSessionManager.getInstance().userBasicInfo
        if (currentUser != null) {
            currentUser.avatar.loadImageOrPlaceholder(binding.avatar)
            binding.name.text = currentUser.nickname
        } else {
            binding.avatar.setImageResource(R.drawable.defaultAvatar)
            binding.name.text = ""
        }
    }

    /**
     * TopThreeAdapter using BaseViewBindingQuickAdapter with Triple<RankUser?, RankUser?, RankUser?> 
     * containing top three ranked users
     */
    inner class TopThreeAdapter : BaseViewBindingQuickAdapter<Triple<RankUser?, RankUser?, RankUser?>, ItemRankTopThreeBinding>() {
         /**
          * These three fields default to the type-1 podium look; init replaces them for types 1,
          * 2, 4 and 5, and other types keep these values.
          */
         var backgroundRes: Int =R.drawable.type1TopBackground
         var iconRes: Int=R.drawable.rankIconPrimary
         var textColorRes: Int=R.color.topOneTextColor
        /**
         * Runs once at construction. Changing rankType afterwards does not restyle the podium.
         */
        init {
            if(rankType==1){
                backgroundRes = R.drawable.type1TopBackground
                iconRes = R.drawable.rankIconPrimary
                textColorRes = R.color.topOneTextColor
            }
            if(rankType==2){
                backgroundRes = R.drawable.type2TopBackground
                iconRes = R.drawable.rankIconSecondary
                textColorRes = R.color.topTextColor
            }
            if(rankType==5){
                backgroundRes = R.drawable.type5TopBackground
                iconRes = R.drawable.rankIconPrimary
                textColorRes = R.color.topOneTextColor
            }
            if(rankType==4){
                backgroundRes = R.drawable.type4TopBackground
                iconRes = R.drawable.rankIconSecondary
                textColorRes = R.color.topTextColor
            }
        }
        
        // 辅助方法：获取用户名（根据 rankType 选择 user 或 room）
        private fun getDisplayName(rankUser: RankUser): String {
            // Rooms show room_name and users show nickname; a missing name in either case becomes
            // an empty string.
            return if (rankType == 5) {
                rankUser.room?.room_name.orEmpty()
            } else {
                rankUser.user?.user_base_info?.nickname.orEmpty()
            }
        }

        /**
         * Used only for empty podium slots: rooms get the default avatar, and users get the medal
         * for the place.
         */
        private fun setRankIcon(imageView: ImageView, place: Int) {
            // For room boards, an empty podium slot shows the default avatar instead of a medal
            // icon; other boards show the medal for the slot's place.
            if (rankType == 5) {
                imageView.setImageResource(R.drawable.defaultAvatar)
                return
            }
            // Any place other than 1 or 2 gets the third-place medal.
            when (place) {
                1 -> imageView.setImageResource(R.drawable.topOneIcon)
                2 -> imageView.setImageResource(R.drawable.topTwoIcon)
                else -> imageView.setImageResource(R.drawable.topThreeIcon)
            }
        }

        // 辅助方法：加载头像（根据 rankType 选择 user 或 room）
        private fun ImageView.loadRankAvatar(rankUser: RankUser) {
            // Rooms load their cover with a room placeholder. Users load from user_base_info, or
            // get the default avatar when it is missing.
            if (rankType == 5) {
                // 房间：使用 room.cover
                this.loadCoverImage(rankUser.room?.cover, R.drawable.roomCoverPlaceholder)
            } else {
                // 用户：使用 user.user_base_info
                rankUser.user?.user_base_info?.let { userInfo ->
                    this.loadAvatar(userInfo)
                } ?: setImageResource(R.drawable.defaultAvatar)
            }
        }

        // Shows name and icon for a filled slot; an empty slot shows only the placeholder score text
        fun updateScoreViews(name: View, score: TextView, scoreLL: View, scoreIcon: View, isEmpty: Boolean) {
            // Name and score icon are hidden for an empty slot, while the score area stays
            // visible. For example, with isEmpty true the name is hidden, the icon is hidden and
            // the score shows the hidden-score text.
            name.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            score.visibility = View.VISIBLE
            scoreLL.visibility = View.VISIBLE
            scoreIcon.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            if (isEmpty) {
                // Filled slots keep the score text the caller set before this call, so the call
                // order in onBindViewHolder matters.
                score.text = R.string.scoreHidden.getFormattedString()
            }
        }
        
        override fun onCreateViewBinding(parent: ViewGroup): ItemRankTopThreeBinding {
            return ItemRankTopThreeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemRankTopThreeBinding>,
            position: Int,
            item: Triple<RankUser?, RankUser?, RankUser?>?
        ) {
            // A null item leaves the row as it is.
            if (item == null) return
            // 设置背景和颜色
            holder.binding.oneScoreLL.setBackgroundResource(backgroundRes)
            holder.binding.twoScoreLL.setBackgroundResource(backgroundRes)
            holder.binding.threeScoreLL.setBackgroundResource(backgroundRes)
            holder.binding.oneScoreIcon.setImageResource(iconRes)
            holder.binding.twoScoreIcon.setImageResource(iconRes)
            holder.binding.threeScoreIcon.setImageResource(iconRes)
            holder.binding.oneScore.setTextColor(holder.binding.root.context.getColor(textColorRes))
            holder.binding.twoScore.setTextColor(holder.binding.root.context.getColor(textColorRes))
            holder.binding.threeScore.setTextColor(holder.binding.root.context.getColor(textColorRes))
            val user1 = item.first
            val user2 = item.second
            val user3 = item.third
            // Bind first place user
            if( user1 != null){
                holder.binding.oneName.text = getDisplayName(user1)
                holder.binding.oneAvatar.loadRankAvatar(user1)
                // A missing score leaves the text empty; the value is parsed as a Long before
                // formatting.
                holder.binding.oneScore.text = user1.score?.let { formatCountLocalized(it.toLong()) } ?: ""
                updateScoreViews(holder.binding.oneName, holder.binding.oneScore, holder.binding.oneScoreLL, holder.binding.oneScoreIcon, false)

            }else{
                // The name text of an empty slot is not cleared but is hidden by updateScoreViews,
                // and the avatar shows the medal or default image instead.
                setRankIcon(holder.binding.oneAvatar, 1)
                updateScoreViews(holder.binding.oneName, holder.binding.oneScore, holder.binding.oneScoreLL, holder.binding.oneScoreIcon, true)
            }
            // Bind second place user
            if( user2 != null){
                holder.binding.twoName.text = getDisplayName(user2)
                holder.binding.twoAvatar.loadRankAvatar(user2)
                holder.binding.twoScore.text = user2.score?.let { formatCountLocalized(it.toLong()) } ?: ""
                updateScoreViews(holder.binding.twoName, holder.binding.twoScore, holder.binding.twoScoreLL, holder.binding.twoScoreIcon, false)
            }else{
                // The second-place slot follows the same empty-slot rule, with the second-place
                // medal for user boards.
                setRankIcon(holder.binding.twoAvatar, 2)
                updateScoreViews(holder.binding.twoName, holder.binding.twoScore, holder.binding.twoScoreLL, holder.binding.twoScoreIcon, true)
            }
            // Bind third place user
            if( user3 != null){
                holder.binding.threeName.text = getDisplayName(user3)
                holder.binding.threeAvatar.loadRankAvatar(user3)
                holder.binding.threeScore.text = user3.score?.let { formatCountLocalized(it.toLong()) } ?: ""
                updateScoreViews(holder.binding.threeName, holder.binding.threeScore, holder.binding.threeScoreLL, holder.binding.threeScoreIcon, false)

            }else{
                // For the third place, setRankIcon's else branch gives user boards the third-place
                // medal.
                setRankIcon(holder.binding.threeAvatar, 3)
                updateScoreViews(holder.binding.threeName, holder.binding.threeScore, holder.binding.threeScoreLL, holder.binding.threeScoreIcon, true)
            }

        }
    }

}

/*
 * Drives the chat-room activity banner. bind sets up a looping horizontal carousel, a size toggle
 * and an observer on the banner view model, then requests the banner list. Success and error
 * responses go through handleBannerStatus into showBanners, which resets the carousel, the
 * exposure keys and the container's visibility. Page selections feed exposure tracking, and clicks
 * feed click tracking before routing to a web bottom sheet or a scheme target. New data and size
 * changes both end in a posted onLayoutChanged callback, and release destroys the banner view.
 */
package com.normevex.vocoo.ui.chatroom.activityBanner

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.scheme.SchemeRoute
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.web.WebViewBottomDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.banner.BannerViewModel
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import common.http.models.NetStatus

class ActivityBannerController(
    private val activity: BaseActivity,
    private val container: ViewGroup,
    bannerView: Banner<*, *>,
    private val toggleView: ImageView,
    private val onLayoutChanged: () -> Unit,
) {
    companion object {
        private const val LOOP_TIME_MS = 3000L
        private const val CLICK_INTERVAL_MS = 500L

        private const val EXPANDED_WIDTH_DP = 72

        private const val EXPANDED_HEIGHT_DP = 90

        private const val COLLAPSED_WIDTH_DP = 40

        private const val COLLAPSED_HEIGHT_DP = 54

        private const val EXPANDED_TOGGLE_SIZE_DP = 22

        private const val COLLAPSED_TOGGLE_SIZE_DP = 18

        private const val TOGGLE_PADDING_DP = 4

        private const val SMALL_SPACING_DP = 2
    }

    /**
     * The caller's banner must be built for BannerData with this adapter, because the unchecked
     * cast does not verify the type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private val bannerView: Banner<BannerData, ChatRoomActivityBannerAdapter> =
        bannerView as Banner<BannerData, ChatRoomActivityBannerAdapter>

    private val adapter = ChatRoomActivityBannerAdapter()
    /**
     * Scoped to the activity through viewModels, so it lives as long as the activity does and is
     * shared with anything else in the activity that uses it.
     */
    private val viewModel: BannerViewModel by activity.viewModels { ViewModelFactory.getInstance(activity.application) }
    private var lastClickTime = 0L
    private var banners: List<BannerData> = emptyList()
    /**
     * Holds "activityId:rank" keys already reported since the last showBanners. add returns false
     * for a repeat, which suppresses a second exposure event.
     */
    private val shownKeys = linkedSetOf<String>()
    /**
     * Starts expanded, so the first updateSizes in bind applies the expanded dimensions.
     */
    private var expanded = true

    fun bind() {
        // Stays hidden until showBanners receives a non-empty list.
        container.visibility = View.GONE
        updateSizes()
        bannerView.setOrientation(RecyclerView.HORIZONTAL)
        bannerView.setLoopTime(LOOP_TIME_MS)
        bannerView.setUserInputEnabled(true)
        bannerView.setAdapter(adapter, true)
        bannerView.setOnBannerListener { data: BannerData?, position: Int ->
            onBannerClick(data!!, position)
        }
        bannerView.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                trackBannerExposure(position)
            }
        })
        bannerView.addBannerLifecycleObserver(activity)

        // A 100 ms debounce stops a double tap from flipping the state twice.
        toggleView.setDebouncedClickListener(debounceTime = 100L) { toggleExpanded() }

        viewModel.activityBannerLiveData.observe(activity) { status ->
            handleBannerStatus(status)
        }
        // The observer is registered first, so the result of this request reaches
        // handleBannerStatus.
        viewModel.getChatRoomActivityBanner()
    }

    fun release() {
        bannerView.destroy()
    }

    private fun handleBannerStatus(status: NetStatus<List<BannerData>>?) {
        when (status?.status) {
            // Entries with a null or blank image_url are dropped, so a response made only of such
            // entries hides the container.
            NetStatus.Status.SUCCESS -> showBanners(status.data.orEmpty().filter { !it.image_url.isNullOrBlank() })
            // An error clears and hides the banner. Any other status, or null, leaves the current
            // banners in place.
            NetStatus.Status.ERROR -> showBanners(emptyList())
            else -> Unit
        }
    }

    private fun onBannerClick(data: BannerData, position: Int) {
        val now = System.currentTimeMillis()
        // Example: clicks at 1000 ms and 1300 ms, where the second is dropped because 300 < 500.
        // lastClickTime moves only when a click is accepted.
        if (now - lastClickTime < CLICK_INTERVAL_MS) return
        lastClickTime = now
        // Without a redirect there is no tracking and no navigation, although the click still
        // counts toward the interval.
        val redirectUrl = data.redirect_url?.takeIf { it.isNotBlank() } ?: return
        // A room id of zero or less is reported as null.
        val roomId = CurrentRoomCache.getInstance().getRid().takeIf { it > 0L }
        val target = EventTracker.parseActivityEntryTarget(redirectUrl)
        EventTracker.trackActivityEntryClick(
            activityId = data.id?.toString(),
            activityName = data.remark_name,
            jumpType = "banner",
            position = "room_banner",
            rank = position + 1,
            roomId = roomId?.toString(),
            targetType = target?.type,
            targetId = target?.id,
        )
        val route = SchemeRoute.parse(Uri.parse(redirectUrl))
        // Web routes open in a bottom dialog over the room, and every other URL is passed raw to
        // SchemeRouter.
        if (route is SchemeRoute.WebViewRoute) {
            WebViewBottomDialogFragment.FACTORY.createFragment(route.url).show(activity.supportFragmentManager, "WebViewBottomDialogFragment")
        } else {
            SchemeRouter.navigate(activity, redirectUrl)
        }
    }

    private fun trackBannerExposure(position: Int) {
        // Returns without tracking when the position is outside the current list, for example
        // position 0 on an empty list.
        val data = banners.getOrNull(position) ?: return
        val activityId = data.id?.toString().orEmpty()
        val rank = position + 1
        // Example: id 17 at position 0 gives "17:1", and a null id gives ":1".
        val key = "$activityId:$rank"
        if (!shownKeys.add(key)) return
        val roomId = CurrentRoomCache.getInstance().getRid().takeIf { it > 0L }
        EventTracker.trackActivityEntryExposure(
            activityId = activityId,
            activityName = data.remark_name,
            jumpType = "banner",
            position = "room_banner",
            rank = rank,
            roomId = roomId?.toString(),
        )
    }

    private fun showBanners(list: List<BannerData>) {
        // Autoplay stops before the data is swapped and restarts below only when there is more
        // than one banner.
        bannerView.stop()
        banners = list
        shownKeys.clear()
        // A single banner neither loops nor shows an indicator.
        bannerView.isAutoLoop(list.size > 1)
        bannerView.setDatas(list)
        container.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        if (list.size > 1) {
            bannerView.setIndicator(CircleIndicator(activity))
            bannerView.start()
        } else {
            bannerView.removeIndicator()
        }
        // The first page is reported directly. If onPageSelected also fires for it, the duplicate
        // key blocks a second event.
        trackBannerExposure(0)
        postLayoutChanged()
    }

    private fun toggleExpanded() {
        expanded = !expanded
        updateSizes()
    }

    private fun updateSizes() {
        val width = if (expanded) EXPANDED_WIDTH_DP.dpToPxApp() else COLLAPSED_WIDTH_DP.dpToPxApp()
        val height = if (expanded) EXPANDED_HEIGHT_DP.dpToPxApp() else COLLAPSED_HEIGHT_DP.dpToPxApp()
        // With no layout params, this returns before touching the toggle and skips
        // postLayoutChanged.
        val params = container.layoutParams ?: return
        var changed = false
        if (params.width != width) {
            params.width = width
            changed = true
        }
        if (params.height != height) {
            params.height = height
            changed = true
        }
        // Layout params are reassigned only on an actual change, so an unchanged size triggers no
        // relayout.
        if (changed) {
            container.layoutParams = params
        }

        val toggleSize = if (expanded) EXPANDED_TOGGLE_SIZE_DP.dpToPxApp() else COLLAPSED_TOGGLE_SIZE_DP.dpToPxApp()
        toggleView.layoutParams?.let { toggleParams ->
            if (toggleParams.width != toggleSize || toggleParams.height != toggleSize) {
                toggleParams.width = toggleSize
                toggleParams.height = toggleSize
                toggleView.layoutParams = toggleParams
            }
        }
        val padding = TOGGLE_PADDING_DP.dpToPxApp()
        if (expanded) {
            toggleView.setPaddingRelative(padding, padding, padding, padding)
        } else {
            // Collapsed padding is 3 dp, against 4 dp when expanded.
            val compactPadding = 3.dpToPxApp()
            toggleView.setPaddingRelative(compactPadding, compactPadding, compactPadding, compactPadding)
        }
        toggleView.setImageResource(
            if (expanded) AppResources.DrawableRes.ic_banner_expanded else AppResources.DrawableRes.ic_banner_collapsed
        )

        postLayoutChanged()
    }

    private fun postLayoutChanged() {
        // Posted to the container's queue, so the callback runs after the current bind,
        // showBanners or toggle call has finished.
        container.post { onLayoutChanged() }
    }
}

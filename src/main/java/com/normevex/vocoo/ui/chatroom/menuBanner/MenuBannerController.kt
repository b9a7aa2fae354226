/*
 * Drives a chat room menu carousel that shows a rocket entry and a first-top-up promotion entry,
 * depending on two independent flags. The rocket state arrives through updateRocketState, and the
 * promotion flag is collected from FirstTopUpPromoManager while the activity is started. Either
 * change rebuilds the item list, which also sets visibility and looping. initBanner must run
 * before the other methods, and release cancels the collection and destroys the banner.
 */
package com.normevex.vocoo.ui.chatroom.menuBanner

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.ui.chatroom.dialog.recket.BottomRocketChestDialog
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.chatroom.RocketEntryUiState
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MenuBannerController(
    private val activity: BaseActivity, bannerView: Banner<*, *>
) {
    /**
     * The banner is cast to this item type and adapter so that setAdapter and the click listener
     * are typed.
     */
    private val bannerView = bannerView as Banner<BannerType, ChatRoomMenuBannerAdapter>
    private var rocketState: RocketEntryUiState = RocketEntryUiState()
    private var firstTopUpShown = false
    private var collectJob: Job? = null

    /**
     * The adapter reads rocketState through this lambda at bind time, so reassigning the field and
     * then notifying is enough to refresh rocket items.
     */
    private val menuAdapter = ChatRoomMenuBannerAdapter {
        rocketState
    }

    companion object {
        private const val LOOP_TIME_MS = 3000L
        private const val CLICK_INTERVAL_MS = 500L
    }

    private var lastClickTime = 0L

    fun initBanner() {
        // The banner starts hidden, and the rebuildMenuItems call at the end shows it only when at
        // least one entry applies.
        bannerView.visibility = View.GONE
        bannerView.setOrientation(Banner.HORIZONTAL)
        bannerView.setLoopTime(LOOP_TIME_MS)
        bannerView.setUserInputEnabled(true)
        bannerView.setAdapter(menuAdapter, true)
        bannerView.setOnBannerListener { data, position ->
            handleItemClick(data)
        }
        bannerView.addBannerLifecycleObserver(activity)
        bannerView.setIndicator(CircleIndicator(activity))
        collectJob = activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The list is rebuilt only when showEntry actually changes, so repeated emissions
                // of the same flag cause no list reset.
                FirstTopUpPromoManager.getUiState().collect { state ->
                    if (firstTopUpShown != state.showEntry) {
                        firstTopUpShown = state.showEntry
                        rebuildMenuItems()
                    }
                }
            }
        }
        rebuildMenuItems()
    }

    fun release() {
        collectJob?.cancel()
        collectJob = null
        bannerView.destroy()
    }

    /**
     * If the rocket entry appears or disappears, the list is rebuilt. If it stays shown, only
     * rocket items are rebound. If it stays hidden, the new state is just stored.
     */
    fun updateRocketState(state: RocketEntryUiState) {
        val wasShowEntry = rocketState.showEntry
        rocketState = state
        if (wasShowEntry != state.showEntry) {
            rebuildMenuItems()
        } else if (state.showEntry) {
            menuAdapter.notifyTypeChanged(BannerType.ROCKET)
        }
    }

    /**
     * Rocket always comes before first-top-up. With two items, looping is enabled and started.
     * With none, the banner is hidden and stopped. With one, looping is turned off and neither
     * start nor stop is called.
     */
    private fun rebuildMenuItems() {
        val items = mutableListOf<BannerType>()
        if (rocketState.showEntry) items.add(BannerType.ROCKET)
        if (firstTopUpShown) items.add(BannerType.FIRST_TOP_UP)
        menuAdapter.setItems(items)
        bannerView.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        bannerView.isAutoLoop(items.size > 1)
        if (items.isEmpty()) {
            bannerView.stop()
        } else if (items.size > 1) {
            bannerView.start()
        }
    }

    private fun handleItemClick(type: BannerType) {
        val now = System.currentTimeMillis()
        // A click within 500 ms of the last accepted click is dropped without moving
        // lastClickTime. For example, a click accepted at 1000 means one at 1300 is ignored and
        // one at 1600 is accepted.
        if (now - lastClickTime < CLICK_INTERVAL_MS) return
        lastClickTime = now
        when (type) {
            BannerType.ROCKET -> {
                // The dialog receives the rocket level current at click time.
                BottomRocketChestDialog.newInstance(rocketState.level)
                    .show(activity.supportFragmentManager, "BottomRocketChestDialog")
            }

            BannerType.FIRST_TOP_UP -> {
                FirstTopUpPromoManager.showFirstTopUpDialog(activity)
            }
        }
    }
}

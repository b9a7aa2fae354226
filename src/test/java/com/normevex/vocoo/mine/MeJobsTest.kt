package com.normevex.vocoo.mine

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.home.HomeScreens.texts
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.task.TaskCenterActivity
import com.normevex.vocoo.ui.vip.VipDetailActivity
import com.normevex.vocoo.ui.vip.VipFragment
import com.normevex.vocoo.ui.wallet.RechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Me area's actions (VIP, tasks, the daily lottery, ...) from where the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private fun FragmentManager.dialog(tag: String): DialogFragment? {
        Device.waitFor(5) { findFragmentByTag(tag) != null }
        return findFragmentByTag(tag) as DialogFragment?
    }

    @Test
    fun vipPageShowsItsLevelsAndABuyWithTooFewCoinsEndsUnpaid() {
        Screens.signIn()
        val vip = Screens.open<VipDetailActivity> { SchemeRouter.route(it, "vocoo://mine/vip?level=1") }
        Device.waitFor { vip.supportFragmentManager.fragments.any { it is VipFragment && it.view != null } }
        val page = vip.supportFragmentManager.fragments.filterIsInstance<VipFragment>().first()
        Device.waitFor { "VIP1 frame" in texts(page.requireView()) }
        assertTrue(texts(vip.window.decorView).toString(), "VIP1 frame" in texts(page.requireView()))
        page.requireView().findViewById<View>(R.id.buy).performClick()
        page.childFragmentManager.dialog("buyVipTips")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(Screens.request("/vip/v1/buy").body.contains("\"vip_product_id\":\"vip1_30d\""))
        // the example wallet holds 1250 coins, VIP1 costs 3000: the server refuses, the app offers a top-up
        val low = vip.supportFragmentManager.dialog("BalanceInsufficient")!!
        assertNull(vip.supportFragmentManager.findFragmentByTag("vipBugSuccess"))
        low.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(RechargeActivity::class.java.name, Device.nextStarted()?.component?.className)
    }

    private fun taskCentre(): TaskCenterActivity {
        val main = HomeScreens.startMain()
        Device.waitFor { Screens.requests("/incentive/v1/daily-lottery/entry/status").isNotEmpty() }
        Device.drain()
        main.findViewById<View>(R.id.daily_task_entry).performClick()
        return Device.follow(TaskCenterActivity::class.java)
    }

    @Test
    fun taskCentreClaimsADoneTask() {
        val tasks = taskCentre()
        val list = tasks.findViewById<RecyclerView>(R.id.rvList)
        // row 0 is the header spacer, row 1 the first task ("Check in today", claimable)
        Device.waitFor { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.action_btn).performClick()
        assertTrue(Screens.request("/incentive/v1/task/claim").body.contains("daily_checkin"))
        assertTrue(tasks.supportFragmentManager.dialog("TaskClaimRewardDialog") != null)
    }

    @Test
    fun dailyLotteryDrawsFromTheTaskCentre() {
        val tasks = taskCentre()
        val wheel = tasks.findViewById<View>(R.id.luckyDrawWheelOccupySpace)
        assertEquals(View.VISIBLE, wheel.visibility)
        wheel.performClick()
        val lottery = tasks.supportFragmentManager.dialog("DailyLotteryDialogFragment")!!
        Device.waitFor { lottery.view?.findViewById<View>(R.id.iv_draw_button)?.isEnabled == true }
        lottery.requireView().findViewById<View>(R.id.iv_draw_button).performClick()
        assertTrue(Screens.request("/incentive/v1/daily-lottery/draw").body.contains("\"week_no\":23"))
        assertTrue(tasks.supportFragmentManager.dialog("DailyLotteryRewardDialog") != null)
    }
}

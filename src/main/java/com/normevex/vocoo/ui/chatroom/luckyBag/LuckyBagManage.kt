/*
 * Connects the lucky bag feature of a chat room activity to its view model. register attaches this
 * object as a lifecycle observer, adds floating test buttons and subscribes to the view model's
 * LiveData. Results are routed to the floating entry, for its visibility and state, or open the
 * claim and rule dialogs. Bag-change events and every resume reload the bag list and tiers for the
 * current room. Calling register again would subscribe fresh LiveData observers and add more
 * buttons. On destroy the floating entry is released.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.ui.chatroom.luckyBag.dialog.LuckBagClaimDialog
import com.normevex.vocoo.ui.chatroom.luckyBag.dialog.LuckBagRuleDialog
import com.normevex.vocoo.ui.chatroom.luckyBag.dialog.SendLuckBagDialog
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.luckBag.LuckBagUiState
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode
import common.floaty.FloatyHelper
import common.http.models.NetStatus
import common.utils.LogHelper

class LuckyBagManage(
    private val activity: BaseActivity,
    private val luckBagViewMode: LuckBagViewMode,
    private val floatingEntryManager: LuckBagFloatingEntry
) : DefaultLifecycleObserver {

    private companion object {
        const val TAG = "LuckyBagManage"
    }

    // ------------------- 生命周期注册 -------------------
    fun register() {
        // A lifecycle observer added late is still brought up to the current state, so onResume,
        // and with it refreshLuckBags, runs once the activity is resumed.
        activity.lifecycle.addObserver(this)
        // These floating buttons write values straight into the view model's backing LiveData,
        // which drives the same observers as real network results.
        FloatyHelper.addButton(
            activity,
            "ReceiveLuckErrorTest",
        ) { luckBagViewMode.run { _grabLuckBagLiveData.value = NetStatus.success(213123) } }
        FloatyHelper.addButton(
            activity,
            "LuckListErrorTest",
        ) { luckBagViewMode.run { luckBagListErrTest() } }
        // Every observer is bound to the activity, so each one stops at destroy without explicit
        // removal.
        observeLiveData()
        FloatyHelper.addButton(
            activity,
            "tiers error",
        ) { luckBagViewMode.run { _luckBagTiersLiveData.value = NetStatus.error("error test") } }
    }

    // ------------------- LiveData 观察 -------------------
    private fun observeLiveData() {
        luckBagViewMode.sendLuckBagLiveData.observe(activity) { status -> onSendLuckBagStatus(status) }
        luckBagViewMode.luckBagUiState.observe(activity) { state -> onUiStateChanged(state) }
        luckBagViewMode.grabLuckBagLiveData.observe(activity) { status -> onGrabStatus(status) }
        luckBagViewMode.getLuckBagChangeLive().observe(activity) { change -> onLuckBagChange(change) }
        luckBagViewMode.luckBagListLiveData.observe(activity) { status ->  onListStatus(status)}
        luckBagViewMode.luckBagRuleLiveData.observe(activity){ showRuleDialog(it)}

    }

    /**
     * The floating entry is shown only when a successful response carries a non-empty list. A null
     * payload counts as empty, and any other status leaves visibility unchanged.
     */
    private fun onListStatus(status: NetStatus<*>) {
        if (status.status == NetStatus.Status.SUCCESS){
            val data = status.data as List<*>?
            floatingEntryManager.setVisible(!data.isNullOrEmpty())
        }
    }

    private fun showRuleDialog(it: Boolean?) {
        LuckBagRuleDialog().show(activity.supportFragmentManager, "LuckBagRuleDialog")
    }

    private fun onSendLuckBagStatus(status: NetStatus<*>) {
        if (status.status == NetStatus.Status.SUCCESS){
            val data = status.data as Boolean?
            LogHelper.verbose(TAG, "sendLuckBag onSuccess")
        }
    }

    private fun onUiStateChanged(state: LuckBagUiState) {
        // The floating entry renders whatever state the view model emits, and this class keeps no
        // copy of it.
        floatingEntryManager.bindState(state)
    }

    private fun onGrabStatus(status: NetStatus<Int>) {
        activity.handleNetStatus(status){
            showClaimDialog(it)
        }
    }

    private fun showClaimDialog(it: Int) {
        // The Int payload is widened to Long for newInstance. A new dialog is created on each
        // successful grab.
        val dialog = LuckBagClaimDialog.newInstance(it.toLong())
        dialog.show(activity.supportFragmentManager, "LuckBagClaimDialog")
    }

    /**
     * The change payload is ignored, and any emission triggers a full reload.
     */
    private fun onLuckBagChange(change: String?) {
        // ✅ 重载礼包列表
        refreshLuckBags()
    }

    // ------------------- 生命周期回调 -------------------
    override fun onDestroy(owner: LifecycleOwner) {
        LogHelper.verbose(TAG, "onDestroy")
        // Releasing the floating entry here ties its lifetime to the activity. Removing the
        // observer afterwards stops any further callbacks.
        floatingEntryManager.release()
        activity.lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        LogHelper.verbose(TAG, "onResume")
        // The list is reloaded on every resume, so returning to the activity refreshes it.
        refreshLuckBags()
    }

    // ------------------- 业务方法 -------------------
    fun refreshLuckBags() {
        luckBagViewMode.run {
            // Falls back to room id 0 when no room is joined or the join info is missing, so the
            // list request is still sent.
            val rid = CurrentRoomCache.getInstance().roomJoin?.join_room_info?.rid ?: 0L
            // ✅ 重载礼包列表
            getLuckBagList(rid)
            // Tiers are requested without a room id, right after the list.
            getLuckBagTiers()
        }
    }

    fun showSendDialog() {
        // A new dialog instance is created on each call, and the tag lets the fragment manager
        // find it.
        SendLuckBagDialog().show(activity.supportFragmentManager, "SendLuckBagDialog")
    }
}

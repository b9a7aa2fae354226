/*
 * Loads gift lists and gift-wall data and sends gifts. Each method checks its ids, builds a
 * request through GiftRepository and passes it to executeRequest with the LiveData that receives
 * the NetStatus. Private, backpack-private and room-backpack sends share
 * responseSendGiftListLiveData, while gift-wall sends post on their own. The gift-wall collection
 * request is used three ways: by collection id, by tab, or with null for the tab list. Each way
 * has its own LiveData, so observers of one view do not get another's results. A method whose
 * checks fail returns without posting anything.
 */
package com.normevex.vocoo.viewmodel.gift

import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.GiftSendBackPack
import com.normevex.vocoo.models.remote.request.GiftSendPrivate
import com.normevex.vocoo.models.remote.request.GiftSendRoom
import com.normevex.vocoo.models.remote.request.GiftSendRoomReceiver
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCollection
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCrownStatus
import com.normevex.vocoo.models.remote.response.ResponseSendGiftData
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.models.NetStatus

class GiftViewModel (private val repository: GiftRepository) : NetworkViewModel() {
    /**
     * Holds the list for whichever type was requested last. The type is not carried with the
     * result, so overlapping calls for different types cannot be told apart from this LiveData
     * alone.
     */
    val responseGiftListLiveData = MutableLiveData<NetStatus<ResponseGiftData>>()

    // 私聊/背包送礼响应式数据
    val responseSendGiftListLiveData = MutableLiveData<NetStatus<ResponseSendGiftData>>()

    /**
     * 获取指定分类的礼物列表
     */
    fun getAllGiftList(type: Int, showLoading: Boolean) {
        executeRequest(
            request = repository.getAllGiftList(type),
            liveData = responseGiftListLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }
    /**
     * Filled by getGiftWallCollection. Its collectionId defaults to 0 and is passed on unchanged,
     * unlike getGiftWallTabs, which passes null.
     */
    val responseGiftWallCollectionLiveData = MutableLiveData<NetStatus<ResponseGiftWallCollection>>()

    // 礼物墙TAB列表（取所有tab）
    val responseGiftWallTabsLiveData = MutableLiveData<NetStatus<ResponseGiftWallCollection>>()

    // 礼物墙TAB对应的礼物集合（按tab拿礼物）
    val responseGiftWallItemsLiveData = MutableLiveData<NetStatus<GiftWallCollectionResult>>()

    val responseGiftWallCrownStatusLiveData = MutableLiveData<NetStatus<ResponseGiftWallCrownStatus>>()
    /**
     * Page and dialog call the same repository method with the same checks but post to separate
     * LiveData, so a dialog's request does not fire the page's observer.
     */
    val responseGiftWallCrownStatusForDialogLiveData = MutableLiveData<NetStatus<ResponseGiftWallCrownStatus>>()

    /**
     * 拿 tabs 或拿全量
     */
    fun getGiftWallCollection(
        targetUid: Long,
        collectionId: Int? = 0,
        showLoading: Boolean = false
    ) {
        // A non-positive uid returns before any request, leaving the LiveData unchanged.
        if (targetUid <= 0L) return
        executeRequest(
            request = repository.getGiftWallCollection(targetUid, collectionId),
            liveData = responseGiftWallCollectionLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }

    fun getGiftWallCrownStatus(
        targetUid: Long,
        tabId: Int,
        showLoading: Boolean = false
    ) {
        // tabId must also be positive here, while getGiftWallItems accepts any tabId.
        if (targetUid <= 0L || tabId <= 0) return
        executeRequest(
            request = repository.getGiftWallCrownStatus(targetUid, tabId),
            liveData = responseGiftWallCrownStatusLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }

    fun getGiftWallCrownStatusForDialog(
        targetUid: Long,
        tabId: Int,
        showLoading: Boolean = false
    ) {
        if (targetUid <= 0L || tabId <= 0) return
        executeRequest(
            request = repository.getGiftWallCrownStatus(targetUid, tabId),
            liveData = responseGiftWallCrownStatusForDialogLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 按 tabId 拉该TAB下所有礼物
     */
    fun getGiftWallItems(
        targetUid: Long,
        tabId: Int,
        showLoading: Boolean = false
    ) {
        if (targetUid <= 0L) return
        // The converter pairs the response with the tabId that was asked for, so observers can
        // match results to tabs when several tab requests overlap.
        executeRequest(
            request = repository.getGiftWallCollection(targetUid, tabId),
            liveData = responseGiftWallItemsLiveData,
            converter = { resp -> GiftWallCollectionResult(tabId, resp) },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 拿所有TAB（collection_id 传 null）
     */
    fun getGiftWallTabs(
        targetUid: Long,
        showLoading: Boolean = false
    ) {
        if (targetUid <= 0L) return
        // Passes null through the repository parameter named type to ask for every tab rather than
        // one collection.
        executeRequest(
            request = repository.getGiftWallCollection(targetUid, type = null),
            liveData = responseGiftWallTabsLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 发送私聊礼物
     * @param giftId 礼物ID
     * @param giftNum 礼物数量
     * @param uid 接收方用户ID
     * @param showLoading 是否显示加载状态
     * @param sendMode 发送模式
     */
    fun sendGiftPrivate(
        giftId: Int,
        giftNum: Int,
        uid: Long,
        showLoading: Boolean,
        sendMode: Int = 2
    ) {
        val giftSendPrivate = GiftSendPrivate(uid)
        // channelId carries sendMode (default 2), and only the private target is set; the room and
        // backpack parts are null.
        executeRequest(
            request = repository.sendGift(
                giftId = giftId,
                giftCount = giftNum,
                channelId = sendMode,
                giftSendPrivate = giftSendPrivate,
                giftSendRoom = null,
                giftSendBackPack = null
            ),
            liveData = responseSendGiftListLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 背包去UId送礼
     */
    fun sendGiftPrivateBackPack(
        giftId: Int,
        giftNum: Int,
        uid: Long,
        packId: Int,
        showLoading: Boolean,
        sendMode: Int = 2
    ) {
        val giftSendPrivate = GiftSendPrivate(uid)
        // The backpack entry repeats giftNum as a Long, so the count goes both into giftCount and
        // into the pack payload.
        val giftSendBackPack = GiftSendBackPack(packId, giftNum.toLong())
        executeRequest(
            request = repository.sendGift(
                giftId = giftId,
                giftCount = giftNum,
                channelId = sendMode,
                giftSendPrivate = giftSendPrivate,
                giftSendRoom = null,
                giftSendBackPack = giftSendBackPack
            ),
            liveData = responseSendGiftListLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 背包送礼
     */
    fun sendGiftRoomBackPack(
        giftId: Int,
        giftNum: Int,
        isAllMic: Boolean,
        isTheSameTeamAllMic: Boolean,
        receivers: List<GiftSendRoomReceiver>?,
        packId: Int,
        showLoading: Boolean
    ) {
        // The room id is read at call time, so the gift goes to whichever room CurrentRoomCache
        // reports at that moment.
        val rid = CurrentRoomCache.getInstance().getRid().toLong()
        val giftSendRoom = GiftSendRoom(rid, isAllMic, isTheSameTeamAllMic,receivers)
        val giftSendBackPack = GiftSendBackPack(packId, giftNum.toLong())

        // Unlike the private sends, channelId is fixed at 1 here, and the room target takes the
        // place of the private one. The count again appears in both giftCount and the backpack
        // entry.
        executeRequest(
            request = repository.sendGift(
                giftId = giftId,
                giftCount = giftNum,
                channelId = 1,
                giftSendPrivate = null,
                giftSendRoom = giftSendRoom,
                giftSendBackPack = giftSendBackPack
            ),
            liveData = responseSendGiftListLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }


    /**
     * Gift-wall sends post here, apart from the other sends, so their results never mix with
     * responseSendGiftListLiveData.
     */
    val responseGiftWallSendGiftLiveData = MutableLiveData<NetStatus<ResponseSendGiftData>>()

    fun sendGiftWall(
        giftId: Int,
        giftNum: Int,
        targetUid: Long,
        requestId: String,
        snapshotVersion: String,
        showLoading: Boolean
    ) {
        // Any non-positive id or count, or a blank requestId or snapshotVersion, drops the call
        // without posting a NetStatus, so observers see neither success nor error.
        if (giftId <= 0 || giftNum <= 0 || targetUid <= 0L || requestId.isBlank() || snapshotVersion.isBlank()) return

        // requestId and snapshotVersion are forwarded unchanged; this class only checks that they
        // are not blank.
        executeRequest(
            request = repository.sendGiftWall(
                giftId,
                giftNum,
                targetUid,
                requestId,
                snapshotVersion
            ),
            liveData = responseGiftWallSendGiftLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading
        )
    }
}

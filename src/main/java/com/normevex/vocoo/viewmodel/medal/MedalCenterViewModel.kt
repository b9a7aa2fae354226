/*
 * Loads the medal center, either the caller's own or another user's in guest mode, and manages
 * which medals fill the three wear slots. The loaded center is cached in one LiveData.
 * toggleWearByMedalId reads that cache, builds a per-slot snapshot and hands the full slot list to
 * submitWear. The block passed to executeToLiveData for a wear call then rewrites the cache so
 * slot metas and item worn flags match the submitted slots. Toggling returns DATA_UNAVAILABLE
 * until requestCenter has filled the cache, and the selected medal id is separate UI state.
 */
package com.normevex.vocoo.viewmodel.medal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevex.vocoo.http.medal.MedalApi
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.models.remote.request.medal.MedalWearRequest
import com.normevex.vocoo.models.remote.request.medal.MedalWearSlot
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterData
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterItem
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalSlotMeta
import com.normevex.vocoo.ui.common.NetworkViewModel

import common.http.RetrofitManager
import common.http.models.NetStatus

import kotlinx.coroutines.launch

class MedalCenterViewModel : NetworkViewModel() {

    companion object {
        /**
         * Slot ids run from 1 to this value, and both the snapshot and the rebuilt slot metas have
         * exactly this many entries.
         */
        private const val MAX_WEAR_COUNT = 3
    }

    private val medalApi: MedalApi by lazy {
        RetrofitManager.getInstance().getDefaultRetrofit().create(MedalApi::class.java)
    }

    private val _centerStatusLiveData = MutableLiveData<NetStatus<ResponseMedalCenterData>>()
    val centerStatusLiveData: LiveData<NetStatus<ResponseMedalCenterData>> = _centerStatusLiveData

    private val _centerDataLiveData = MutableLiveData<ResponseMedalCenterData?>()
    val centerDataLiveData: LiveData<ResponseMedalCenterData?> = _centerDataLiveData

    private val _wearStatusLiveData = MutableLiveData<NetStatus<WearResult>>()
    val wearStatusLiveData: LiveData<NetStatus<WearResult>> = _wearStatusLiveData

    private val _selectedMedalIdLiveData = MutableLiveData<String?>(null)
    val selectedMedalIdLiveData: LiveData<String?> = _selectedMedalIdLiveData

    fun updateSelectedMedalId(medalId: String?) {
        _selectedMedalIdLiveData.value = medalId
    }

    fun clearSelectedMedal() {
        _selectedMedalIdLiveData.value = null
    }

    fun requestCenter(
        uid: Long = 0L,
        guestMode: Boolean = false,
        showLoading: Boolean = true
    ) {
        viewModelScope.launch {
            // The per-user endpoint is used only when guestMode is set and uid is positive;
            // guestMode with uid 0 falls back to the caller's own center.
            val observable = if (guestMode && uid > 0L) {
                medalApi.getUserMedalCenter(uid)
            } else {
                medalApi.getMedalCenter()
            }
            observable.executeToLiveData(_centerStatusLiveData, showLoading) {
                // A null body is replaced by an empty ResponseMedalCenterData, so the cache
                // becomes non-null and later toggles do not see missing data.
                val data = it ?: ResponseMedalCenterData()
                _centerDataLiveData.value = data
                data
            }
        }
    }

    fun submitWear(slots: List<MedalWearSlot>, showLoading: Boolean = true) {
        viewModelScope.launch {
            medalApi.wearMedals(MedalWearRequest(slots))
                .executeToLiveData(_wearStatusLiveData, showLoading) {
                    // The cache is patched from the slots that were sent, not from anything in the
                    // wear response.
                    applyWearResultToLocalCenterData(slots)
                    WearResult(success = true, slots = slots)
                }
        }
    }

    /**
     * Takes the medal off if it is already worn, otherwise puts it into the first empty slot.
     */
    fun toggleWearByMedalId(medalId: Long, showLoading: Boolean = true): ToggleWearResult {
        if (medalId <= 0L) return ToggleWearResult.INVALID_MEDAL

        val center = _centerDataLiveData.value ?: return ToggleWearResult.DATA_UNAVAILABLE
        val medal = center.items.orEmpty().firstOrNull { it.id == medalId }
            ?: return ToggleWearResult.INVALID_MEDAL

        if (!medal.isLit) return ToggleWearResult.LOCKED

        val currentSlots = buildSlotSnapshot(center.slot_metas)
        // Example: slots [5, 0, 9] and medalId 9 give index 2, so the list becomes [5, 0, 0] and
        // all three slots are sent.
        val sameSlotIndex = currentSlots.indexOfFirst { it == medalId }
        if (sameSlotIndex >= 0) {
            currentSlots[sameSlotIndex] = 0L
            submitWear(toWearSlots(currentSlots), showLoading = showLoading)
            return ToggleWearResult.SUBMITTED
        }

        // Any value of 0 or below counts as empty. Example: slots [5, 0, 9] and medalId 7 fill
        // index 1, giving [5, 7, 9].
        val emptySlotIndex = currentSlots.indexOfFirst { it <= 0L }
        if (emptySlotIndex == -1) return ToggleWearResult.WEAR_LIMIT_REACHED

        currentSlots[emptySlotIndex] = medalId
        submitWear(toWearSlots(currentSlots), showLoading = showLoading)
        return ToggleWearResult.SUBMITTED
    }

    private fun applyWearResultToLocalCenterData(slots: List<MedalWearSlot>) {
        val center = _centerDataLiveData.value ?: return
        // A missing slot_id becomes key 0, which is outside 1..3, so such metas are never reused;
        // for duplicate ids the last one wins.
        val existingMetaMap = center.slot_metas.orEmpty().associateBy { it.slot_id ?: 0 }
        val slotMedalMap = slots.associate { (it.slot_id ?: 0) to (it.medal_id ?: 0L) }
        // Always yields exactly three metas and keeps each existing key and sort. Sort defaults to
        // the slot id, and a slot absent from the request gets medal 0.
        val normalizedSlots = (1..MAX_WEAR_COUNT).map { slotId ->
            val existing = existingMetaMap[slotId]
            ResponseMedalSlotMeta(
                slot_id = slotId,
                key = existing?.key,
                medal_id = slotMedalMap[slotId] ?: 0L,
                sort = existing?.sort ?: slotId
            )
        }
        // Only occupied slots map a medal id to its slot
        val currentWearMedalId = normalizedSlots
            .filter { (it.medal_id ?: 0L) > 0L }
            .associate { (it.medal_id ?: 0L) to (it.slot_id ?: 0) }
        // worn_order becomes the slot id holding the item; items in no slot get worn false and a
        // null order, and a null items list stays null.
        val updatedItems = center.items?.map { item ->
            val matchedSlot = currentWearMedalId[item.id ?: 0L]
            item.copy(worn = matchedSlot != null, worn_order = matchedSlot)
        }
        _centerDataLiveData.value = center.copy(items = updatedItems, slot_metas = normalizedSlots)
    }

    private fun buildSlotSnapshot(slotMetas: List<ResponseMedalSlotMeta>?): MutableList<Long> {
        // Index 0 to 2 stands for slot ids 1 to 3; slots with no meta or an out-of-range id stay
        // 0.
        val slots = MutableList(MAX_WEAR_COUNT) { 0L }
        slotMetas.orEmpty().forEach { meta ->
            val index = (meta.slot_id ?: 0) - 1
            if (index in slots.indices) {
                slots[index] = meta.medal_id ?: 0L
            }
        }
        return slots
    }

    private fun toWearSlots(slots: List<Long>): List<MedalWearSlot> {
        // Index 0 maps to slot_id 1, so every slot is sent, empty ones with medal 0.
        return slots.mapIndexed { index, medalId ->
            MedalWearSlot(slot_id = index + 1, medal_id = medalId)
        }
    }
}

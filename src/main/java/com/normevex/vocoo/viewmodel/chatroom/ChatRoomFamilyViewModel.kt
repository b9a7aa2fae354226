package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.remote.response.family.ResponseFamilySummonResult
import com.normevex.vocoo.models.remote.response.family.ResponseUserFamily
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.models.NetStatus

/**
 * The family part of the room user card: the shown user's family, and summoning the own family
 * to the room.
 */
class ChatRoomFamilyViewModel : NetworkViewModel() {
    private val familyRepository = FamilyRepository()

    val userFamilyLiveData = MutableLiveData<NetStatus<ResponseUserFamily>?>()
    val summonFamilyLiveData = MutableLiveData<NetStatus<ResponseFamilySummonResult>?>()

    fun requestUserFamily(userId: Long) {
        executeRequest(
            familyRepository.getUserFamily(userId),
            userFamilyLiveData,
            passThrough(),
            null,
            false
        )
    }

    /** Posts loading first, so the card can block repeated taps. */
    fun summonFamily() {
        executeRequest(
            familyRepository.summonFamily(),
            summonFamilyLiveData,
            passThrough(),
            null,
            true
        )
    }

    private fun <T> passThrough(): DataConverter<T, T> = object : DataConverter<T, T> {
        override fun convert(data: T): T? = data
    }
}

/*
 * Turns accept or reject decisions on guild requests into repository calls and publishes each
 * outcome as a NetStatus on its own LiveData. Every public method hands executeRequest from
 * NetworkViewModel a repository request, one target LiveData and the same fixed trailing
 * arguments. The methods differ only in which repository call they make and which LiveData they
 * fill. Several methods share one repository call but keep separate LiveData, so each observer
 * reacts only to the action it started.
 */
package com.normevex.vocoo.viewmodel.guild

import com.normevex.vocoo.http.guild.GuildRepository
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

class GuildViewModel(private val guildRepository: GuildRepository) : NetworkViewModel() {

    /**
     * UnPeekLiveData does not replay its last value to an observer that subscribes later, so a
     * finished result is not delivered again to a new observer.
     */
    val guildResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    val acceptInviteResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    val acceptBrokerInviteResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    val inviteBrokerResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    val updateRevenueShareResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    val removeBrokerApplyResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    val transferApplicationOldResultLiveData = UnPeekLiveData<NetStatus<Any?>>()
    val transferApplicationNewResultLiveData = UnPeekLiveData<NetStatus<Any?>>()

    fun guildPassResult(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.auditStreamer(id, status),
            guildResultLiveData, { true }, null, true
        )
    }

    fun acceptInvite(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.acceptInvite(id, status),
            acceptInviteResultLiveData, { true }, null, true
        )
    }

    /**
     * Makes the same repository call as acceptInvite, but reports on its own LiveData, so broker
     * observers see only this result.
     */
    fun brokerAcceptInvite(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.acceptInvite(id, status),
            acceptBrokerInviteResultLiveData, { true }, null, true
        )
    }

    fun acceptInviteBroker(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.acceptInviteBroker(id, status),
            inviteBrokerResultLiveData, { true }, null, true
        )
    }

    fun acceptUpdateRevenueShare(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.acceptUpdateRevenueShare(id, status),
            updateRevenueShareResultLiveData, { true }, null, true
        )
    }

    fun acceptRemoveBrokerApply(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.acceptInviteBroker(id, status),
            removeBrokerApplyResultLiveData, { true }, null, true
        )
    }

    fun acceptTransferApplicationOld(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.transferApplication(id, status),
            transferApplicationOldResultLiveData, { true }, null, true
        )
    }

    /**
     * Sends the same request as acceptTransferApplicationOld, and the separate Old and New
     * LiveData keep the two results apart for their observers.
     */
    fun acceptTransferApplicationNew(id: Int, status: Boolean) {
        executeRequest(
            guildRepository.transferApplication(id, status),
            transferApplicationNewResultLiveData, { true }, null, true
        )
    }

}

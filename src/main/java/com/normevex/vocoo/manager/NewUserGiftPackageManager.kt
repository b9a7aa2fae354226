/*
 * Fetches the new-user gift package for the current user. If the response carries at least one
 * reward, it registers with ServiceRegistry, under NewUserGiftPackageTask, a builder that wraps
 * that response in a task. The request is a suspended call through awaitObservable. runCatching
 * turns any failure into a log line, so the caller never receives an exception.
 */
package com.normevex.vocoo.manager

import com.normevex.vocoo.http.account.AccountRepository
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.manager.task.dialog.NewUserGiftPackageTask
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse
import common.utils.LogHelper
import com.normevex.vocoo.manager.task.ServiceRegistry

object NewUserGiftPackageManager {

    private const val TAG = "NewUserGiftPackageManager"

    suspend fun fetchNewUserGiftPackage() {
        val uid = UserSessionManager.getInstance().userId
        // A uid of zero or below means no valid user, so no request is sent.
        if (uid <= 0L) {
            LogHelper.info(TAG, "skip new user gift package, invalid uid=$uid")
            return
        }
        runCatching {
            AccountRepository().getNewUserGiftPackage(uid.toString()).awaitObservable()
        }.onSuccess { response ->
            val reward = response.data
            val rewards = reward?.rewards.orEmpty()
            // A null data object or an empty reward list registers nothing.
            if (reward != null && rewards.isNotEmpty()) {
                LogHelper.info(
                    TAG,
                    "post new user gift package dialog, rewards=${rewards.size}"
                )
                // Registers a lambda rather than a built task; the lambda creates the task from
                // this response through buildRewardDialog.
                ServiceRegistry.instance.register(NewUserGiftPackageTask::class.java) {
                    buildRewardDialog(reward)
                }
            } else {
                LogHelper.info(TAG, "new user gift package empty")
            }
        }.onFailure { error ->
            LogHelper.error(TAG, "new user gift package failed: ${error.message}")
        }
    }

    private fun buildRewardDialog(reward: NewUserGiftRewardDisplayResponse): NewUserGiftPackageTask {
        return NewUserGiftPackageTask(reward)
    }
}

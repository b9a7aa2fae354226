/*
 * Requests the task entry status, the task list and the claiming of a task by code, routing each
 * through the inherited executeRequest into its own live data. Each public method passes the
 * repository call, its matching private holder, an identity mapper, null and the refresh flag. The
 * response therefore reaches observers unchanged, wrapped in NetStatus. The three streams share no
 * state and can be called in any order.
 */
package com.normevex.vocoo.viewmodel.task

import androidx.lifecycle.LiveData
import com.normevex.vocoo.http.task.TaskRepository
import com.normevex.vocoo.models.remote.response.task.TaskClaimResponse
import com.normevex.vocoo.models.remote.response.task.TaskEntryStatusResponse
import com.normevex.vocoo.models.remote.response.task.TaskListResponse
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

/**
 * 任务模块 ViewModel
 * 封装任务入口状态、任务列表与领取任务三类接口调用。
 */
class TaskViewModel(
    private val repository: TaskRepository
) : NetworkViewModel() {

    private val _taskEntryStatusLiveData = UnPeekLiveData<NetStatus<TaskEntryStatusResponse>>()
    /**
     * This is a read-only view, so only this class can post results; the other two pairs follow
     * the same pattern.
     */
    val taskEntryStatusLiveData: LiveData<NetStatus<TaskEntryStatusResponse>> = _taskEntryStatusLiveData

    private val _taskListLiveData = UnPeekLiveData<NetStatus<TaskListResponse>>()
    val taskListLiveData: LiveData<NetStatus<TaskListResponse>> = _taskListLiveData

    private val _taskClaimLiveData = UnPeekLiveData<NetStatus<TaskClaimResponse>>()
    val taskClaimLiveData: LiveData<NetStatus<TaskClaimResponse>> = _taskClaimLiveData

    /**
     * The refresh flag is only forwarded here; its effect is decided by executeRequest.
     */
    fun getTaskEntryStatus(refresh: Boolean = false) {
        executeRequest(
            repository.getTaskEntryStatus(),
            _taskEntryStatusLiveData,
            { data: TaskEntryStatusResponse -> data },
            null,
            refresh
        )
    }

    fun getTaskList(refresh: Boolean = false) {
        executeRequest(
            repository.getTaskList(),
            _taskListLiveData,
            { data: TaskListResponse -> data },
            null,
            refresh
        )
    }

    fun claimTask(taskCode: String, refresh: Boolean = false) {
        executeRequest(
            repository.claimTask(taskCode),
            _taskClaimLiveData,
            { data: TaskClaimResponse -> data },
            null,
            refresh
        )
    }

}

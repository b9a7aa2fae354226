/*
 * Exposes the task endpoints as Observables, each passed through ApiCallback.wrap; only claiming a
 * task takes an argument, which is wrapped into a TaskClaimRequest.
 */
package com.normevex.vocoo.http.task

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.task.TaskClaimRequest
import com.normevex.vocoo.models.remote.response.task.TaskClaimResponse
import com.normevex.vocoo.models.remote.response.task.TaskEntryStatusResponse
import com.normevex.vocoo.models.remote.response.task.TaskListResponse
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

class TaskRepository {

    /**
     * Built once per repository from the shared default Retrofit, so every call in this class uses
     * the same API proxy.
     */
    private val taskApi: TaskApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(TaskApi::class.java)

    fun getTaskEntryStatus(): Observable<BaseResponse<TaskEntryStatusResponse>> {
        return ApiCallback.wrap(taskApi.getTaskEntryStatus())
    }

    fun getTaskList(): Observable<BaseResponse<TaskListResponse>> {
        return ApiCallback.wrap(taskApi.getTaskList())
    }

    fun claimTask(taskCode: String): Observable<BaseResponse<TaskClaimResponse>> {
        // taskCode goes unchanged into the task_code field.
        return ApiCallback.wrap(taskApi.claimTask(TaskClaimRequest(task_code = taskCode)))
    }
}

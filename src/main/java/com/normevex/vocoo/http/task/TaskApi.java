/*
 * Retrofit endpoints for the task center: two GETs with no body read the task list and the entry
 * status, and one POST claims a task. Each returns an Observable wrapped in BaseResponse.
 */
package com.normevex.vocoo.http.task;

import com.normevex.vocoo.models.remote.request.task.TaskClaimRequest;
import com.normevex.vocoo.models.remote.response.task.TaskClaimResponse;
import com.normevex.vocoo.models.remote.response.task.TaskEntryStatusResponse;
import com.normevex.vocoo.models.remote.response.task.TaskListResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 任务中心 API。
 */
public interface TaskApi {

    @NotNull
    @GET("/incentive/v1/task/list")
    Observable<BaseResponse<TaskListResponse>> getTaskList();

    @NotNull
    @GET("/incentive/v1/task/entry/status")
    Observable<BaseResponse<TaskEntryStatusResponse>> getTaskEntryStatus();

    /**
     * This is the only call in the interface that sends a body; the claim request is serialized as
     * JSON.
     */
    @NotNull
    @POST("/incentive/v1/task/claim")
    Observable<BaseResponse<TaskClaimResponse>> claimTask(@Body @NotNull TaskClaimRequest req);
}

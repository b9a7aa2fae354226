/*
 * Declares four parameterless GET endpoints under /joy/v1: the game list, a code from each of the
 * baishun and yomi paths, and a zip list. Each is wrapped in an Observable of BaseResponse, and
 * the zip list is the only one whose payload is a List.
 */
package com.normevex.vocoo.http.game;

import com.normevex.vocoo.models.remote.response.ResponseGame;
import com.normevex.vocoo.models.remote.response.ResponseGameBaishunCode;
import com.normevex.vocoo.models.remote.response.ResponseGameYomiCode;
import com.normevex.vocoo.models.remote.response.ResponseGameZip;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface GameApi {
    @GET("/joy/v1/list")
    @NotNull
    Observable<BaseResponse<ResponseGame>> getGameList();

    @GET("/joy/v1/baishun/code")
    @NotNull
    Observable<BaseResponse<ResponseGameBaishunCode>> getGameBaishunCode();

    @GET("/joy/v1/yomi/code")
    @NotNull
    Observable<BaseResponse<ResponseGameYomiCode>> getGameYomiCode();

    @GET("/joy/v1/baishun/zipList")
    @NotNull
    Observable<BaseResponse<List<ResponseGameZip>>> getBaiShunGameZipList();
}

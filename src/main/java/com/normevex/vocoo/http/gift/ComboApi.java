/*
 * Declares the three POST calls of a gift combo: start, continue and commit. Start takes its own
 * request type, continue and commit share ComboContinueRequest, and all three answer with
 * ResponseStartComboData. The interface itself enforces no order between the calls.
 */
package com.normevex.vocoo.http.gift;

import com.normevex.vocoo.models.remote.request.ComboContinueRequest;
import com.normevex.vocoo.models.remote.request.ComboStartRequest;
import com.normevex.vocoo.models.remote.response.ResponseStartComboData;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ComboApi {
    @POST("/gift/v1/combo/start")
    @NotNull
    Observable<BaseResponse<ResponseStartComboData>> startCombo(@Body @NotNull ComboStartRequest request);

    @POST("/gift/v1/combo/continue")
    @NotNull
    Observable<BaseResponse<ResponseStartComboData>> continueCombo(@Body @NotNull ComboContinueRequest request);

    @POST("/gift/v1/combo/commit")
    @NotNull
    Observable<BaseResponse<ResponseStartComboData>> commitCombo(@Body @NotNull ComboContinueRequest request);
}

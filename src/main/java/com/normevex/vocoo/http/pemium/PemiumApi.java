/*
 * Declares one Retrofit POST that sends a CheckPremiumRuleRequest body and returns an Observable
 * of BaseResponse wrapping ResponseCheckPremiumRule.
 */
package com.normevex.vocoo.http.pemium;

import com.normevex.vocoo.models.remote.request.bag.CheckPremiumRuleRequest;
import com.normevex.vocoo.models.remote.response.pemium.ResponseCheckPremiumRule;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PemiumApi {
    @POST("/commodity/v1/checkPremiumRule")
    Observable<BaseResponse<ResponseCheckPremiumRule>> checkPremiumRule(@Body CheckPremiumRuleRequest request);
}

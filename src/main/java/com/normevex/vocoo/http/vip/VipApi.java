package com.normevex.vocoo.http.vip;

import com.normevex.vocoo.models.remote.request.vip.VipBuyRequest;
import com.normevex.vocoo.models.remote.response.vip.VipListResponse;
import com.normevex.vocoo.models.remote.response.vip.VipedResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 付费套餐接口
 */
public interface VipApi {
    /**
     * 获取付费套餐配置列表
     * 接口地址: /vip/v1/config
     */
    @GET("/vip/v1/config")
    @NotNull
    Observable<BaseResponse<VipListResponse>> vipList();

    /**
     * 获取当前用户 VIP 列表
     * 接口地址: /vip/v1/userVipList
     */
    @GET("/vip/v1/userVipList")
    @NotNull
    Observable<BaseResponse<VipedResponse>> vipUserList();

    /**
     * 购买 VIP
     * 接口地址: /vip/v1/buy
     */
    @POST("/vip/v1/buy")
    @NotNull
    Observable<BaseResponse<Object>> vipBuy(@Body @NotNull VipBuyRequest req);
}

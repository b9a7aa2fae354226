/*
 * Retrofit declarations for wallet and payment calls: balance lookup, diamond-to-gold-coin
 * exchange, recharge, recharge totals overall and by month, and paged bill history. Every method
 * returns an RxJava Observable of the shared BaseResponse envelope, so a request is sent only when
 * subscribed. All calls except the monthly total POST a JSON body; the monthly total is a GET with
 * no parameters.
 */
package com.normevex.vocoo.http.wallet;

import com.normevex.vocoo.models.base.PageResponse;
import com.normevex.vocoo.models.remote.request.WalletRequest;
import com.normevex.vocoo.models.remote.request.wallet.BillRequest;
import com.normevex.vocoo.models.remote.request.wallet.ExchangeRequest;
import com.normevex.vocoo.models.remote.request.wallet.RechargeRequest;
import com.normevex.vocoo.models.remote.request.wallet.RechargeSumRequest;
import com.normevex.vocoo.models.remote.response.wallet.BalanceResponse;
import com.normevex.vocoo.models.remote.response.wallet.BillResponse;
import com.normevex.vocoo.models.remote.response.wallet.RechargeResponse;
import com.normevex.vocoo.models.remote.response.wallet.RechargeSumMonthResponse;
import com.normevex.vocoo.models.remote.response.wallet.RechargeSumResponse;
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths differ in version and prefix. Bills use /pay/v2/wallet/bill and return a PageResponse of
 * BillResponse items. Recharge sits at /pay/v1/recharge, outside the wallet prefix. The balance
 * and exchange calls both answer with lists, so callers must handle an empty list.
 */
public interface WalletApi {

    /**
     * 获取用户钱包余额信息
     * 接口地址: /pay/v1/wallet
     *
     * @param request 钱包请求参数
     * @return 用户钱包余额信息列表
     */
    @NotNull
    @POST("/pay/v1/wallet")
    Observable<BaseResponse<List<ResponseWallet>>> getWallet(@Body @NotNull WalletRequest request);

    /**
     * 钻石兑换金币
     * 接口地址: /pay/v1/wallet/exchange
     *
     * @param req 兑换请求参数
     * @return 兑换后的余额列表
     */
    @NotNull
    @POST("/pay/v1/wallet/exchange")
    Observable<BaseResponse<List<BalanceResponse>>> exchangeDiamondToGoldCoin(@Body @NotNull ExchangeRequest req);

    /**
     * 充值
     * @param request 充值请求参数
     * @return 充值结果
     */
    @NotNull
    @POST("/pay/v1/recharge")
    Observable<BaseResponse<RechargeResponse>> recharge(@Body @NotNull RechargeRequest request);



    /**
     * 获取充值总数
     *路由: /pay/v1/wallet/recharge/sum
     * @param request 获取充值总数请求参数
     * @return 充值总数
     */
    @NotNull
    @POST("/pay/v1/wallet/recharge/sum")
    Observable<BaseResponse<RechargeSumResponse>> getRechargeSumRecord(@Body @NotNull RechargeSumRequest request);



    /**
     * 获取充值总数按月统计
     * 路由: /pay/v1/wallet/recharge/sum/month
     * @return 按月统计的充值总数
     */
    @NotNull
    @GET("/pay/v1/wallet/recharge/sum/month")
    Observable<BaseResponse<RechargeSumMonthResponse>> getRechargeSumMonthRecord();

    /**
     * 获取账单列表
     *路由: /pay/v2/wallet/bill
     * @param request 获取账单列表请求参数
     * @return 账单列表
     */
    @NotNull
    @POST("/pay/v2/wallet/bill")
    Observable<BaseResponse<PageResponse<BillResponse>>> getAccountRecord(@Body @NotNull BillRequest request);
}

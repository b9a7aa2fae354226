/*
 * Gives callers Observables for the upload STS token, the cold-boot config, the home config and
 * bug reports. Each one comes from a single BasicApi call and passes through ApiCallback.wrap
 * before it is returned.
 */
package com.normevex.vocoo.http.basic

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.FeedbackBugRequest
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import com.normevex.vocoo.models.remote.response.ResponseAppColdBoot
import com.normevex.vocoo.models.remote.response.ResponseHomeConfig
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

class BasicRepository {

    /**
     * Created once for each BasicRepository from the shared default Retrofit, and every method in
     * this class goes through it.
     */
    private val basicApi: BasicApi = RetrofitManager.getInstance().getDefaultRetrofit().create(BasicApi::class.java)

    /**
     * 获取阿里云上传 STS Token
     */
    fun getAliyunUploadStsToken(): Observable<BaseResponse<RespAliyunUploadSign>> {
        return ApiCallback.wrap(basicApi.getAliyunUploadStsToken())
    }
    
    /**
     * 获取APP冷启动配置
     */
    fun getColdBootConfig(): Observable<BaseResponse<ResponseAppColdBoot>> {
        return ApiCallback.wrap(basicApi.getColdBootConfig())
    }

    /**
     * 获取首页配置信息
     */
    fun getHomeConfig(): Observable<BaseResponse<ResponseHomeConfig>> {
        return ApiCallback.wrap(basicApi.getHomeConfig())
    }

    /**
     * 提交问题反馈
     */
    fun reportBug(type: Int, questionDescription: String, concatInfomation: String, source: Int): Observable<BaseResponse<Any>> {
        // The four arguments go into one FeedbackBugRequest body in this order. Nothing is checked
        // here, so empty strings are sent as they are.
        return ApiCallback.wrap(
            basicApi.reportBug(
                FeedbackBugRequest(type, questionDescription, concatInfomation, source)
            )
        )
    }

}

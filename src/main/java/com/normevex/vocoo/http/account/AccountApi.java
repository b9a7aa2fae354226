/*
 * Declares the account and user HTTP endpoints for Retrofit, which builds the implementation: each
 * method maps to one GET or POST and returns an RxJava Observable of BaseResponse, so a request is
 * sent only when the Observable is subscribed. Bodies are serialized by the converter configured
 * where Retrofit is built. Covers login and registration, profile lookup, block and relation
 * lists, token refresh, deregistration, new-user gift displays, invitation binding and the photo
 * wall.
 */
package com.normevex.vocoo.http.account;

import base.widget.letterbar.CountryModel;

import com.normevex.vocoo.models.remote.request.BatchUserListRequest;
import com.normevex.vocoo.models.remote.request.GetUserInfoRequest;
import com.normevex.vocoo.models.remote.request.GetVerificationCodeRequest;
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest;
import com.normevex.vocoo.models.remote.request.PhotoWallAddRequest;
import com.normevex.vocoo.models.remote.request.PhotoWallDeleteRequest;
import com.normevex.vocoo.models.remote.request.UpdateUserProfileRequest;
import com.normevex.vocoo.models.remote.request.RelationUserListRequest;
import com.normevex.vocoo.models.remote.request.account.AccountDeleteRequest;
import com.normevex.vocoo.models.remote.request.account.InvitationBindRequest;
import com.normevex.vocoo.models.remote.response.CountryInfo;
import com.normevex.vocoo.models.remote.response.ResponseNimToken;
import com.normevex.vocoo.models.remote.response.ResponseRefreshToken;
import com.normevex.vocoo.models.remote.response.ResponseRelationUserList;
import com.normevex.vocoo.models.remote.response.ResponseUserInfo;
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse;
import com.normevex.vocoo.models.remote.response.account.ResponseDeleteConfig;
import com.normevex.vocoo.models.remote.response.account.ResponseLoginList;
import com.normevex.vocoo.models.remote.response.account.ResponseVerifyCode;
import com.normevex.vocoo.models.remote.response.user.Entrances;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {


    @GET("/user/v1/countries")
    @NotNull
    Observable<BaseResponse<List<CountryInfo>>> listCountries();

    @GET("/user/v1/login/list")
    @NotNull
    Observable<BaseResponse<ResponseLoginList>> getUserLoginType();


    /**
     * No leading slash: Retrofit resolves this against the base URL path, whereas the
     * slash-prefixed paths here resolve from the host root; the two differ only if the base URL
     * has a path.
     */
    @POST("user/v1/sms/sendCode")
    @NotNull
    Observable<BaseResponse<Object>> getVerificationCode(@NotNull @Body GetVerificationCodeRequest getVerificationCodeRequest);

    /**
     * Verifies the SMS code on its own endpoint, taking the same PhoneLogin body type as
     * phoneCodeLogin and bindPhone.
     */
    @POST("/user/v1/sms/verifyCode")
    @NotNull
    Observable<BaseResponse<ResponseVerifyCode>> verifyCode(@NotNull @Body NewPhoneCodeLoginRequest.PhoneLogin data);


    @POST("/user/v1/registerOrLogin")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> phoneCodeLogin(@NotNull @Body NewPhoneCodeLoginRequest.PhoneLogin data);

    /**
     * Shares the registerOrLogin endpoint with phoneCodeLogin; only the body type differs, and
     * both return the user profile.
     */
    @POST("/user/v1/registerOrLogin")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> googleLogin(@NotNull @Body NewPhoneCodeLoginRequest.GoogleLogin data);


    /**
     * Posts to updateUserProfile and returns the resulting profile.
     */
    @POST("/user/v1/updateUserProfile")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> registerUserInfo(@NotNull @Body UpdateUserProfileRequest data);

    @POST("/user/v1/recoverAccount")
    @NotNull
    Observable<BaseResponse<Object>> recoverAccount();

    @POST("/user/v1/bindPhone")
    @NotNull
    Observable<BaseResponse<Object>> bindPhone(@NotNull @Body NewPhoneCodeLoginRequest.PhoneLogin data);

    @POST("/user/v1/bindLoginMethod")
    @NotNull
    Observable<BaseResponse<Object>> bindLoginMethod(@NotNull @Body NewPhoneCodeLoginRequest.GoogleLogin data);

    /**
     * The body is a flat string-to-integer map whose keys are chosen by the caller.
     */
    @POST("/user/v1/unbindLoginMethod")
    @NotNull
    Observable<BaseResponse<Object>> unbindLoginMethod(@NotNull @Body Map<String, Integer> data);


    @POST("user/v1/getUserProfile")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> getUserInfo(@NotNull @Body GetUserInfoRequest getUserInfoRequest);

    /**
     * Batch form of getUserInfo on the same path with a /list suffix, returning a list of
     * profiles.
     */
    @POST("user/v1/getUserProfile/list")
    @NotNull
    Observable<BaseResponse<List<ResponseUserInfo>>> batchUserListInfo(@NotNull @Body BatchUserListRequest request);


    @GET("/user/v1/me/entrances")
    @NotNull
    Observable<BaseResponse<Entrances>> getEntrances();


    /**
     * Fetches a token for the IM service; like the other unslashed paths it depends on the base
     * URL path.
     */
    @GET("im/v1/user/token")
    @NotNull
    Observable<BaseResponse<ResponseNimToken>> getNimToken();

    @POST("/user/v2/relationList")
    @NotNull
    Observable<BaseResponse<ResponseRelationUserList>> getRelationList(@NotNull @Body RelationUserListRequest request);

    @GET("/user/v1/blockList")
    @NotNull
    Observable<BaseResponse<List<ResponseUserInfo>>> getBlackUserList();

    /**
     * Block and unblock both take a map of Long values keyed by the caller, and both return a
     * ResponseUserInfo.
     */
    @POST("/user/v1/blockUser")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> blackUser(@NotNull @Body HashMap<String, Long> uid);

    @POST("/user/v1/unblockUser")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> removeBlackUser(@NotNull @Body HashMap<String, Long> uid);


    /**
     * Relative path, called with a string map as the body; the new tokens come back in
     * ResponseRefreshToken.
     */
    @POST("user/v1/refreshToken")
    @NotNull
    Observable<BaseResponse<ResponseRefreshToken>> refreshUserToken(@NotNull @Body Map<String, String> refreshTokenRequest);


    @GET("/user/v1/deregisterReason")
    @NotNull
    Observable<BaseResponse<ResponseDeleteConfig>> deregisterReason();

    @POST("/user/v1/deregister")
    @NotNull
    Observable<BaseResponse<Object>> userDeregister(@NotNull @Body AccountDeleteRequest request);


    /**
     * uid goes into the query string, not a body; Retrofit omits a query parameter whose value is
     * null.
     */
    @GET("/user/v1/newUserGiftPackage")
    @NotNull
    Observable<BaseResponse<NewUserGiftRewardDisplayResponse>> getNewUserGiftPackage(@Query("uid") @NotNull String uid);


    @GET("/user/v1/newUserGiftRewardDisplay")
    @NotNull
    Observable<BaseResponse<NewUserGiftRewardDisplayResponse>> getNewUserGiftRewardDisplay(@Query("uid") @NotNull String uid);

    /**
     * Lives under /activity rather than /user, though declared with the account calls.
     */
    @POST("/activity/v1/invitation/bind")
    @NotNull
    Observable<BaseResponse<Object>> bindInvitationCode(@NotNull @Body InvitationBindRequest request);


    @POST("/user/v1/updateRelation")
    @NotNull
    Observable<BaseResponse<ResponseUserInfo>> updateRelation(@NotNull @Body HashMap<String, Object> params);

    @POST("/user/v1/photoWall/add")
    @NotNull
    Observable<BaseResponse<Object>> addPhotoWall(@NotNull @Body PhotoWallAddRequest request);

    @POST("/user/v1/photoWall/delete")
    @NotNull
    Observable<BaseResponse<Object>> deletePhotoWall(@NotNull @Body PhotoWallDeleteRequest request);

    /**
     * Returns area codes as CountryModel from the letter-bar widget package, a different type from
     * the CountryInfo list of listCountries.
     */
    @GET("/user/v1/getAreaCode")
    @NotNull
    Observable<BaseResponse<List<CountryModel>>> newAreaCodeList();


}

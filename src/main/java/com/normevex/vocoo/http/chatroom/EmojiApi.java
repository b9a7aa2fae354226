/*
 * Declares the emoji HTTP endpoints as a Retrofit interface: one GET for the tab list and two
 * POSTs that send request objects as bodies, each returning an RxJava Observable of a BaseResponse
 * wrapper.
 */
package com.normevex.vocoo.http.chatroom;

import com.normevex.vocoo.models.remote.request.room.emoji.EmojiListRequest;
import com.normevex.vocoo.models.remote.request.room.emoji.EmojiSendRequest;
import com.normevex.vocoo.models.remote.response.room.emoji.ResponseEmojiList;
import com.normevex.vocoo.models.remote.response.room.emoji.ResponseTypeList;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface EmojiApi {

    @GET("/room/v1/emojiTabList")
    @NotNull
    Observable<BaseResponse<ResponseTypeList>> getEmojiTypeList();

    @POST("/room/v1/specialEmojiList")
    @NotNull
    Observable<BaseResponse<ResponseEmojiList>> getEmojiList(@Body @NotNull EmojiListRequest map);

    /**
     * The reply payload is typed Object, so callers only get the BaseResponse wrapper.
     */
    @POST("/room/v1/specialEmoji")
    @NotNull
    Observable<BaseResponse<Object>> sendEmoji(@Body @NotNull EmojiSendRequest map);

}

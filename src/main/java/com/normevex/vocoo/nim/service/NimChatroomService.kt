/*
 * Wraps NIM chatroom entry, exit and info lookup in RxJava types. Entering first makes sure the
 * main session is logged in through NimSessionStateManager. It then fetches a link address, builds
 * enter parameters with a dynamic-token login option, and enters through the client that
 * ChatroomClientManager returns for the room. Exit and info lookup use that same per-room client.
 * All callers share one lazily created instance.
 */
package com.normevex.vocoo.nim.service

import com.normevex.vocoo.nim.ChatroomClientManager
import com.normevex.vocoo.nim.NimSessionStateManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginAuthType
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomLoginOption
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams
import com.netease.nimlib.sdk.v2.chatroom.provider.V2NIMChatroomLinkProvider
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMChatroomEnterResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Chatroom service wrapper
 * Encapsulates NIM chatroom enter/exit logic
 */
class NimChatroomService private constructor() {
    
    companion object {
        @Volatile
        private var instance: NimChatroomService? = null
        
        fun getInstance(): NimChatroomService {
            return instance ?: synchronized(this) {
                instance ?: NimChatroomService().also { instance = it }
            }
        }
    }
    
    private val tag = "NimChatroomService"
    
    /**
     * Join the chatroom
     * @param roomId Chatroom ID
     * @param accountId User account ID
     * @param extension Notification extension
     * @param token Chatroom token
     * @return Observable of enter result
     */
    fun enterChatroom(
        roomId: String,
        accountId: String,
        extension: String? = null,
        token: String? = null
    ): Observable<V2NIMChatroomEnterResult> {
        // A failure from either the login step or the enter step reaches retryOnJoinError. The
        // retried chain has no onErrorResumeNext of its own, so a join is attempted at most twice.
        return NimSessionStateManager.ensureLoggedIn("join_chatroom")
            .flatMap {
                openChatroomStream(roomId, accountId, extension, token)
            }
            .onErrorResumeNext { e: Throwable ->
                retryOnJoinError(roomId, accountId, extension, token, e)
            }
        
    }

    private fun openChatroomStream(
        roomId: String,
        accountId: String,
        extension: String? = null,
        token: String? = null,
    ): Observable<V2NIMChatroomEnterResult> {
        // Nothing is requested until subscription. The stream then either emits one result and
        // completes or fails with a RuntimeException wrapping the SDK's desc and code, for example
        // "Room entry error: <desc>(<code>)".
        return Observable.create { emitter ->
            NIMClient.getService(V2NIMLoginService::class.java)
                .getChatroomLinkAddress(roomId, { linkAddresses: List<String?>? ->
                    if (!linkAddresses.isNullOrEmpty()) {
                        // Only the first address is used. The provider ignores its room and
                        // account arguments and always returns that single-element list, even when
                        // the element is null.
                        val linkAddress = linkAddresses[0]
                        val chatroomLinkProvider =
                            V2NIMChatroomLinkProvider { providerRoomId: String?, providerAccountId: String? ->
                                listOf(linkAddress)
                            }
                        // The token provider returns the token passed to enterChatroom, so it
                        // yields null when no token was given.
                        val chatroomLoginOption =
                            V2NIMChatroomLoginOption.V2NIMChatroomLoginOptionBuilder
                                .builder()
                                .withTokenProvider { providerRoomId: String?, providerAccountId: String? -> token }
                                .withAuthType(V2NIMLoginAuthType.V2NIM_LOGIN_AUTH_TYPE_DYNAMIC_TOKEN)
                                .build()
                        // The account ID also serves as the room nickname.
                        val builder =
                            V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder
                                .builder(chatroomLinkProvider)
                                .withAccountId(accountId)
                                .withRoomNick(accountId)
                                .withLoginOption(chatroomLoginOption)
                                .withNotificationExtension(extension)
                        // The token is also set directly on the params, but only when it is
                        // non-null.
                        if (token != null) {
                            builder.withToken(token)
                        }
                        val enterParams = builder.build()

                        // Success emits the enter result and completes at once. Failure turns the
                        // SDK error into a RuntimeException that carries its description and code.
                        ChatroomClientManager.getInstance().getOrCreateClient(roomId).enter(
                            roomId,
                            enterParams,
                            { result ->
                                emitter.onNext(result)
                                emitter.onComplete()
                            },
                            { error ->
                                emitter.onError(
                                    RuntimeException(
                                        "Room entry error: "
                                                + error.desc
                                                + "(" + error.code + ")"
                                    )
                                )
                            }
                        )
                    } else {
                        // A null or empty address list ends the stream here, and the enter step is
                        // never attempted.
                        emitter.onError(RuntimeException("Link address is null~"))
                    }
                }, { error ->
                    emitter.onError(
                        RuntimeException(
                            "Obtain link address failure: "
                                    + error?.desc
                                    + "(" + error.code + ")"
                        )
                    )
                })
        }
    }

    /**
     * Only errors that NimSessionStateManager classifies as illegal-state lead to a retry. The
     * cached login is reset first, so ensureLoggedIn performs a fresh login instead of reusing the
     * stale session. Any other error is passed through unchanged.
     */
    private fun retryOnJoinError(
        roomId: String,
        accountId: String,
        extension: String?,
        token: String?,
        throwable: Throwable,
    ): Observable<V2NIMChatroomEnterResult> {
        if (NimSessionStateManager.isIllegalStateError(throwable)) {
            NimSessionStateManager.resetCachedLogin()
            return NimSessionStateManager.ensureLoggedIn("join_chatroom_retry")
                .flatMap {
                    openChatroomStream(roomId, accountId, extension, token)
                }
        }
        return Observable.error(throwable)
    }
    
    /**
     * Leave the chatroom
     * @param roomId Chatroom ID
     * @return Completable
     */
    fun leaveChatroom(roomId: String): Completable {
        // exit() is called and completion is signalled right away, without waiting for the client
        // to report that it has left.
        return Completable.create { emitter ->
            ChatroomClientManager.getInstance().getOrCreateClient(roomId).exit()
            emitter.onComplete()
        }
    }

    /**
     * Get chatroom info
     */
    fun getChatroomInfo(roomId: String): Single<V2NIMChatroomInfo> {
        // Info is read when this method is called, not when the Single is subscribed. A null value
        // becomes an IllegalStateException naming the room.
        val chatroomInfo = ChatroomClientManager.getInstance().getOrCreateClient(roomId)
            .chatroomInfo
        if (chatroomInfo != null) {
            return Single.just(chatroomInfo)
        }
        return Single.error(IllegalStateException("no chatroom info for $roomId"))
    }

}

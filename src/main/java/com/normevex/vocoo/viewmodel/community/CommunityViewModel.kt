/*
 * Holds the community screens' state as LiveData. Each action method makes one network call and
 * posts the result as a NetStatus into its own private MutableLiveData, and the UI observes the
 * read-only view of it. Most request methods pass four things to the inherited executeRequest: a
 * wrapped CommunityApi call, the target LiveData, a lambda that shapes the response into that
 * LiveData's payload, and a loading flag. getPhotoWorksDetail and pushCommunity instead launch
 * their own coroutine on viewModelScope and set their states directly. Many payloads echo back the
 * caller's list position, which defaults to -1, so an adapter can update a single row. The current
 * post is kept both in a plain field and in a LiveData, and a counter LiveData ticks to ask
 * observers to refresh it.
 */
package com.normevex.vocoo.viewmodel.community

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.community.CommunityApi
import com.normevex.vocoo.http.community.CommunityRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.request.CollectionCommunityRequest
import com.normevex.vocoo.models.remote.request.CommunityPushRequest
import com.normevex.vocoo.models.remote.request.CommunityStateRequest
import com.normevex.vocoo.models.remote.request.LikePhotoWorksRequest
import com.normevex.vocoo.models.remote.request.ReportRequest
import com.normevex.vocoo.models.remote.request.SendCommentRequest
import com.normevex.vocoo.models.remote.response.ResponseCommunityComment
import com.normevex.vocoo.models.remote.response.ResponseCommunityNotificationList
import com.normevex.vocoo.models.remote.response.ResponseCommunityNotificationUnread
import com.normevex.vocoo.models.remote.response.ResponseCommunityReply
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.models.remote.response.ResponsePostDetails
import com.normevex.vocoo.models.remote.response.ResponsePostLiker
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.RetrofitManager
import common.http.models.NetStatus
import common.utils.LogHelper
import kotlinx.coroutines.launch

/**
 * basicRepository is used only by pushCommunity to get an upload token, and communityRepository
 * only by getPhotographerList; every other request goes straight to communityApi.
 */
class CommunityViewModel(
    private val basicRepository: BasicRepository,
    private val communityRepository: CommunityRepository,
) : NetworkViewModel() {

    /**
     * Created from the shared default Retrofit when the ViewModel is constructed, not injected, so
     * these calls do not pass through communityRepository.
     */
    private val communityApi: CommunityApi =
        RetrofitManager.getInstance().getDefaultRetrofit().create(CommunityApi::class.java)


    //摄影师列表
    private val _photographerList =
        MutableLiveData<NetStatus<PageResponse<ResponseUserInfo>>>()
    val photographerList: LiveData<NetStatus<PageResponse<ResponseUserInfo>>> =
        _photographerList

    //摄影师-作品列表
    private val _photoWorksList =
        MutableLiveData<NetStatus<PageResponse<ResponsePhotoWorks>>>()
    val photoWorksList: LiveData<NetStatus<PageResponse<ResponsePhotoWorks>>> =
        _photoWorksList

    //点赞作品
    private val _likePhotoWorks = MutableLiveData<NetStatus<Triple<Int, Int, Boolean>>>()
    /**
     * The payload is (position, likes_count returned by the server, the isLike value that was
     * requested).
     */
    val likePhotoWorks: LiveData<NetStatus<Triple<Int, Int, Boolean>>> = _likePhotoWorks

    //点赞回复
    private val _likeReplyState = MutableLiveData<NetStatus<Triple<Int, Int, Boolean>>>()
    /**
     * Filled only by likeReply, with the same (position, likes_count, isLike) shape as
     * likePhotoWorks.
     */
    val likeReplyState: LiveData<NetStatus<Triple<Int, Int, Boolean>>> =
        _likeReplyState

    /**
     * Filled by likeComment. Comment, reply and post likes all use one endpoint, but each has its
     * own LiveData, so one result never overwrites another.
     */
    private val _likeCommentState = MutableLiveData<NetStatus<Triple<Int, Int, Boolean>>>()
    val likeCommentState: LiveData<NetStatus<Triple<Int, Int, Boolean>>> =
        _likeCommentState


    //收藏
    private val _collection = MutableLiveData<NetStatus<Triple<Int, Int, Boolean>>>()
    /**
     * The payload is (position, favorites_count returned by the server, the isFavorite value that
     * was requested).
     */
    val collection: LiveData<NetStatus<Triple<Int, Int, Boolean>>> = _collection

    /**
     * Set to loading(true) synchronously by pushCommunity before its coroutine starts.
     */
    private val _pushState = MutableLiveData<NetStatus<Boolean>>()
    val pushState: LiveData<NetStatus<Boolean>> = _pushState

    private val _communityCommentList =
        MutableLiveData<NetStatus<PageResponse<ResponseCommunityComment>>>()
    val communityCommentList:
            LiveData<NetStatus<PageResponse<ResponseCommunityComment>>> =
        _communityCommentList

    //文章-评论对象
    private val _communityComment = MutableLiveData<NetStatus<ResponseCommunityComment>>()
    /**
     * Holds the comment that sendComment builds locally from the response and the session user,
     * ready to insert into the list.
     */
    val communityComment: LiveData<NetStatus<ResponseCommunityComment>> =
        _communityComment

    /**
     * The payload is (position passed to sendReply, reply built locally).
     */
    private val _responseCommunityReply =
        MutableLiveData<NetStatus<Pair<Int, ResponseCommunityReply>>>()
    val responseCommunityReply: LiveData<NetStatus<Pair<Int, ResponseCommunityReply>>> =
        _responseCommunityReply


    //评论-回复列表
    private val _communityReplyList =
        MutableLiveData<NetStatus<PageResponse<ResponseCommunityReply>>>()
    /**
     * Filled only by getReplyList. fetchFirstReply posts to _fetchFirstReplyState instead, so the
     * two never conflict.
     */
    val communityReplyList: LiveData<NetStatus<PageResponse<ResponseCommunityReply>>> =
        _communityReplyList

    //点赞列表
    private val _postLikersList =
        MutableLiveData<NetStatus<PageResponse<ResponsePostLiker>>>()
    val postLikersList: LiveData<NetStatus<PageResponse<ResponsePostLiker>>> =
        _postLikersList

    //举报
    private val _communityReportState = MutableLiveData<NetStatus<Boolean>>()
    /**
     * Shared by reportCommunity and reportImage, so an observer cannot tell which of the two calls
     * finished.
     */
    val communityReportState: LiveData<NetStatus<Boolean>> =
        _communityReportState

    //删除社区作品
    private val _communityDeleteState = MutableLiveData<NetStatus<Pair<Int, Boolean>>>()
    /**
     * The payload is (position, true). On success the Boolean is always true, because the lambda
     * never reads the response.
     */
    val communityDeleteState: LiveData<NetStatus<Pair<Int, Boolean>>> =
        _communityDeleteState

    /**
     * The DeleteCommentResult is built from deleteComment's own arguments (comment id and
     * position), not from the response.
     */
    private val _deleteCommentState = MutableLiveData<NetStatus<DeleteCommentResult>>()
    val deleteCommentState: LiveData<NetStatus<DeleteCommentResult>> =
        _deleteCommentState

    /**
     * The DeleteReplyResult carries the comment id, reply id and position that were passed to
     * deleteReply.
     */
    private val _deleteReplyState = MutableLiveData<NetStatus<DeleteReplyResult>>()
    val deleteReplyState: LiveData<NetStatus<DeleteReplyResult>> =
        _deleteReplyState
    /**
     * The FetchFirstReplyResult carries the comment id, the position, and the first reply or null.
     */
    private val _fetchFirstReplyState = MutableLiveData<NetStatus<FetchFirstReplyResult>>()
    val fetchFirstReplyState: LiveData<NetStatus<FetchFirstReplyResult>> =
        _fetchFirstReplyState

    /**
     * The payload is (position, requested state). The isItTop flag is sent but not echoed back.
     */
    private val _communityState = MutableLiveData<NetStatus<Pair<Int, Int>>>()
    val communityState: LiveData<NetStatus<Pair<Int, Int>>> =
        _communityState

    private val _communityNotificationUnread =
        MutableLiveData<NetStatus<ResponseCommunityNotificationUnread>>()
    val communityNotificationUnread:
            LiveData<NetStatus<ResponseCommunityNotificationUnread>> =
        _communityNotificationUnread
    /**
     * Starts at 0. It is written in two places: by getCommunityNotificationUnread's lambda (null
     * total becomes 0) and by updateCommunityNotificationUnread (clamped at 0).
     */
    private val _communityNotificationUnreadCount = MutableLiveData(0)
    val communityNotificationUnreadCount: LiveData<Int> = _communityNotificationUnreadCount

    /**
     * getCommunityNotificationListByFilter picks this LiveData for filter 0 and for any filter
     * other than 1 or 2.
     */
    private val _communityNotificationListAll =
        MutableLiveData<NetStatus<ResponseCommunityNotificationList>>()
    val communityNotificationListAll:
            LiveData<NetStatus<ResponseCommunityNotificationList>> =
        _communityNotificationListAll

    private val _communityNotificationListLike =
        MutableLiveData<NetStatus<ResponseCommunityNotificationList>>()
    val communityNotificationListLike:
            LiveData<NetStatus<ResponseCommunityNotificationList>> =
        _communityNotificationListLike

    private val _communityNotificationListComment =
        MutableLiveData<NetStatus<ResponseCommunityNotificationList>>()
    val communityNotificationListComment:
            LiveData<NetStatus<ResponseCommunityNotificationList>> =
        _communityNotificationListComment

    private val _markAllCommunityNotificationReadState =
        MutableLiveData<NetStatus<Boolean>>()
    val markAllCommunityNotificationReadState: LiveData<NetStatus<Boolean>> =
        _markAllCommunityNotificationReadState


    private val _photoWorksDetail = MutableLiveData<NetStatus<ResponsePhotoWorks>>()
    val photoWorksDetail: LiveData<NetStatus<ResponsePhotoWorks>> =
        _photoWorksDetail

    /**
     * Backing store for currentPost. It can be null while _currentPostLiveData still holds the
     * last non-null post.
     */
    private var currentPostField: ResponsePhotoWorks? = null

    /**
     * Only ever receives non-null posts from the currentPost setter, so observers never see a
     * cleared post.
     */
    private val _currentPostLiveData = MutableLiveData<ResponsePhotoWorks>()
    val currentPostLiveData: LiveData<ResponsePhotoWorks> = _currentPostLiveData

    /**
     * A counter whose value means nothing. Observers react only to the fact that it changed.
     */
    private val _currentPostRefreshTickLiveData = MutableLiveData<Long>()
    val currentPostRefreshTickLiveData: LiveData<Long> =
        _currentPostRefreshTickLiveData

    /**
     * Setting null clears only the field. The LiveData is updated before the field, and
     * LiveData.setValue notifies active observers synchronously, so an observer that reads
     * currentPost inside onChanged still gets the previous post. Setting it must happen on the
     * main thread, because setValue requires that.
     */
    var currentPost: ResponsePhotoWorks?
        get() = currentPostField
        set(value) {
            value?.let { _currentPostLiveData.value = it }
            currentPostField = value
        }

    /**
     * position is not sent to the server. It is only echoed back so the caller can update the
     * matching row.
     */
    fun collectionCommunity(
        postId: String,
        isFavorite: Boolean,
        position: Int = -1
    ) {
        val request = CollectionCommunityRequest(postId, isFavorite)
        executeRequest(
            ApiCallback.wrap(communityApi.collectionCommunity(request)),
            _collection,
            {
                Triple(position, it.favorites_count, isFavorite)
            },
            null,
            false
        )
    }

    /**
     * Sends post_id and comment_id as a map body.
     */
    fun deleteComment(
        postId: String,
        commentId: String,
        position: Int = -1
    ) {
        executeRequest(
            ApiCallback.wrap(
                communityApi
                    .deleteCommentPhotoWorks(
                        mapOf(Pair("post_id", postId), Pair("comment_id", commentId))
                    )
            ),
            _deleteCommentState,
            {
                // Built from the arguments, so the caller removes the comment it asked to delete.
                DeleteCommentResult(commentId, position)
            },
            null,
            false
        )
    }

    /**
     * Sends only post_id.
     */
    fun deleteCommunity(postId: String, position: Int = -1) {
        executeRequest(
            ApiCallback.wrap(
                communityApi
                    .deleteCommunity(
                        mapOf(Pair("post_id", postId))
                    )
            ),
            _communityDeleteState,
            { position to true },
            null,
            false
        )
    }


    /**
     * Needs all three ids, sent under the keys post_id, comment_id and reply_id.
     */
    fun deleteReply(
        postId: String,
        commentId: String,
        replyId: String,
        position: Int = -1
    ) {
        executeRequest(
            ApiCallback.wrap(
                communityApi
                    .deleteReplyCommentPhotoWorks(
                        mapOf(
                            Pair("post_id", postId),
                            Pair("comment_id", commentId),
                            Pair("reply_id", replyId)
                        )
                    )
            ),
            _deleteReplyState,
            {
                DeleteReplyResult(commentId, replyId, position)
            },
            null,
            false
        )
    }

    /**
     * Reuses the reply-list endpoint, sending "" as the cursor where getReplyList sends null. With
     * the default pageSize of 1 it asks for one reply.
     */
    fun fetchFirstReply(
        commentId: String,
        position: Int = -1,
        pageSize: Int = 1
    ) {
        executeRequest(
            ApiCallback.wrap(communityApi.getCommunityReplyList(commentId, pageSize, "")),
            _fetchFirstReplyState,
            {
                // firstOrNull gives null when the comment has no replies, so observers must handle
                // a null reply.
                FetchFirstReplyResult(
                    commentId,
                    position,
                    it.list.firstOrNull()
                )
            },
            null,
            false
        )
    }


    /**
     * filter chooses both the LiveData and the value sent to the server. For example, filter 2
     * posts to _communityNotificationListComment, while filter 5 posts to
     * _communityNotificationListAll but still sends 5.
     */
    fun getCommunityNotificationListByFilter(
        showLoading: Boolean = false,
        filter: Int = 0,
        pageSize: Int = 20,
        keyword: String? = ""
    ) {
        val target = when (filter) {
            1 -> _communityNotificationListLike
            2 -> _communityNotificationListComment
            else -> _communityNotificationListAll
        }
        executeRequest(
            ApiCallback.wrap(communityApi.getCommunityNotificationList(filter, pageSize, keyword)),
            target,
            { it },
            null,
            showLoading
        )
    }

    /**
     * Runs its own coroutine because the post sits nested inside ResponsePostDetails.photo_works
     * and a missing post must become an error. If showLoading is true, loading(false) is posted
     * before the result.
     */
    fun getPhotoWorksDetail(showLoading: Boolean = false, postId: String) {
        viewModelScope.launch {
            try {
                if (showLoading) {
                    _photoWorksDetail.value = NetStatus.loading(true)
                }
                // Suspends until awaitData returns the parsed details. Any exception it throws
                // goes to the catch block below.
                val details =
                    communityApi.getPhotoWorksDetail(postId).awaitData<ResponsePostDetails>()
                if (showLoading) {
                    _photoWorksDetail.value = NetStatus.loading(false)
                }
                // A response whose photo_works is null is posted as error("post is null") rather
                // than as success.
                details.photo_works?.let {
                    _photoWorksDetail.value = NetStatus.success(it)
                } ?: run {
                    LogHelper.info("NetworkViewModel", "post is null")
                    _photoWorksDetail.value = NetStatus.error("post is null")
                }
            } catch (httpException: Exception) {
                // An exception without a message is logged and posted with an empty string.
                LogHelper.info("NetworkViewModel", httpException.message ?: "")
                _photoWorksDetail.value = NetStatus.error(httpException.message ?: "")
            }
        }
    }

    /**
     * type is lowercased before it is sent, so "HOT" and "hot" produce the same request. Null
     * keyword, category, targetUid and cursor are passed through as they are.
     */
    fun getPhotoWorksList(
        showLoading: Boolean = false,
        type: String = "",
        keyword: String? = null,
        category: Int? = null,
        targetUid: Long? = null,
        pageSize: Int = 10,
        cursor: String? = null
    ) {
        executeRequest(
            ApiCallback.wrap(
                communityApi.getPhotoWorksList(
                    type.lowercase(),
                    keyword,
                    category,
                    targetUid,
                    pageSize,
                    cursor
                )
            ),
            _photoWorksList,
            { it },
            null,
            showLoading
        )
    }

    /**
     * The only list request that goes through communityRepository instead of wrapping
     * communityApi. type defaults to PHOTOGRAPHER_TYPE_RAND.
     */
    fun getPhotographerList(
        showLoading: Boolean = false,
        gender: Int? = null,
        type: String = PHOTOGRAPHER_TYPE_RAND,
        size: Int = 20,
        keyword: String? = "",
        id: String? = null,
    ) {
        executeRequest(
            communityRepository.getPhotographerList(gender, type, size, keyword, id),
            _photographerList,
            { it },
            null,
            showLoading
        )
    }

    /**
     * Posts one page of likers. A later page is requested by passing id, and each page replaces
     * the previous value.
     */
    fun getPostLikers(postId: String, size: Int = 20, id: String? = null) {
        executeRequest(
            ApiCallback.wrap(communityApi.getPostLikers(postId, size, id)),
            _postLikersList,
            { it },
            null,
            false
        )
    }

    /**
     * Each call replaces _communityReplyList's value, so the observer must merge pages itself.
     */
    fun getReplyList(commentId: String, size: Int = 20, cursorId: String? = null) {
        executeRequest(
            ApiCallback.wrap(communityApi.getCommunityReplyList(commentId, size, cursorId)),
            _communityReplyList,
            { it },
            null,
            false
        )
    }

    /**
     * Sends the same LikePhotoWorksRequest as likePhotoWorks and likeReply. Only the target
     * LiveData differs, and every id may be null.
     */
    fun likeComment(
        showLoading: Boolean = false,
        position: Int = -1,
        postId: String? = null,
        commentId: String? = null,
        replyId: String? = null,
        isLike: Boolean
    ) {
        val request = LikePhotoWorksRequest(postId, isLike, commentId, replyId)
        executeRequest(
            ApiCallback.wrap(communityApi.likePhotoWorks(request)),
            _likeCommentState,
            {
                Triple(position, it.likes_count, isLike)
            },
            null,
            showLoading
        )
    }

    /**
     * Unlike likeComment and likeReply, postId is required here.
     */
    fun likePhotoWorks(
        showLoading: Boolean = false,
        position: Int = -1,
        postId: String,
        commentId: String? = null,
        replyId: String? = null,
        isLike: Boolean
    ) {
        val request = LikePhotoWorksRequest(postId, isLike, commentId, replyId)
        executeRequest(
            ApiCallback.wrap(communityApi.likePhotoWorks(request)),
            _likePhotoWorks,
            {
                Triple(position, it.likes_count, isLike)
            },
            null,
            showLoading
        )
    }

    fun likeReply(
        showLoading: Boolean = false,
        position: Int = -1,
        postId: String? = null,
        commentId: String? = null,
        replyId: String? = null,
        isLike: Boolean
    ) {
        val request = LikePhotoWorksRequest(postId, isLike, commentId, replyId)
        executeRequest(
            ApiCallback.wrap(communityApi.likePhotoWorks(request)),
            _likeReplyState,
            {
                Triple(position, it.likes_count, isLike)
            },
            null,
            showLoading
        )
    }

    /**
     * The filter goes in the body under the key NotificationFilter. On success the result is
     * always true.
     */
    fun markAllCommunityNotificationRead(showLoading: Boolean = false, filter: Int = 0) {
        executeRequest(
            ApiCallback.wrap(
                communityApi.markAllCommunityNotificationRead(mapOf("NotificationFilter" to filter))
            ),
            _markAllCommunityNotificationReadState,
            { true },
            null,
            showLoading
        )
    }

    fun notifyCurrentPostRefresh() {
        // Counts from 0 when no value has been set yet, so the first call posts 1 and the next one
        // posts 2.
        val nextTick = (_currentPostRefreshTickLiveData.value ?: 0L) + 1L
        _currentPostRefreshTickLiveData.value = nextTick
    }


    /**
     * Flow: set loading, read the uid, upload any images, send the post, then post success or
     * error. The uid is read on the calling thread before the coroutine starts.
     */
    fun pushCommunity(title: String, content: String, image: List<String>, category: List<Int>) {
        _pushState.value = NetStatus.loading(true)
        val uid = UserSessionManager.getInstance().getUserId()
        viewModelScope.launch {
            try {
                // An empty image list skips the token request and the upload, so the request
                // carries an empty file list.
                val uploadedFiles = if (image.isEmpty()) emptyList() else {
                    // The OSS client has to be initialised with the fresh STS sign before
                    // uploadFilesAwait runs.
                    basicRepository.getAliyunUploadStsToken().awaitData<RespAliyunUploadSign>()
                        .let { sign ->
                            AliyunUploadManager.getInstance().initOssClient(sign)
                            AliyunUploadManager.getInstance().uploadFilesAwait(image)
                        }
                }
                val request = CommunityPushRequest(
                    uid,
                    title,
                    content,
                    uploadedFiles,
                    category
                )
                // A response that arrives but is not a success is posted as an error with its
                // message. A thrown exception is caught below.
                communityApi.pushCommunity(request).awaitObservable().also {
                    if (it.isSuccess) {
                        _pushState.value = NetStatus.success(true)
                    } else {
                        _pushState.value = NetStatus.error(it.message)
                    }
                }
            } catch (ex: Exception) {
                _pushState.value = NetStatus.error(ex.message)
            }
        }
    }

    /**
     * targetUid is converted to a String for the request. type defaults to 2. showLoading is
     * always true here.
     */
    fun reportCommunity(
        targetUid: Long,
        postId: String,
        reason: Int,
        description: String,
        type: Int = 2
    ) {
        executeRequest(
            ApiCallback.wrap(
                communityApi.reportCommunity(
                    ReportRequest(
                        target_uid = targetUid.toString(),
                        report_type = type,
                        target_id = postId,
                        reason_type = reason,
                        description = description
                    )
                )
            ), _communityReportState, { true }, null, true
        )
    }

    /**
     * Leaves report_type and description to ReportRequest's defaults, and posts to the same state
     * as reportCommunity.
     */
    fun reportImage(targetUid: String, targetId: String, reason: Int = 6) {
        executeRequest(
            ApiCallback.wrap(
                communityApi.reportCommunity(
                    ReportRequest(
                        target_uid = targetUid,
                        target_id = targetId,
                        reason_type = reason
                    )
                )
            ), _communityReportState, { true }, null, true
        )
    }

    /**
     * uid is sent as comment_user_id. The lambda turns the response into a
     * ResponseCommunityComment for local display.
     */
    fun sendComment(postId: String, uid: Long, content: String, showLoading: Boolean = false) {
        val sendCommentRequest =
            SendCommentRequest(
                post_id = postId,
                content = content,
                comment_user_id = uid
            )
        executeRequest(
            ApiCallback.wrap(communityApi.sendCommunityComment(sendCommentRequest)),
            _communityComment,
            {
                // The session user info is read when the response arrives, not when the request is
                // sent.
                val userInfo = UserSessionManager.getInstance().getUserInfoResponse()
                ResponseCommunityComment.sendCommentToCommunityComment(it, userInfo)
            },
            null,
            showLoading
        )
    }


    /**
     * uid and replyToMonikerData are not sent. They are used only to build the local reply object.
     * replyToCid and replyId become comment_id and reply_id.
     */
    fun sendReply(
        postId: String,
        uid: Long,
        content: String,
        position: Int = -1,
        replyToCid: String? = null,
        replyId: String? = null,
        replyToMoniker: String? = null,
        replyToUid: Long? = null,
        replyToMonikerData: ResponseUserInfo? = null,
        showLoading: Boolean = false
    ) {
        val sendCommentRequest =
            SendCommentRequest(
                post_id = postId,
                content = content,
                comment_id = replyToCid,
                reply_id = replyId,
                reply_name = replyToMoniker,
                reply_user_id = replyToUid
            )
        executeRequest(
            ApiCallback.wrap(communityApi.sendCommunityCommentReply(sendCommentRequest)),
            _responseCommunityReply,
            {
                val userInfo = UserSessionManager.getInstance().getUserInfoResponse()
                val reply = ResponseCommunityComment.sendCommentToCommunityReply(
                    it, userInfo, uid, replyToMonikerData
                )
                // The position is paired with the reply so the caller knows which comment row to
                // add it to.
                Pair(position, reply)
            },
            null,
            showLoading
        )
    }

    /**
     * isItTop is sent to the server but left out of the posted Pair.
     */
    fun setCommunityState(
        postId: String,
        state: Int,
        isItTop: Boolean,
        position: Int = -1
    ) {
        executeRequest(
            ApiCallback.wrap(communityApi.setCommunityState(CommunityStateRequest(postId, state, isItTop))),
            _communityState,
            { position to state },
            null,
            false
        )
    }

    fun updateCommunityNotificationUnread(total: Int) {
        // Negative totals are clamped to 0. For example, -3 posts 0 and 5 posts 5.
        _communityNotificationUnreadCount.value = total.coerceAtLeast(0)
    }

    fun getCommunityComment(postId: String, size: Int = 20, id: String? = null) {
        executeRequest(
            ApiCallback.wrap(communityApi.getCommunityComment(postId, size, id)),
            _communityCommentList,
            { it },
            null,
            false
        )
    }

    fun getCommunityNotificationUnread(showLoading: Boolean = false) {
        executeRequest(
            ApiCallback.wrap(communityApi.getCommunityNotificationUnread()),
            _communityNotificationUnread,
            {
                // The lambda also updates the shared unread count, setting a null total to 0. This
                // count is not clamped, unlike updateCommunityNotificationUnread.
                _communityNotificationUnreadCount.value = it.total ?: 0
                it
            },
            null,
            showLoading
        )
    }

    /**
     * Allowed values for getPhotographerList's type, which is sent as it is.
     */
    companion object {
        const val PHOTOGRAPHER_TYPE_FOLLOW = "follow"
        const val PHOTOGRAPHER_TYPE_RAND = "rand"
    }
}

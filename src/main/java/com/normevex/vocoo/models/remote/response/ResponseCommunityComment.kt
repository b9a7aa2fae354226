/*
 * Holds a community comment with its author, its like flag and an optional reply, and builds local
 * comment and reply objects from the result of sending one. Both companion factories take a
 * SendCommentResponse plus user info, copy its content, like count and creation time, set images
 * to an empty list, and mark the new item as not liked. The comment factory leaves reply null,
 * while the reply factory also records the target user id and an optional target user. is_liked
 * and reply are mutable after construction.
 */
package com.normevex.vocoo.models.remote.response

/**
 * 社区帖子评论信息数据类
 *
 * 用于表示社区帖子评论的完整信息，包括评论者信息、评论内容、点赞状态和回复列表
 *
 * @property base_info 评论基本信息，包含评论ID、用户ID、内容、状态等
 * @property user 评论用户的完整信息
 * @property is_liked 是否已点赞该社区帖子评论
 * @property reply 回复此社区帖子评论的一条回复，如果为null表示没有社区帖子回复
 */
data class ResponseCommunityComment(
    val base_info: CommunityCommentInfo,
    val user: ResponseUserInfo,
    var is_liked: Boolean,
    var reply: ResponseCommunityReply? = null
) {
    /**
     * The factories live on the companion, so callers can build an object from a send result
     * without an existing comment.
     */
    companion object {
        /**
         * 将SendCommentResponse转换为ResponseCommunityComment
         * 
         * @param sendCommentResponse 发送评论后的返回数据
         * @param responseNewUserLogin 用户信息
         * @return ResponseCommunityComment对象
         */
        fun sendCommentToCommunityComment(
            sendCommentResponse: com.normevex.vocoo.models.remote.response.SendCommentResponse,
            responseNewUserLogin: ResponseUserInfo
        ): ResponseCommunityComment {
            // The author id and nickname come from the passed user, not from the send response.
            // The last argument is positional after named ones, so it must stay in its declared
            // slot.
            val baseInfo = CommunityCommentInfo(
                comment_id = sendCommentResponse.comment_id,
                user_id = responseNewUserLogin.user_base_info.uid,
                user_name = responseNewUserLogin.user_base_info.nickname,
                content = sendCommentResponse.content,
                images = emptyList(),
                _likes_count = sendCommentResponse.likes_count,
                created_at = sendCommentResponse.created_at,
                0
            )
            
            // user is the same object as the author passed in, so its uid matches
            // base_info.user_id.
            return ResponseCommunityComment(
                base_info = baseInfo,
                user = responseNewUserLogin,
                is_liked = false, // 自己回复的评论默认未点赞
                reply = null
            )
        }
        
        /**
         * 将SendCommentResponse转换为ResponseCommunityReply
         * 
         * @param sendCommentResponse 发送评论后的返回数据
         * @param fromUser 评论用户信息
         * @param toUserId 被回复用户ID
         * @param toUser 被回复用户信息
         * @return ResponseCommunityReply对象
         */
        fun sendCommentToCommunityReply(
            sendCommentResponse: SendCommentResponse,
            fromUser: ResponseUserInfo,
            toUserId: Long,
            toUser: ResponseUserInfo? = null
        ): ResponseCommunityReply {
            // reply_id, not comment_id, is read from the send response. from_id comes from
            // fromUser, and to_id comes from the caller's toUserId.
            val replyInfo = CommunityReplyInfo(
                reply_id = sendCommentResponse.reply_id,
                content = sendCommentResponse.content,
                images = emptyList(),
                _likes_count = sendCommentResponse.likes_count,
                created_at = sendCommentResponse.created_at,
                from_id = fromUser.user_base_info.uid,
                to_id = toUserId
            )
            
            // to_user is whatever was passed and defaults to null, so a reply can carry a target
            // id without a target user object.
            return ResponseCommunityReply(
                base_info = replyInfo,
                from_user = fromUser,
                to_user = toUser,
                is_liked = false // 自己回复的评论默认未点赞
            )
        }
    }
}

/*
 * Callback contract that a message list's items use to report back to their host: position-based
 * state changes carrying a single boolean flag, and message-level actions that pass the NIM SDK
 * V2NIMMessage or a parsed payload.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder;

import android.view.View;

import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData;
import com.normevex.vocoo.models.remote.message.DistributionReward;
import com.normevex.vocoo.models.remote.message.RewardMessageType;
import com.normevex.vocoo.models.remote.response.UserBasicInfo;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

import org.jetbrains.annotations.NotNull;

/**
 * 消息项事件监听器接口。
 */
public interface MessageItemListener {
    void onStatusChange(int position, boolean status);
    
    void onVoiceStateChange(int position, boolean isPlaying);
    
    void onImageStateChange(int position, boolean isLoaded);
    
    /**
     * The only state callback here that carries no item position.
     */
    void onExpandChange(boolean expanded);
    
    void onDownloadStateChange(int position, boolean isDownloading);
    
    void onSelectChange(int position, boolean isSelected);

    /** The item's action button was tapped (bindActionClick). */
    void onProgressUpdate(int position, boolean isOfficial);

    /** The item's play-state control was tapped (bindPlayStateClick). */
    void onPlayStateChange(int position, boolean isOfficial);
    
    /**
     * Resend and revoke receive the message object itself rather than its position.
     */
    void onMessageResend(@NotNull V2NIMMessage message);
    
    void onMessageRevoke(@NotNull V2NIMMessage message);
    
    /**
     * Besides the message, passes the view that received the long press.
     */
    void onMessageLongPress(@NotNull V2NIMMessage message, @NotNull View anchorView);
    
    void onUserAvatarClick(@NotNull UserBasicInfo userInfo);
    
    void onReadStatusChange(int position, boolean isRead);
    
    void onPrivatePhotoClick(@NotNull V2NIMMessage message, @NotNull CustomPrivatePhotoMessageData photoData);
    
    void onPrivatePhotoUnlock(@NotNull V2NIMMessage message, @NotNull CustomPrivatePhotoMessageData photoData);
    
    /**
     * Reward taps pass the reward data together with its RewardMessageType rather than a message.
     */
    void onRewardClick(@NotNull DistributionReward rewardData, @NotNull RewardMessageType messageType);
}

/*
 * Lists the empty-page variants, each pairing a drawable resource, a string resource and a flag
 * for offering a retry action. Only NO_NETWORK sets showRetry to true, and every search or list
 * state passes false. The three getters return these values unchanged, so one constant fully
 * describes a placeholder.
 */
package com.normevex.vocoo.models.local;

import com.normevex.vocoo.AppResources;

/**
 * 空状态类型（图片+文本）
 */
public enum EmptyState {

    /**
     * 无网络-错误
     */
    NO_NETWORK(
            AppResources.DrawableRes.img_empty_no_network,
            AppResources.StringIds.empty_no_network,
            true
    ),

    /**
     * 搜索无结果
     */
    EMPTY_SEARCH_RESULT(
            AppResources.DrawableRes.img_empty_search_result,
            AppResources.StringIds.empty_search_result,
            false
    ),

    /**
     * 消息空
     */
    EMPTY_MESSAGE(
            AppResources.DrawableRes.img_empty_message,
            AppResources.StringIds.empty_message,
            false
    ),


    /**
     * 关注
     */
    EMPTY_FOLLOW(
            AppResources.DrawableRes.img_empty_follow,
            AppResources.StringIds.empty_follow,
            false
    ),


    /**
     * 好友
     */
    EMPTY_FRIEND(
            AppResources.DrawableRes.img_empty_friend,
            AppResources.StringIds.empty_friend,
            false
    ),


    /**
     * 粉丝
     */
    EMPTY_FANS(
            AppResources.DrawableRes.img_empty_fans,
            AppResources.StringIds.empty_fans,
            false
    ),


    /**
     * 拉黑
     */
    EMPTY_BLACK_LIST(
            AppResources.DrawableRes.img_empty_black_list,
            AppResources.StringIds.empty_black_list,
            false
    ),

    /**
     * 账单
     */
    EMPTY_BILL_LIST(
            AppResources.DrawableRes.img_empty_bill_list,
            AppResources.StringIds.empty_bill_list,
            false
    ),

    /**
     * This lone semicolon closes the constant list after the trailing comma, so a new state can be
     * appended without editing the line before it.
     */
    ;

    /**
     * The resource ids come from AppResources and are fixed per constant when the class loads.
     */
    private final int imageResId;
    private final int textResId;
    /**
     * Among the declared states, only NO_NETWORK sets this to true.
     */
    private final boolean showRetry;

    /**
     * Enum constructors are implicitly private, and all three fields are final, so each constant's
     * values never change after construction.
     */
    EmptyState(int imageResId, int textResId, boolean showRetry) {
        this.imageResId = imageResId;
        this.textResId = textResId;
        this.showRetry = showRetry;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public boolean isShowRetry() {
        return showRetry;
    }
}

/*
 * Switches a screen between its content view and an empty-state view, and sets the refresh
 * layout's pull-to-refresh and load-more switches to match. The constructor finds the image, text
 * and retry views inside the empty view once and throws if any is missing, so the show methods can
 * use them directly. showEmpty fills those views from an EmptyState. A retry tap returns to the
 * content view and then calls the optional RetryListener.
 */
package com.normevex.vocoo.manager;

import android.view.View;
import android.widget.ImageView;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.models.local.EmptyState;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 统一管理空状态视图的显示和隐藏逻辑
 * 处理空状态视图、重试按钮和刷新控件的状态
 */
public class EmptyViewManager {
    private final View emptyView;
    private final View contentView;
    private final SmartRefreshLayout refreshLayout;
    private final ImageView emptyImage;
    private final CustomTextView emptyText;
    private final CustomTextView retryButton;
    private RetryListener retryListener;
    /**
     * Read only when showEmpty runs, so changing it does not update an empty view already on
     * screen.
     */
    private boolean forceShow = false;

    public interface RetryListener {
        /**
         * 重试回调
         */
        void onRetry();
    }

    /**
     * 构造函数
     */
    public EmptyViewManager(View emptyView, View contentView, SmartRefreshLayout refreshLayout) {
        // All three are required because every show method touches each of them.
        if (emptyView == null || contentView == null || refreshLayout == null) {
            throw new IllegalArgumentException("EmptyViewManager: Views cannot be null");
        }
        this.emptyView = emptyView;
        this.contentView = contentView;
        this.refreshLayout = refreshLayout;
        // 获取空状态视图中的子视图
        this.emptyImage = emptyView.findViewById(AppResources.ViewIds.iv_empty);
        this.emptyText = emptyView.findViewById(AppResources.ViewIds.tv_empty);
        this.retryButton = emptyView.findViewById(AppResources.ViewIds.tv_retry);
        // 确保所有必需视图都存在
        if (emptyImage == null || emptyText == null || retryButton == null) {
            throw new IllegalArgumentException("EmptyViewManager: Required views not found in empty layout");
        }
        // 设置重试按钮点击事件
        retryButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * 重试按钮点击事件处理器
     * 显示内容视图并通知重试监听器
     */
    private void onRetryClick(View view) {
        // Content is shown before the listener runs, so refresh and load-more are enabled again by
        // the time the listener starts a reload.
        showContent();
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * 设置是否强制显示重试按钮
     *
     * @param forceShow true表示强制显示重试按钮，false表示根据状态决定
     */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * 设置重试监听器
     *
     * @param listener 重试监听器，当用户点击重试按钮时会被调用
     */
    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * 显示内容视图，隐藏空状态
     * 显示contentView，隐藏emptyView
     * 启用刷新和加载更多功能
     */
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // 启用刷新和加载更多
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * 显示空状态视图，隐藏内容
     *
     * @param emptyState 空状态类型，包含图标、文本和重试按钮显示配置
     */
    public void showEmpty(EmptyState emptyState) {
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // 设置空状态图标和文本
        emptyImage.setImageResource(emptyState.getImageResId());
        emptyText.setText(emptyState.getTextResId());
        // 控制重试按钮显示状态
        retryButton.setVisibility(forceShow || emptyState.isShowRetry() ?
                View.VISIBLE : View.GONE);
        // 根据网络状态控制加载功能
        boolean isNoInternet = emptyState == EmptyState.NO_NETWORK;
        refreshLayout.setEnableRefresh(!isNoInternet);
        refreshLayout.setEnableLoadMore(false);
    }
}

package com.normevex.vocoo.ui.common

import android.view.Gravity
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.intDpToPx

/**
 * 空状态数据类
 */
data class ActionEmptyState(
    val title: String,
    val subtitle: String? = null,
    val actionText: String? = null,
    val iconRes: Int = AppResources.DrawableRes.emptyStateIcon,
    val gravity: Int = Gravity.TOP,
    val offsetY: Int = 38.intDpToPx(),
    val layoutWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val layoutHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
)

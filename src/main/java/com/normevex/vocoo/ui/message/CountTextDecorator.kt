/*
 * Fills a dialog's content TextView with a formatted count and a count icon once the dialog
 * reports the view is bound.
 */
package com.normevex.vocoo.ui.message

import android.widget.TextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.RichImage
import com.normevex.vocoo.ktx.appDrawable
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setFormattedText
import com.normevex.vocoo.ui.dialog.CommDialogFragment

/**
 * dialog 内容文本绑定处理类。
 */
class CountTextDecorator internal constructor(
    private val count: Int
) : CommDialogFragment.TextLoadListener {
    override fun onContentBound(view: TextView) {
        // The count is the single format argument and one icon drawable is attached; the -1 end
        // index goes to setFormattedText unchanged.
        view.setFormattedText(
            formatString = getFormattedString(AppResources.StringIds.countWithIconFormat),
            args = arrayOf(count),
            imageRes = listOf(RichImage(drawable = appDrawable(AppResources.DrawableRes.countIcon))),
            imageEndIndexList = listOf(-1)
        )
    }
}

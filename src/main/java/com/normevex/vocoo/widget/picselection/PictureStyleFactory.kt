package com.normevex.vocoo.widget.picselection

import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.normevex.vocoo.R

/** The picture selector's look in the app: the library's dark theme, with selections in the app's main colour. */
object PictureStyleFactory {

    @JvmStatic
    fun buildPictureStyle(context: Context): PictureSelectorStyle {
        val main = ContextCompat.getColor(context, R.color.main_color)
        return PictureSelectorStyle().apply {
            selectMainStyle = SelectMainStyle().apply { setSelectTextColor(main) }
        }
    }
}

package com.normevex.vocoo.widget.picselection

import android.content.Context
import android.widget.Toast
import com.luck.picture.lib.R
import com.luck.picture.lib.config.SelectLimitType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.entity.LocalMedia

/** Tells the user when a pick goes over the selection limit (pictures or videos); other limits keep the selector's own tips. */
class SelectLimitTipsListener : com.luck.picture.lib.interfaces.OnSelectLimitTipsListener {
    override fun onSelectLimitTips(context: Context, media: LocalMedia?, config: SelectorConfig, limitType: Int): Boolean {
        val message = when (limitType) {
            SelectLimitType.SELECT_MAX_SELECT_LIMIT -> context.getString(R.string.ps_message_max_num, config.maxSelectNum.toString())
            SelectLimitType.SELECT_MAX_VIDEO_SELECT_LIMIT -> context.getString(R.string.ps_message_video_max_num, config.maxVideoSelectNum.toString())
            else -> return false
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        return true
    }
}

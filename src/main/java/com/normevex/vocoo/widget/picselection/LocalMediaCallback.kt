package com.normevex.vocoo.widget.picselection

import com.luck.picture.lib.entity.LocalMedia

/** Receives the media picked in a PictureSelectHelper flow, after prepareMedia. */
fun interface LocalMediaCallback {
    fun onResult(result: ArrayList<LocalMedia>)
}

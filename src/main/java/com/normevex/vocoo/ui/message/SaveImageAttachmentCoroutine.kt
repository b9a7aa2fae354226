/*
 * Saves the image attached to one chat message to the gallery, shows the activity's loading
 * indicator while it runs, and reports the outcome by toast.
 */
package com.normevex.vocoo.ui.message

import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.helper.ImageGallerySaver
import com.normevex.vocoo.ui.common.BaseActivity
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment
import common.utils.ToastUtils

internal class SaveImageAttachmentCoroutine(
    private val activity: ChattingActivity,
    private val message: V2NIMMessage
) {
    suspend operator fun invoke() {
        activity.showLoading()
        // A non-image attachment, or a missing or empty URL, ends the run at once, and the loader
        // is dismissed before the failure toast so it does not stay up.
        val imageAttachment = message.attachment as? V2NIMMessageImageAttachment
        val imageUrl = imageAttachment?.url
        if (imageUrl.isNullOrEmpty()) {
            activity.dismissLoading()
            ToastUtils.showToastResId(AppResources.StringIds.saveImageFailed)
            return
        }

        // Suspends until the saver returns; the activity's lifecycleScope is passed along with the
        // URL.
        val result = ImageGallerySaver.saveImageToGalleryWithDefaults(activity, activity.lifecycleScope, imageUrl)
        activity.dismissLoading()
        // A null result shows no toast at all; only a non-null result reports success.
        if (result != null) {
            ToastUtils.showToastResId(AppResources.StringIds.saveImageSuccess)
        }
    }
}

/*
 * Decides whether a bag item counts as a CP item and gathers the data and bitmaps for a two-avatar
 * preview. findCpPreviewData takes the signed-in user from the session, and the first relationship
 * whose normalized type is "CP" from the cached state of a RelationshipOwnerViewModel. It returns
 * null unless both avatars are non-blank. createCpAvatarBitmaps then loads both avatars as
 * resized, circle-cropped bitmaps, each blocking up to a time limit, and gives a pair only when
 * both loads succeed.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.normevex.vocoo.ktx.loadBitmapBlocking
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipGridItem
import com.normevex.vocoo.ui.relationship.RelationshipTypeNormalizer
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel

object CpPreviewHelper {
    private const val cpEntitlementOne = 1
    private const val cpEntitlementTwo = 2

    /**
     * True for type 5 when the entitlement code is 2 or the name contains "CP" in any case; for
     * example, a type 5 item named "cp frame" with code 0 still matches.
     */
    fun ResponseBagItem.isCpItemType5(): Boolean {
        return type == 5 &&
            (relationship_entitlement_code == cpEntitlementTwo ||
                name.contains("CP", ignoreCase = true))
    }

    /**
     * Same test for type 9, except that the entitlement code must be 1.
     */
    fun ResponseBagItem.isCpItemType9(): Boolean {
        return type == 9 &&
            (relationship_entitlement_code == cpEntitlementOne ||
                name.contains("CP", ignoreCase = true))
    }

    data class CpPreviewData(
        val owner: ResponseUserInfo,
        val cpRelation: RelationshipGridItem.Relation
    ) {
        /**
         * Blank avatars become null here, so callers only need a null check.
         */
        val ownerAvatar: String? = owner.user_base_info.avatar?.takeIf { it.isNotBlank() }
        val cpAvatar: String? = cpRelation.avatar?.takeIf { it.isNotBlank() }
    }

    fun findCpPreviewData(fragment: Fragment): CpPreviewData? {
        val owner = UserSessionManager.getInstance().getUserInfoResponse() ?: return null
        // The application is the store owner, so every fragment gets the same instance and cached
        // state rather than one tied to this fragment.
        val viewModel: RelationshipOwnerViewModel = ViewModelProvider(
            fragment.requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(fragment.requireActivity().application)
        ).get(RelationshipOwnerViewModel::class.java)
        val cpRelation = viewModel.cachedState()?.relationships.orEmpty()
            .firstOrNull { RelationshipTypeNormalizer.normalize(it.relationType) == "CP" }
            ?: return null
        val data = CpPreviewData(owner, cpRelation)
        return data.takeIf { !it.ownerAvatar.isNullOrBlank() && !it.cpAvatar.isNullOrBlank() }
    }

    fun createCpAvatarBitmaps(context: Context, data: CpPreviewData, size: Int): Pair<Bitmap, Bitmap>? {
        // Each load blocks the calling thread for up to loadTimeoutMs, so one call can take about
        // two seconds in total.
        val ownerAvatar = data.ownerAvatar?.toAbsoluteUrl()?.resizeImage(size, size)?.loadBitmapBlocking(
            context = context,
            timeLimitedMs = loadTimeoutMs,
            useCircleCrop = true
        )
        val cpAvatar = data.cpAvatar?.toAbsoluteUrl()?.resizeImage(size, size)?.loadBitmapBlocking(
            context = context,
            timeLimitedMs = loadTimeoutMs,
            useCircleCrop = true
        )
        if (ownerAvatar != null && cpAvatar != null) {
            return ownerAvatar to cpAvatar
        }
        return null
    }

    private const val loadTimeoutMs = 1_000L
}

/*
 * Wraps a global banner and derives a banner type and a relationship style candidate from it.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRoomBanner(
    val global_banner: GlobalBanner?,
) {
    /**
     * Type 2 becomes 5 when the special gift's broadcast_style is 1; other types pass through, and
     * a missing banner gives 0.
     */
    val type: Int get() {
        return if (global_banner?.type == 2) {
            if (global_banner.data?.special_gift?.broadcast_style == 1) {
                5
            }else {
                2
            }
        }else {
            global_banner?.type ?: 0
        }
    }

    val relationshipCandidate: RelationshipStyleCandidate? get() {
        val specialGift = global_banner?.data?.special_gift ?: return null
        val candidates = specialGift.relationship_style_candidates.orEmpty()
        if (candidates.isEmpty()) return null

        val receiverUid = specialGift.receiver?.user_base_info?.uid

        // Prefers a supported candidate matching the receiver uid, else any supported one, else
        // null.
        return candidates.firstOrNull {
            it.receiver_uid == receiverUid && it.isSupportedRelationType()
        } ?: candidates.firstOrNull {
            it.isSupportedRelationType()
        }
    }
}

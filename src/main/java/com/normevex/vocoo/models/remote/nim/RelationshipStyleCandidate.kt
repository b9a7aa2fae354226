/*
 * Holds one candidate receiver's relationship fields and checks whether its type is supported.
 */
package com.normevex.vocoo.models.remote.nim

data class RelationshipStyleCandidate(
    val receiver_uid: Long? = null,
    val relation_type: Int? = null,
    val relationship_id: Long? = null,
    val relationship_version: Long? = null,
) {
    fun isSupportedRelationType(): Boolean {
        // A null type, or any value outside 1 to 4 such as 0 or 5, gives false.
        return relation_type in 1..4
    }

    companion object {
        /**
         * These four constants cover exactly the range that isSupportedRelationType accepts.
         */
        const val RELATION_TYPE_HABIBI = 1
        const val RELATION_TYPE_BESTIE = 2
        const val RELATION_TYPE_CP = 3
        const val RELATION_TYPE_CONFIDANT = 4
    }
}

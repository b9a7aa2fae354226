/*
 * A closed set of relationship screens that a route can target: one home object, plus detail and
 * request-list data classes.
 */
package com.normevex.vocoo.scheme

/**
 * 关系相关路由。
 */
sealed interface RelationshipRoute {
    /** 关系首页 */
    object RelationshipHome : RelationshipRoute {
        override fun equals(other: Any?): Boolean = other is RelationshipHome

        // 固定哈希值
        override fun hashCode(): Int = -1069222292

        override fun toString(): String = "Home"
    }

    /** 某条关系的详情 */
    data class RelationshipDetail(val relationshipId: String) : RelationshipRoute {
        /**
         * toString leaves out the class prefix, so a detail route for ID 42 prints as
         * Detail(relationshipId=42).
         */
        override fun toString(): String = "Detail(relationshipId=$relationshipId)"
    }

    /** 申请列表 */
    data class RelationshipRequests(val sent: Boolean) : RelationshipRoute {
        override fun toString(): String = "Requests(sent=$sent)"
    }
}

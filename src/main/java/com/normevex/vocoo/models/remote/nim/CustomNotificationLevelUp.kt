/*
 * Wraps a nullable GrowthLevelUp, which has no default and must always be passed explicitly.
 */
package com.normevex.vocoo.models.remote.nim

data class CustomNotificationLevelUp(
    val growth_level_up: GrowthLevelUp?
)

/*
 * Pairs rid with an is_locked flag that defaults to null, so it can be unset rather than true or
 * false.
 */
package com.normevex.vocoo.models.remote.request

data class ToggleRoomLockRequest(var rid: String? = null, var is_locked: Boolean? = null)

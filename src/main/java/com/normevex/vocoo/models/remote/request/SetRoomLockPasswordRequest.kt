/*
 * Pairs rid with a password; both properties are mutable and default to null.
 */
package com.normevex.vocoo.models.remote.request

data class SetRoomLockPasswordRequest(var rid: String? = null, var password: String? = null)

/*
 * Wraps one nullable TransferInApplication; with no default, callers must pass it, even as null.
 */
package com.normevex.vocoo.models.remote.message

data class CustomTransferInMessageData(
    val guild_transfer_in_application: TransferInApplication?
)

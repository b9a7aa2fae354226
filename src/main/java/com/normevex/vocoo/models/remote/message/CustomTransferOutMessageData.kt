/*
 * Wraps one nullable TransferOutApplication; with no default, callers must pass it, even as null.
 */
package com.normevex.vocoo.models.remote.message

data class CustomTransferOutMessageData(
    val guild_transfer_out_application: TransferOutApplication?
)

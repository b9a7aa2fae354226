/*
 * Wraps one nullable StreamerCommonMessage; equality and hashing follow that single property.
 */
package com.normevex.vocoo.models.remote.message

data class CustomStreamerCommonMessageData(
    val common_msg_notify: StreamerCommonMessage?
)

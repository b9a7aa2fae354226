/*
 * Holds one optional message client id, null unless a caller sets it.
 */
package com.normevex.vocoo.models.remote.request.im

data class PrivatePhotoGetRequest(
    
    val msg_client_id: String? = null
)

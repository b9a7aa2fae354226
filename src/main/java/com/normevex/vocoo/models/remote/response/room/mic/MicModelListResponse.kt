/*
 * Wraps the list of MicModel mic slot entries in one response object.
 */
package com.normevex.vocoo.models.remote.response.room.mic

data class MicModelListResponse(
    var mic_num_list:List<MicModel>
)

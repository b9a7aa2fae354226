/*
 * Holds one nullable ResponsePhotoWorks as the whole post detail payload.
 */
package com.normevex.vocoo.models.remote.response

data class ResponsePostDetails(val photo_works : ResponsePhotoWorks?)

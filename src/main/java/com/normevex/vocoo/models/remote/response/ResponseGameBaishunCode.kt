/*
 * Wraps one nullable code string from a remote response; Java-serializable.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class ResponseGameBaishunCode(val code: String?) : Serializable

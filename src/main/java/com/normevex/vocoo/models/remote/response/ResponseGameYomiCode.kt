/*
 * Wraps one nullable code that defaults to null when omitted; Java-serializable.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class ResponseGameYomiCode(val code:String?=null):Serializable

package com.normevex.vocoo.models.remote.request

/**
 * Only mcc and invite_code default to null. Callers must always supply areaCode, phone and code.
 */
data class PhoneCode(val areaCode: String, val phone: String, val code: String, val mcc: String? = null, val invite_code: String? = null)

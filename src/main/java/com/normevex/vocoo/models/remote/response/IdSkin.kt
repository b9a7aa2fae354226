package com.normevex.vocoo.models.remote.response

/** 用户装扮 */
data class IdSkin(
  val id: String = "",
  val cid: Int = 0,
  val image: String = "",
  var expire_at: String = "",
  val num: Int = 0,
  val icon: String = "",
  var type: Int = 0,
)

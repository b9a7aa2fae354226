/*
 * Pairs the charm and wealth badges, each defaulting to null when not given.
 */
package com.normevex.vocoo.models.remote.response

data class GrowthInfo(
  val charm: Badge? = null,         // 魅力值
  val wealth: Badge? = null         // 财富值
)

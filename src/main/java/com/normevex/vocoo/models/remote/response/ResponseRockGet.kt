package com.normevex.vocoo.models.remote.response

/**
 * progress counts toward total, so 30 of 120 means 25 percent.
 */
data class ResponseRockGet(
    val progress : Int,     //进度
    val total : Int,        //总进度
    val level : Int,        //等级
    val rocket_type : Int,  //火箭类型
    val is_open : Boolean,  //是否开启
)

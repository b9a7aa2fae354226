package com.normevex.vocoo.ktx

import android.graphics.drawable.Drawable

//用于添加富文本效果时使用的图片数据
data class RichImage(val url:String? = null, val drawable: Drawable? = null)

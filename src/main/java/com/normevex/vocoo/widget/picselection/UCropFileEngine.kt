package com.normevex.vocoo.widget.picselection

import android.content.Context

/** The square crop of the avatar and cover pickers ([circleDimmedLayer]: the avatar case). */
class UCropFileEngine(context: Context, circleDimmedLayer: Boolean) : CropSizeEngineImpl(1f, 1f, circleDimmedLayer)

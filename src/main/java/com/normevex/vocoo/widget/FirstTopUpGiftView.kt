/*
 * Inflates a fixed layout straight into this constraint layout when it is constructed. The
 * generated binding is not kept, so the view offers no setters.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.databinding.ViewFirstTopupGiftBinding

class FirstTopUpGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ViewFirstTopupGiftBinding.inflate(LayoutInflater.from(context),this,true)
    }
}

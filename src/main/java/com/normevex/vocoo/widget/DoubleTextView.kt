/*
 * Stacks two centered lines of text vertically by inflating a layout into itself and looking up
 * its two text views. XML attributes can preset both texts, and the two setters replace them
 * later.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.normevex.vocoo.AppResources

class DoubleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val topText: TextView
    private val bottomText: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.viewDoubleText,this,true)
        topText = findViewById(AppResources.ViewIds.tvTop)
        bottomText = findViewById(AppResources.ViewIds.tvBottom)
        
        // This only runs when attributes are supplied, as in XML inflation. The top text falls
        // back to "0" when its attribute is absent, while a missing bottom attribute sets null.
        // Recycling hands the typed array back for reuse.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, AppResources.Styleable.DoubleTextView)
            val topText = typedArray.getString(AppResources.Styleable.DoubleTextView_topText)
            val bottomText = typedArray.getString(AppResources.Styleable.DoubleTextView_bottomText)
            this.topText.text = topText?:"0"
            this.bottomText.text = bottomText
            typedArray.recycle()
        }
    }

    fun setBottomText(text: String) {
        bottomText.text = text
    }

    fun setTopText(text: String) {
        topText.text = text
    }
}

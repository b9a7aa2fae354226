// Part of the ShapeView stand-in: reads the views' shape_* attributes (declared in the stubs'
// res/values/attrs_shape.xml) by name at run time, since the stand-ins have no compile-time R.
package com.hjq.shape.builder

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

internal class ShapeAttrs(context: Context, set: AttributeSet?, names: List<String>) {
    private val index = HashMap<String, Int>()
    private val array: TypedArray?

    init {
        val found = names.map { it to context.resources.getIdentifier(it, "attr", context.packageName) }
            .filter { it.second != 0 }
            .sortedBy { it.second }
        found.forEachIndexed { i, (name, _) -> index[name] = i }
        array = if (set == null || found.isEmpty()) null
        else context.obtainStyledAttributes(set, found.map { it.second }.toIntArray())
    }

    fun has(name: String): Boolean = index[name]?.let { array?.hasValue(it) } == true

    fun anyOf(names: List<String>): Boolean = names.any { has(it) }

    fun color(name: String, def: Int): Int = if (has(name)) array!!.getColor(index[name]!!, def) else def

    fun dimen(name: String, def: Int): Int = if (has(name)) array!!.getDimensionPixelSize(index[name]!!, def) else def

    fun int(name: String, def: Int): Int = if (has(name)) array!!.getInt(index[name]!!, def) else def

    fun recycle() {
        array?.recycle()
    }
}

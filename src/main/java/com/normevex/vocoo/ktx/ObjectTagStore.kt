/*
 * Attaches string-keyed values to any object through a WeakHashMap; entries disappear once the
 * target is otherwise unreachable.
 */
package com.normevex.vocoo.ktx

import java.util.WeakHashMap

/** 以弱引用方式给任意对象挂载键值数据 */
internal object ObjectTagStore {
    private val tags = WeakHashMap<Any, MutableMap<String, Any>>()

    fun <T> getTag(target: Any, key: String): T? = tags[target]?.get(key) as T?

    fun setTag(target: Any, key: String, value: Any) {
        tags.getOrPut(target) { mutableMapOf() }[key] = value
    }
}

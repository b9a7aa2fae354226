/*
 * Returns null for a null or empty list, else block's result.
 */
package com.normevex.vocoo.ktx

inline fun <T, R> List<T>?.letIfNotEmpty(block: (List<T>) -> R): R? {
    return if (this.isNullOrEmpty()) null else block(this)
}

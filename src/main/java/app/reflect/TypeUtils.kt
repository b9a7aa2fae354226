/*
 * Returns a class's KType with each type parameter replaced by a star projection.
 */
package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.starProjectedType

fun <T : Any> starProjectedType(klass: KClass<T>): KType {
    return klass.starProjectedType
}

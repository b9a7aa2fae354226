/*
 * Middle qualifier in the hierarchy: a direct subtype of DefaultQualifier and the supertype of
 * BoundedNullability, usable on type uses and type parameters.
 */
package nullness;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@SubtypeOf(DefaultQualifier.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullnessQualifier {
}

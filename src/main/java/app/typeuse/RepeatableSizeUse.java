/*
 * Checker Framework qualifier beneath NonEmptyTypeUse and above RangeTypeUse, with no default or
 * location limits, so it may be written wherever type-use annotations go.
 */
package app.typeuse;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(NonEmptyTypeUse.class)
public @interface RepeatableSizeUse {
}

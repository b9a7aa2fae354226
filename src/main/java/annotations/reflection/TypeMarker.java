/*
 * Top of a Checker Framework qualifier hierarchy, since the empty SubtypeOf list gives it no
 * supertype. ExactType sits below it, then TypeBounds. It has no elements, is kept at runtime, and
 * may be written explicitly only on lower and upper bounds.
 */
package annotations.reflection;

import org.checkerframework.framework.qual.TargetLocations;
import qualifier.QualifierMarker;
import org.checkerframework.framework.qual.SubtypeOf;
import qualifier.TopQualifier;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf({})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@TopQualifier
@QualifierMarker
public @interface TypeMarker {
}

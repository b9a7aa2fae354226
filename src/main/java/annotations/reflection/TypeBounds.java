/*
 * Qualifier without elements that sits below both ExactType and BoundedType, so a TypeBounds type
 * is accepted where either parent is expected. Like the other markers here, it may be written
 * explicitly only on lower and upper bounds.
 */
package annotations.reflection;

import org.checkerframework.framework.qual.TargetLocations;
import qualifier.QualifierMarker;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf({ExactType.class, BoundedType.class})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@QualifierMarker
public @interface TypeBounds {
}

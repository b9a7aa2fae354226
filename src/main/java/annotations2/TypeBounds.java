package annotations2;

import qualifier.DefaultLocations;
import qualifier.QualifierMarker;
import qualifier.Supertypes;
import qualifier.TypeLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sits below ExactType and BoundedType in the qualifier hierarchy. It applies by default to
 * explicit lower and upper bounds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Supertypes({ExactType.class, BoundedType.class})
@DefaultLocations({TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
@QualifierMarker
public @interface TypeBounds {
}

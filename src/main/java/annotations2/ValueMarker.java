package annotations2;

import qualifier.DefaultLocations;
import qualifier.QualifierMarker;
import qualifier.Supertypes;
import qualifier.TopQualifier;
import qualifier.TypeLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Root of the hierarchy that holds MethodRef and, below it, MethodHook. It has no supertypes and
 * applies by default to explicit bounds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Supertypes({})
@DefaultLocations({TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
@TopQualifier
@QualifierMarker
public @interface ValueMarker {
}

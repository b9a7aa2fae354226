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
 * A qualifier whose only supertype is MethodRef. It applies by default to explicit lower and upper
 * bounds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Supertypes(MethodRef.class)
@DefaultLocations({TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
@QualifierMarker
public @interface MethodHook {
}

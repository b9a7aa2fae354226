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
 * An empty supertype list plus TopQualifier makes this the root of its hierarchy. It defaults to
 * explicit bounds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Supertypes({})
@DefaultLocations({TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
@TopQualifier
@QualifierMarker
public @interface TypeMarker {
}

package nullness;

import qualifiers.DefaultLocation;
import qualifiers.ParentQualifiers;
import qualifiers.QualifierLocations;
import qualifiers.TypeLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Child of NullnessQualifier; applies by default to lower bounds and may be written explicitly on
 * lower or upper bounds.
 */
@Documented
@DefaultLocation(TypeLocation.LOWER_BOUND)
@QualifierLocations({TypeLocation.EXPLICIT_LOWER_BOUND, TypeLocation.EXPLICIT_UPPER_BOUND})
@ParentQualifiers(NullnessQualifier.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedNullability {
}

package app.typeuse;

import qualifier.AllowedLocations;
import qualifier.DefaultLocation;
import qualifier.ParentQualifiers;
import qualifier.UseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Child of RepeatableSizeUse. It is allowed only on explicit lower and upper bounds and defaults
 * to lower bounds.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ParentQualifiers(RepeatableSizeUse.class)
@AllowedLocations({UseLocation.EXPLICIT_LOWER_BOUND, UseLocation.EXPLICIT_UPPER_BOUND})
@DefaultLocation(UseLocation.LOWER_BOUND)
public @interface RangeTypeUse {
}

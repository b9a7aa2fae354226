package app.typeuse;

import qualifier.DefaultInHierarchy;
import qualifier.HiddenQualifier;
import qualifier.ParentQualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A separate root from NonEmptyTypeUse, but with the same default and hidden settings.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ParentQualifiers({})
@DefaultInHierarchy
@HiddenQualifier
public @interface NonEmptyMarker {
    // Type-use annotation
}

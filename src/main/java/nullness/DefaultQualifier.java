package nullness;

import qualifiers.DefaultInHierarchy;
import qualifiers.ParentQualifiers;
import qualifiers.RootQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Root of the hierarchy: it declares no parents and is marked as the hierarchy default.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@ParentQualifiers({})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RootQualifier
@DefaultInHierarchy
public @interface DefaultQualifier {
}

/*
 * Top of this Checker Framework qualifier hierarchy, having no supertypes, and the qualifier
 * assumed wherever a type carries no other annotation from the hierarchy.
 */
package nullness;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import qualifier.TopQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@SubtypeOf({})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@TopQualifier
@DefaultQualifierInHierarchy
public @interface DefaultQualifier {
}

package app.annotation2;

import qualifier.DefaultInHierarchy;
import qualifier.ParentQualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier under RepeatableContainer2. It is the default within its hierarchy.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ParentQualifiers(RepeatableContainer2.class)
@DefaultInHierarchy
public @interface RepeatableTypeUse {}

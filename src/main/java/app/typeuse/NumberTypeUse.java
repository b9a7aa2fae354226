package app.typeuse;

import qualifier.LiteralQualifier;
import qualifier.LiteralType;
import qualifier.ParentQualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Child of NonEmptyMarker. LiteralQualifier applies it to int, long, float, double and boolean
 * literals.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ParentQualifiers(NonEmptyMarker.class)
@LiteralQualifier({LiteralType.INT, LiteralType.LONG, LiteralType.FLOAT, LiteralType.DOUBLE, LiteralType.BOOLEAN})
public @interface NumberTypeUse {
    // Type-use annotation
}

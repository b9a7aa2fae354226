package app.annotation;

import qualifier.DefaultFor;
import qualifier.SubtypeOf;
import qualifier.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default for exception parameters only; the empty Target means it can never be written on source
 * elements.
 */
@DefaultFor({TypeUseLocation.EXCEPTION_PARAMETER})
@SubtypeOf(LocalVariableTypeTag.class)
@qualifier.InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ExceptionParameterTag {
}

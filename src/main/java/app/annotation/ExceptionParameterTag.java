/*
 * Qualifier the checker applies by default to exception parameters, placed below
 * LocalVariableTypeTag; its empty target list means it can never be written in source, and it is
 * left out of printed types.
 */
package app.annotation;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultFor({TypeUseLocation.EXCEPTION_PARAMETER})
@SubtypeOf(LocalVariableTypeTag.class)
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ExceptionParameterTag {
}

/*
 * Qualifier directly under LocalVariableTypeTag; unlike its sibling tags it has a String element
 * with no default, so every use must supply a value.
 */
package app.annotation;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//标识注解
@SubtypeOf(LocalVariableTypeTag.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ValueTypeTag {

    String value();
}

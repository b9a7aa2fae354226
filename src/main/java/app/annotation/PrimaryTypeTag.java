/*
 * Declares a qualifier directly beneath LocalVariableTypeTag, so a type annotated with it may be
 * assigned to a location carrying the top qualifier, not the reverse.
 */
package app.annotation;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(LocalVariableTypeTag.class)
@Documented  //java提供的,使用此注解声明的注解会添加到javadoc中,默认不添加到javadoc
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimaryTypeTag {
}

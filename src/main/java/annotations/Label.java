/*
 * Type-use annotation carrying one string value; it is kept in class files but not exposed to
 * runtime reflection.
 */
package annotations;

import annotations.reflection.ValueMarker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Label {
    @ValueMarker
    String value() default "";
}

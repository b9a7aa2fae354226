/*
 * Qualifier directly under ValueMarker. Its three array elements, className, methodName and
 * params, have no defaults, so every use must supply all three.
 */
package annotations.reflection;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf(ValueMarker.class)
public @interface MethodRef {

    String[] className();

    String[] methodName();

    int[] params();
}

/*
 * Polymorphic qualifier for the LocalVariableTypeTag hierarchy: in a method signature it stands
 * for whichever qualifier the arguments carry, so results follow the inputs.
 */
package app.annotation;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@PolymorphicQualifier(LocalVariableTypeTag.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface SixthTypeTag {
}

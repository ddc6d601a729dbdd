/*
 * Field annotation kept at runtime that carries a name string; when none is given, value is the
 * marker string "##default".
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName2 {
    String value() default "##default";
}

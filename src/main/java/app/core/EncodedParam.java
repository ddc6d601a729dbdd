package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a parameter with a value and an encoding.
 *
 * By default the encoding is "binary".
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedParam {
    /**
     * The value defaults to empty, so an omitted value and an explicit "" are indistinguishable.
     * Runtime retention keeps both members readable by reflection.
     */
    String value() default "";
    String encoding() default "binary";
}

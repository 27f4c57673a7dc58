package rogo.iot.module.platform.invoke;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field or method whose value is passed on as a parameter.
 * If the annotation value is not blank, it is used as the key
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.METHOD})
public @interface IoTInvokeParam {
    /**
     * The name of the key of the parameter
     *
     * @return key name
     */
    String value() default "";
}

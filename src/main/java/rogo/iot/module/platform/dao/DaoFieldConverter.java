/*
 * Declares an annotation whose value names a class; it can be placed on types, fields, methods,
 * constructors and parameters.
 */
package rogo.iot.module.platform.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.FIELD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface DaoFieldConverter {
    // With RUNTIME retention, reflection can read this class at run time.
    Class<?> value();
}

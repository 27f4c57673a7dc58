/*
 * Runtime class-level marker that DaoEntityHandler.initEntity reads for the table name in its
 * REPLACE INTO statement and for the version number.
 */
package rogo.iot.module.platform.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DaoEntity{
    String tableName() default "";
    int version() default  1;
    boolean allowUpdate() default true;
}

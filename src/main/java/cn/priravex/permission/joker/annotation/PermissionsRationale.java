/*
 * Method annotation carrying an int array of request codes, kept in class files but unavailable to
 * runtime reflection.
 */
package cn.priravex.permission.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionsRationale {
    /**
     * RequestCode.
     *
     * @return request codes.
     */
    int[] value();
}

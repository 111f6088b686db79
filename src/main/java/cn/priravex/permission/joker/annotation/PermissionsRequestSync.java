package cn.priravex.permission.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Placed on a class. It lists request codes and permission names, and is kept in the class file
 * but is not readable by reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PermissionsRequestSync {
    /**
     * RequestCode.
     *
     * @return request codes.
     */
    int[] value();

    /**
     * The permission which request.
     *
     * @return permission.
     */
    String[] permission();
}

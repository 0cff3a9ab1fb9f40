/*
 * Runtime-visible field annotation bundling view settings that a parser can read by reflection.
 * id, imgId and visible default to -1 and textId to -2, and the listener, click-method,
 * item-click-method and text-name strings default to empty, so a parser can tell which members
 * were set.
 */
package com.fenlazo.market.libraries.util.viewpaser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 视图注入
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    int id() default -1;

    int textId() default -2;

    int imgId() default -1;

    int visible() default -1;

    String listeners() default "";

    String clickMethod() default "";

    String onItemClickMethod() default "";

    String textName() default "";
}

/*
 * Runtime-visible class-level annotation listing integer parser type codes, such as the constants
 * in AnnotationManager.
 */
package com.fenlazo.market.libraries.util.viewpaser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 标明需要使用的解析器类型
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {

    int[] types();

}

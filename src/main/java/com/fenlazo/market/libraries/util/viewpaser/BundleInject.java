/*
 * Runtime-visible marker for fields, carrying a name string that a parser can read by reflection.
 */
package com.fenlazo.market.libraries.util.viewpaser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *         bundle 注入
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface BundleInject {
    
    String name();
}

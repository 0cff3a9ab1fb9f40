package com.fenlazo.market.appbase.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 混淆名下的列注解（即 appbase.db.orm.annotation.Column），a() 为列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a_2 {

    /** 列名 */
    String a();
}

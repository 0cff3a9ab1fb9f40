package com.fenlazo.market.appbase.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 混淆名下的表注解（即 appbase.db.orm.annotation.Table），a() 为表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface d {

    /** 表名 */
    String a();
}

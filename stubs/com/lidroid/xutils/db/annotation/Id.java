/*
 * Part of the replacement for xUtils' DbUtils (see com.lidroid.xutils.DbUtils), written from its callers: marks the key field (an int or long key is given by the database on insert).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}

/*
 * Part of the replacement for xUtils' DbUtils (see com.lidroid.xutils.DbUtils), written from its callers: the table name of a bean class.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks the execAfterTableCreated element of xUtils' Table.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
}

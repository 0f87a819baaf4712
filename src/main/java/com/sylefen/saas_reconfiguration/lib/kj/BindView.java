/*
 * Runtime retention is what lets binding code read this annotation by reflection while the app
 * runs; it is allowed on fields only.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that the activity fills from its layout: id is the view's id, and with click
 * set the activity becomes the view's click listener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}

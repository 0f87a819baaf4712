/*
 * Part of the replacement for LiteOrm (see com.litesuits.orm.LiteOrm), written from its callers: a field holding a related bean, stored in its own table when the ORM works in cascade.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mapping {
    com.litesuits.orm.db.enums.Relation value();
}

/*
 * Part of the replacement for LiteOrm (see com.litesuits.orm.LiteOrm), written from its callers: the kind of a @Mapping relation.
 */
package com.litesuits.orm.db.enums;

public enum Relation {
    ManyToMany, OneToMany, ManyToOne, OneToOne
}

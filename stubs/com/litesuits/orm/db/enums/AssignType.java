/*
 * Part of the replacement for LiteOrm (see com.litesuits.orm.LiteOrm), written from its callers: how a key's value is given: by the bean itself, or by the database on insert.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}

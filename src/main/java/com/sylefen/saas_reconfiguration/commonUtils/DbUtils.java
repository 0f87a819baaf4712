/*
 * Gives callers the LiteOrm instance that DbHelper holds, without them knowing where it is built.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.litesuits.orm.LiteOrm;

/**
 * 数据库: the app's LiteOrm database (see DbHelper).
 */
public final class DbUtils {

    private DbUtils() {
    }

    public static LiteOrm getInstance() {
        return DbHelper.getLiteOrm();
    }
}

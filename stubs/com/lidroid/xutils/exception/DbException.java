/*
 * Part of the replacement for xUtils' DbUtils (see com.lidroid.xutils.DbUtils), written from its callers: the error that its operations throw (wrapping the SQLite error).
 */
package com.lidroid.xutils.exception;

/**
 * Extends Exception directly, while xUtils' DbException extends its BaseException.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's DbException (xUtils 2 is served by no registry): thrown by the stand-in
 * DbUtils when SQLite or the entity mapping fails.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}

package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils 2's {@code @Table} (xUtils 2 is served by no registry): names the SQLite table
 * that the stand-in DbUtils stores the annotated class in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * There is no default here, so name must be given; in xUtils 2, name defaults to an empty
     * string.
     */
    String name();
}

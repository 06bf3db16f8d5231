package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils 2's Selector (xUtils 2 is served by no registry): which rows of an entity's
 * table the stand-in DbUtils counts or finds, and in which order.
 */
public final class Selector {

    private final Class<?> entityType;
    private final WhereBuilder where = WhereBuilder.b();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * This adds the term to any terms already given, whereas xUtils 2's where starts a new
     * WhereBuilder and drops the earlier ones.
     */
    public Selector where(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    /** The ORDER BY terms, or null for none. */
    public String getOrderBy() {
        return orderBy;
    }
}

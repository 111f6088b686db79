package cn.priravex.sql;

/**
 * Chooses which stored entities a retrieval returns.
 */
public interface DataFilter<T> {
    boolean isIncluded(NoSQLEntity<T> item);
}

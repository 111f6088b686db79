package cn.priravex.sql;

import java.util.List;

/**
 * Receives the entities a retrieval found (an empty list when none).
 */
public interface RetrievalCallback<T> {
    void retrievedResults(List<NoSQLEntity<T>> entities);
}

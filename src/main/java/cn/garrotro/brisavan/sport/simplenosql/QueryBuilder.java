/*
 * Builds one NoSQLQuery for a given entity class through chained setters, then hands it to a
 * shared blocking queue when a terminal call runs. retrieve, delete and save each first mark the
 * query with its operation, then add it to the queue. Each returns that same query as a
 * CancellableOperation handle. The builder wraps a single query object, so a second terminal call
 * adds the same object to the queue again.
 */
package cn.garrotro.brisavan.sport.simplenosql;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class QueryBuilder<T> {

    private NoSQLQuery<T> query;
    /**
     * Queue shared with the caller; every terminal method adds the built query here.
     */
    private BlockingQueue<NoSQLQuery<?>> dispatchQueue;

    public QueryBuilder(Class<T> entityClass, BlockingQueue<NoSQLQuery<?>> queue) {
        query = new NoSQLQuery<>(entityClass);
        dispatchQueue = queue;
    }

    public QueryBuilder<T> entityId(String entityId) {
        query.setEntityId(entityId);
        return this;
    }

    public QueryBuilder<T> bucketId(String bucketId) {
        query.setBucketId(bucketId);
        return this;
    }

    public QueryBuilder<T> filter(DataFilter<T> filter) {
        query.setFilter(filter);
        return this;
    }

    public QueryBuilder<T> orderBy(DataComparator<T> comparator) {
        query.setComparator(comparator);
        return this;
    }

    public QueryBuilder<T> deserializer(DataDeserializer deserializer) {
        query.setDeserializer(deserializer);
        return this;
    }

    public QueryBuilder<T> serializer(DataSerializer serializer) {
        query.setSerializer(serializer);
        return this;
    }

    public QueryBuilder<T> addObserver(OperationObserver observer) {
        query.addObserver(observer);
        return this;
    }

    public CancellableOperation retrieve(RetrievalCallback<T> callback) {
        query.retrieve(callback);
        // The operation is set before queuing, so whatever takes the query off the queue finds it
        // already configured with the callback.
        dispatchQueue.add(query);
        return query;
    }

    public CancellableOperation delete() {
        query.delete();
        dispatchQueue.add(query);
        return query;
    }

    public CancellableOperation save(NoSQLEntity<T> entity) {
        // Wraps the single entity in a one-element list so both save overloads end in the same
        // list path.
        List<NoSQLEntity<T>> entities = new ArrayList<>(1);
        entities.add(entity);
        return save(entities);
    }

    public CancellableOperation save(List<NoSQLEntity<T>> entities) {
        query.save(entities);
        dispatchQueue.add(query);
        return query;
    }
}

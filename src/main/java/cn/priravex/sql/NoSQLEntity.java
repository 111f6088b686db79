package cn.priravex.sql;

import java.util.UUID;

/**
 * One stored object of a bucket. An entity keyed by the id of one already stored replaces it.
 */
public class NoSQLEntity<T> {
    private final String bucket;
    private final String id;
    private T data;

    public NoSQLEntity(String bucket) {
        this(bucket, UUID.randomUUID().toString());
    }

    public NoSQLEntity(String bucket, String id) {
        this.bucket = bucket;
        this.id = id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getId() {
        return id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

/*
 * Builder style: with picks the context, using fixes the stored class, and a Query gathers bucket
 * and filter before save, retrieve or delete runs. Each bucket is a private SharedPreferences file
 * whose keys are entity ids and whose values are the Gson JSON of the entity's data. The
 * synchronized calls lock only their own Query object.
 */
package cn.priravex.sql;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A small object store: buckets of objects kept as JSON, one preferences file per bucket.
 * Usage: NoSQL.with(context).using(Type.class).bucketId("b").filter(f).retrieve(callback),
 * .save(entity), .delete().
 */
public class NoSQL {
    private static final String FILE_PREFIX = "nosql_";
    private static final Gson GSON = new Gson();
    private final Context context;

    private NoSQL(Context context) {
        // The application context is kept so a store held for long does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NoSQL with(Context context) {
        return new NoSQL(context);
    }

    public <T> Query<T> using(Class<T> type) {
        return new Query<>(context, type);
    }

    public static class Query<T> {
        private final Context context;
        private final Class<T> type;
        private String bucketId;
        private DataFilter<T> filter;

        private Query(Context context, Class<T> type) {
            this.context = context;
            this.type = type;
        }

        public Query<T> bucketId(String bucketId) {
            this.bucketId = bucketId;
            return this;
        }

        public Query<T> filter(DataFilter<T> filter) {
            this.filter = filter;
            return this;
        }

        private SharedPreferences prefs(String bucket) {
            return context.getSharedPreferences(FILE_PREFIX + bucket, Context.MODE_PRIVATE);
        }

        /** Stores the entity in its bucket (replacing one with the same id). */
        public synchronized void save(NoSQLEntity<T> entity) {
            // The bucket comes from the entity, not from bucketId; only the data is serialized,
            // the id being the key. commit writes synchronously, so the value is on disk when save
            // returns.
            prefs(entity.getBucket()).edit().putString(entity.getId(), GSON.toJson(entity.getData())).commit();
        }

        /** Hands the bucket's entities that pass the filter to the callback. */
        public synchronized void retrieve(RetrievalCallback<T> callback) {
            List<NoSQLEntity<T>> result = new ArrayList<>();
            // bucketId must be set first; left null, string concatenation names the file
            // "nosql_null". The order of results follows getAll's map, which sets none.
            for (Map.Entry<String, ?> stored : prefs(bucketId).getAll().entrySet()) {
                NoSQLEntity<T> entity = new NoSQLEntity<>(bucketId, stored.getKey());
                // Values written by save are strings, so String.valueOf hands Gson the JSON
                // unchanged.
                entity.setData(GSON.fromJson(String.valueOf(stored.getValue()), type));
                if (filter == null || filter.isIncluded(entity)) {
                    result.add(entity);
                }
            }
            // The callback runs on the caller's thread while the lock is held.
            callback.retrievedResults(result);
        }

        /** Removes every entity of the bucket. */
        public synchronized void delete() {
            // Clears every key of the file in one synchronous commit.
            prefs(bucketId).edit().clear().commit();
        }
    }
}

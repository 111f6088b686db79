/*
 * Keeps each table as one JSON array in a private preferences file; load reads and parses the
 * whole array, and add appends one row and writes the whole array back.
 */
package com.yk.sport.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The gym info tables (equipments and training actions) kept as JSON lists in the preferences
 * file "yk_sport_db".
 */
class YkSportStore {

    private static final Gson GSON = new Gson();

    static synchronized <T> List<T> load(Context context, String table, Type type) {
        String json = prefs(context).getString(table, null);
        List<T> list = json == null ? null : GSON.<List<T>>fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Both methods lock the class, so another add cannot interleave with this read, append and
     * write; the nested load re-enters the same lock.
     */
    static synchronized <T> void add(Context context, String table, Type type, T row) {
        List<T> list = load(context, table, type);
        list.add(row);
        prefs(context).edit().putString(table, GSON.toJson(list, type)).apply();
    }

    static <T> Type listOf(Class<T> cls) {
        // The parameterized type makes Gson build elements of cls rather than generic maps.
        return TypeToken.getParameterized(List.class, cls).getType();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("yk_sport_db", Context.MODE_PRIVATE);
    }
}

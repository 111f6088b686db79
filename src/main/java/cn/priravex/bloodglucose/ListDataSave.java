/*
 * Stores and loads lists of RegularMedicationBean as JSON text in one private shared-preferences
 * file, one list per key. A key that was never written reads as a fresh empty list, so callers
 * read the whole list, change it and write it back with putList.
 */
package cn.priravex.bloodglucose;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.priravex.bloodglucose.bean.RegularMedicationBean;

/**
 * Keeps the user's regular medications per module as JSON in shared preferences.
 */
public class ListDataSave {

    private static final String PREFS = "bloodglucose_list_data";

    /** The list saved under key, or an empty list. */
    public static List<RegularMedicationBean> getList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = sp.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken keeps the element type, which a plain class literal would lose
        // to erasure.
        List<RegularMedicationBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<RegularMedicationBean>>() {
        }.getType());
        return list == null ? new ArrayList<RegularMedicationBean>() : list;
    }

    public static void putList(Context context, String key, List<RegularMedicationBean> list) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory copy at once, so an
        // immediate getList sees the new list; a null list is stored as the text "null" and reads
        // back as an empty list.
        sp.edit().putString(key, new Gson().toJson(list)).apply();
    }
}

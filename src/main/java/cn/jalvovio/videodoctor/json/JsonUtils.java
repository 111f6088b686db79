/*
 * Turns a JSON array string into an ArrayList of cls by reading the array as Gson JsonObjects and
 * converting each one separately, so "[{},{}]" gives two instances. Null or empty input makes Gson
 * return null, and the loop then throws NullPointerException.
 */
package cn.jalvovio.videodoctor.json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtils {

    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> temp = new Gson().fromJson(json, type);
        ArrayList list = new ArrayList();
        for (JsonObject jsonObject : temp) {
            T t = new Gson().fromJson(jsonObject, cls);
            list.add(t);
        }
        return list;
    }

}

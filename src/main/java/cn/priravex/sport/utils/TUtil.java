package cn.priravex.sport.utils;

import cn.priravex.sport.bean.CommenBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Generic helpers of the sport MVP classes. */
public class TUtil {

    /**
     * A new instance of the i-th type argument of o's generic superclass (the presenter and the
     * model of a BaseMvpActivity), or null when it can't be made.
     */
    public static <T> T getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            Class<?> cls = o.getClass();
            while (!(type instanceof ParameterizedType) && cls.getSuperclass() != null) {
                cls = cls.getSuperclass();
                type = cls.getGenericSuperclass();
            }
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
            @SuppressWarnings("unchecked")
            Class<T> argClass = (Class<T>) arg;
            return argClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The answer {status, data} with data read as the given class. */
    public static <T> CommenBean<T> fromJson(String json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(CommenBean.class, clazz).getType();
        return new Gson().fromJson(json, type);
    }
}

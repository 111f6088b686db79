/*
 * Small view helpers: inflating a layout into a parent, typed view lookup, status bar height, and
 * a check for translucent or floating windows alongside fixOrientation, which clears an activity's
 * fixed orientation by reflection.
 */
package cn.priravex.baseactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * 界面工具：布局加载、控件查找、状态栏高度、透明窗口方向处理
 */
public class UIUtils {

    /**
     * 加载布局并加入parent（parent为null时只加载）；layoutId无效返回null
     */
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        if (context == null || layoutId <= 0) {
            return null;
        }
        // attachToRoot is false, so parent only supplies layout params; the addView below attaches
        // the view, and the method returns the inflated view itself rather than parent.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent != null) {
            parent.addView(view);
        }
        return view;
    }

    public static <T extends View> T getViewById(Activity activity, int id) {
        // This is an unchecked cast: a wrong T surfaces as a ClassCastException where the caller
        // stores the result.
        return activity == null ? null : (T) activity.findViewById(id);
    }

    public static <T extends View> T getViewById(View view, int id) {
        return view == null ? null : (T) view.findViewById(id);
    }

    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 窗口是否为透明或浮动（Android 8.0上这类窗口不能固定方向）
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating,
                android.R.attr.windowSwipeToDismiss});
        try {
            // windowSwipeToDismiss counts only when windowIsTranslucent is absent from the theme;
            // an explicit translucent false still gives false unless the window is floating.
            return ta.getBoolean(0, false) || ta.getBoolean(1, false)
                    || (!ta.hasValue(0) && ta.getBoolean(2, false));
        } finally {
            ta.recycle();
        }
    }

    /**
     * 把透明窗口的方向改为未指定，避免8.0上"Only fullscreen opaque activities can request orientation"
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            // mActivityInfo is a hidden field of Activity; if it is missing or blocked, the
            // exception is caught and false is returned with the orientation left unchanged.
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

package cn.priravex.sport.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.priravex.appconfig.AppConfig;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.oss.UploadRequest;
import cn.priravex.sport.bean.SportWayDetail;

import com.amap.api.maps.AMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Sport helpers of the app's sport module, the same rules as the garrotro flavour's SportUtils
 * (cn.garrotro.brisavan.sport.utils) on this module's beans and cache: kcal from MET, weight and
 * minutes, the chosen sport type in the cache, screenshots for sharing and the GPS switch.
 */
public class SportUtils {

    /** Rounds half up to a whole number: 2.5 gives 3, 2.4999 gives 2. */
    public static BigDecimal FourToFive(double d) {
        return new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal FourToFive(float d) {
        return FourToFive((double) d);
    }

    /** kcal = 3.5 × MET × weight (kg) × minutes / 200; MET 3.5, 60 kg, 30 min gives 110.25. */
    public static float getKcal(double mes, double weight, long time) {
        return (float) (3.5 * mes * weight * time / 200.0);
    }

    public static float getKcal(double mes, float weight, int time) {
        return getKcal(mes, (double) weight, (long) time);
    }

    public static void SaveDataToSp(SharedPreferencesUtil sp, SportWayDetail sportWaybean) {
        sp.save("icon_url", sportWaybean.getIcon());
        sp.save("type_no", sportWaybean.getItem_id());
        // A MET of 0 is kept as 3.5, the default GetDataToSp uses when the key is absent.
        sp.save("mei_degreasing", sportWaybean.getMei_degreasing() == 0 ? 3.5 : sportWaybean.getMei_degreasing());
        sp.save("type_name", sportWaybean.getName());
        sp.save("gps", sportWaybean.getIs_gps());
    }

    /** The saved sport type, or null when none was saved (no icon URL). */
    public static SportWayDetail GetDataToSp(SharedPreferencesUtil sp) {
        if (TextUtils.isEmpty(sp.read("icon_url", ""))) {
            return null;
        }
        SportWayDetail sportWayItem = new SportWayDetail();
        sportWayItem.setIcon(sp.read("icon_url", ""));
        sportWayItem.setName(sp.read("type_name", ""));
        sportWayItem.setItem_id(sp.read("type_no", 0));
        sportWayItem.setIs_gps(sp.read("gps", 0));
        sportWayItem.setMei_degreasing(sp.read("mei_degreasing", 3.5));
        return sportWayItem;
    }

    public static void clearSportWay(SharedPreferencesUtil sp) {
        sp.clear();
    }

    /** The whole content of a scroll view (not only its visible part) on a white background. */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, h), Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the scroll view's content with the footer view drawn below it as one PNG (named tag
     * in the image folder) and returns its path, or null when it couldn't be written; without the
     * footer only the content is saved.
     */
    public static String saveScreenPicture(Context mContext, ScrollView baceview, View fountbottom, String tag) {
        String srcPath = getCacheDirectory(mContext) + tag + ".jpg";
        Bitmap content = getBitmapByView(baceview);
        Bitmap footer = null;
        if (fountbottom.getWidth() > 0 && fountbottom.getHeight() > 0) {
            footer = Bitmap.createBitmap(fountbottom.getWidth(), fountbottom.getHeight(), Bitmap.Config.ARGB_8888);
            fountbottom.draw(new Canvas(footer));
        }
        Bitmap bitmap = footer == null ? content : combineBitmap(content, footer);
        if (!writeBitmap(bitmap, srcPath, Bitmap.CompressFormat.PNG)) {
            return null;
        }
        return srcPath;
    }

    /** The background with the foreground below it, as wide as the background. */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight + foreground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        cv.drawBitmap(background, 0, 0, null);
        cv.drawBitmap(foreground, 0, bgHeight, null);
        return newmap;
    }

    private static boolean writeBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            File saveFile = new File(path);
            createFile(saveFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, baos);
            os = new FileOutputStream(saveFile);
            os.write(baos.toByteArray());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void createFile(File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /** The folder for sport images, ending with "/": external storage when writable, else files. */
    protected static String getCacheDirectory(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && new File(Environment.getExternalStorageDirectory().getAbsolutePath()).canWrite()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/sport/image/";
        }
        return context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + "/sport/image/";
    }

    /**
     * Takes a screenshot of the map, shows it in picLayer, saves it (named tag) and uploads it off
     * the main thread; the uploaded URL (or the upload's failure marker) comes back to the handler
     * as message 1002; a failed save uploads nothing. Returns the file's path at once.
     */
    public static String getMapPic(final MiaoActivity context, AMap aMap, final String tag, final ImageView picLayer, final Handler handler) {
        final String srcPath = getCacheDirectory(context) + tag + ".jpg";
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                picLayer.setImageBitmap(bitmap);
            }

            @Override
            public void onMapScreenShot(final Bitmap bitmap, int status) {
                if (bitmap == null) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!writeBitmap(bitmap, srcPath, Bitmap.CompressFormat.JPEG)) {
                            return;
                        }
                        String url = new UploadRequest(context, CommonCookieUtil.makeHeader(0L),
                                AppConfig.UPLOAD_BUKET,
                                AppConfig.UPLOAD_URL_PATH,
                                AppConfig.GET_OSS_UPLOAD_INFO).putObjectFromLocalFile(srcPath);
                        Message m = handler.obtainMessage();
                        m.obj = url;
                        m.what = 1002;
                        handler.sendMessage(m);
                    }
                }).start();
            }
        });
        return srcPath;
    }

    /** Whether the GPS provider is on (the network provider doesn't count). */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the location settings, or the settings when there is no location page. */
    public static void gotoSetGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }
}

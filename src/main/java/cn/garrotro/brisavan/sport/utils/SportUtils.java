package cn.garrotro.brisavan.sport.utils;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.garrotro.brisavan.sport.bean.MLocation;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportUploadListener;
import cn.garrotro.brisavan.sport.ui.BaseActivity;
import cn.priravex.baseview.MToast;
import cn.jalvovio.core.lib.utils.DeviceHex;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;

public class SportUtils {
    /**
     * Rounds to a whole number with HALF_UP, which rounds ties away from zero: 2.5 gives 3, -2.5
     * gives -3 and 2.49 gives 2.
     */
    public static BigDecimal FourToFive(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);//ROUND_HALF_UP 四舍五入
        return bd;
    }
    /**
    *运动时的热量计算，计算公式：3.5*MES*体重（千克）*运动时间（分钟）/200 这个结果为Kcal
     */
    public static float getKcal(double mes,double weight,long time) {
        // time is in minutes and mes is the sport's MES value. For example mes 3.5, 60 kg and 30
        // minutes give 3.5*3.5*60*30/200 = 110.25 kcal.
        float calorie=(float)(3.5*mes*weight*time/200.0);
        return calorie;
    }

    /**
     * The keys written here must match the keys GetDataToSp reads. Changing one side alone makes
     * the stored sport type read back as defaults.
     */
    public static void SaveDataToSp(SharedPreferencesUtil sp, SportWayDetail sportWaybean){
        sp.save("icon_url",sportWaybean.getIcon());
        sp.save("type_no",sportWaybean.getType_no());
        // A zero MES is stored as 3.5, the same default GetDataToSp uses, so a saved sport never
        // ends up with a zero calorie factor.
        sp.save("mei_degreasing",sportWaybean.getMei_degreasing()==0?3.5:sportWaybean.getMei_degreasing());
        sp.save("type_name",sportWaybean.getName());
        sp.save("gps",sportWaybean.getIs_gps());
        sp.save("favourites",sportWaybean.getFavourites());
    }
    public static SportWayDetail GetDataToSp(SharedPreferencesUtil sp){
        SportWayDetail sportWayItem=new SportWayDetail();
        // icon_url acts as the marker that a sport type was saved. An empty or missing icon
        // returns null even if the other keys exist.
        if (TextUtils.isEmpty(sp.read("icon_url","")))
            return null;
        sportWayItem.setIcon(sp.read("icon_url",""));
        sportWayItem.setName(sp.read("type_name",""));
        sportWayItem.setType_no(sp.read("type_no",0));
        sportWayItem.setIs_gps(sp.read("gps",0));
        sportWayItem.setMei_degreasing(sp.read("mei_degreasing",3.5));
        sportWayItem.setFavourites(sp.read("favourites",false));

        return sportWayItem;
    }
    public static void clearSportWay(SharedPreferencesUtil sp){
        // Clears the whole store passed in, not just the keys that SaveDataToSp writes.
        sp.clear();
    }

    /**
     * Draws the full scrolled content, not only the visible part. The height is the sum of the
     * children's heights, so one 1200 px child in a 1080 px wide view gives a 1080x1200 bitmap.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
       //获取ScrollView 的高度
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Children are painted white first so transparent areas come out white in the
            // ARGB_8888 bitmap instead of clear.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // Bitmap.createBitmap throws IllegalArgumentException when the width or the summed height
        // is zero, for example before layout has run.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the scrolled content straight to tag + ".jpg" in the cache directory. The path is
     * returned whether or not a file was written.
     */
    public static String getScrollViewBitmap(Context mContext, ScrollView scrollView,String tag) {
        String srcPath = getCacheDirectory(mContext)+tag+".jpg";
        int h = 0;
        Bitmap bitmap = null;
// 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
// 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        FileOutputStream out=null;
        // The parent folders are created before the stream opens, because FileOutputStream throws
        // FileNotFoundException when the directory is missing.
        new File(srcPath).getParentFile().mkdirs();
        try {
            out=new FileOutputStream(srcPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
                out.flush();
                out.close();
            } catch (IOException e) {
            }
        }
        return srcPath;
    }
    /**
     * Saves the scroll content with the bottom view stacked below it as one image. The fallback
     * writes only the scroll view's drawing cache. Both drawing caches are released before
     * returning the path.
     */
    public static String saveScreenPicture(Context mContext,ScrollView baceview,View fountbottom,String tag){
        FileOutputStream os=null;
        String srcPath = getCacheDirectory(mContext)+tag+".jpg";
        // fountbottom.getDrawingCache() below returns a bitmap only while its drawing cache is
        // enabled, so both views are enabled before the try block.
        baceview.setDrawingCacheEnabled(true);// 允许当前窗口保存缓存信息，这样getDrawingCache()方法才会返回一个Bitmap
        baceview.buildDrawingCache(true);
        fountbottom.setDrawingCacheEnabled(true);
        try{
            File saveFile=new File(srcPath);
            createFile(saveFile);
            // 存入byte数组流并进行压缩

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If getBitmapByView gives null, combineBitmap returns null and compress throws. The
            // catch block then writes the scroll view's drawing cache alone.
            Bitmap bitmap= combineBitmap(getBitmapByView(baceview),fountbottom.getDrawingCache());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // 把图片字节流写入文件
             os = new FileOutputStream(saveFile);
            os.write(baos.toByteArray());
            os.close();
            baos.close();
        }catch(Exception e){
            e.printStackTrace();
            try{
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
                baceview.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bytes = stream.toByteArray();
                FileOutputStream fos = new FileOutputStream(srcPath);
                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }


            }catch (Exception ex){
                ex.printStackTrace();

            }
        }
        // On the success path os is already closed, and closing it again has no effect. This block
        // matters when write threw after the stream was opened.
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The caches are turned off and destroyed last, so the drawing cache bitmaps are not kept
        // after the image is saved.
        baceview.setDrawingCacheEnabled(false);
        baceview.destroyDrawingCache();
        fountbottom.destroyDrawingCache();
        fountbottom.setDrawingCacheEnabled(false);
        return srcPath;
    }
    /**
     * Stacks foreground under background at the background's width. A 1080x2000 background and a
     * 1080x300 foreground give 1080x2300, with the foreground drawn at y=2000. A wider foreground
     * is cropped, and a null foreground throws at getHeight.
     */
    public static  Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgHeight = foreground.getHeight();
        //创建一个宽度与bg相同、高度为bg与fg之和的位图
        Bitmap newmap = Bitmap.createBitmap(bgWidth,bgHeight+fgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into
        cv.drawBitmap(foreground,0 ,bgHeight, null);//在 0，bgHeight坐标开始画入fg
        cv.save();
        cv.restore();
        return newmap;
    }
    //创建文件的函数
    private static void createFile(File file) throws IOException {
        // Creates the missing parent directories before createNewFile, which would throw
        // IOException if the directory did not exist.
        if( !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if( !file.exists() ) {
            file.createNewFile();
        }
    }
    /**
     * 得到图片存储目录
     *
     * @param context
     *            上下文
     * @return 存储目录的路径
     */
    protected static String getCacheDirectory(Context context) {
        String appCacheDir = null;
        // Uses the external storage root only when it is mounted and writable. Otherwise it uses
        // the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) && new File(Environment.getExternalStorageDirectory().getAbsolutePath()).canWrite()) {
            appCacheDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + context.getPackageName() + "/garrotro/image/";
        } else {
            // Both paths end with "/", so callers append tag + ".jpg" directly, for example
            // ".../garrotro/image/run.jpg".
            appCacheDir = context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + "/garrotro/image/";
        }
        return appCacheDir;
    }

    /**
     * Returns the target path at once, before the screenshot exists. The file is written and
     * uploaded later on a worker thread, and only then does the Handler receive the uploaded path.
     */
    public static String getMapPic(BaseActivity context, AMap aMap, final String tag, final ImageView picLayer, final Handler handler) {
        final String srcPath = getCacheDirectory(context) + tag + ".jpg";
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // The one-argument callback only shows the screenshot in picLayer and saves
                // nothing.
                picLayer.setImageBitmap(bitmap);
            }

            @Override
            public void onMapScreenShot(final Bitmap bitmap, final int status) {
                // Compression, file writing and the upload start run on a new thread, off the
                // thread that delivers the screenshot callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream os = null;
                        boolean isSaveSuccess = false;
                        try {
                            // A null bitmap returns at once, so nothing is saved or uploaded and
                            // the Handler gets no message.
                            if (bitmap == null) {
                                return;
                            }
                            try {
                                File saveFile = new File(srcPath);
                                createFile(saveFile);
                                // 存入byte数组流并进行压缩
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                // 把图片字节流写入文件
                                os = new FileOutputStream(saveFile);
                                os.write(baos.toByteArray());
                                os.close();
                                // Success follows the result of compress, and it is set only after
                                // the bytes reach the file. An exception before this line leaves
                                // it false unless the retry succeeds.
                                isSaveSuccess = compressed;
                                baos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    FileOutputStream fos = new FileOutputStream(srcPath);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    byte[] bytes = stream.toByteArray();
                                    fos.write(bytes);
                                    fos.close();
                                    isSaveSuccess = compressed;

                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                            }
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            StringBuffer buffer = new StringBuffer();

                            if (isSaveSuccess) {
                                buffer.append("截屏成功 ");
                            } else {
                                buffer.append("截屏失败 ");
                            }
                            // A non-zero status means the map finished rendering. Zero means the
                            // screenshot may still show the empty grid.
                            if (status != 0) {
                                buffer.append("地图渲染完成，截屏无网格");
                            } else {
                                buffer.append("地图未渲染完成，截屏有网格");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The upload starts only after a successful save, so a failed save never
                        // sends a partial or missing file.
                        if (!isSaveSuccess) {
                            return;
                        }
                        File uploadFile=new File(srcPath);
                        MiaoSportImpl.getInstance().uploadFile(new MiaoSportUploadListener() {
                            @Override
                            public void onUploadResponse(String resultPath) {
                                Log.e("test", "resultPath ===== "+resultPath);
                                // The string "unsuccessful" and an empty result both count as a
                                // failed upload.
                                if(TextUtils.isEmpty(resultPath)||resultPath.equals("unsuccessful")){
                                    MToast.showToast("图片上传失败");
                                }
                                // The message with what = 1002 is sent even after a failed upload,
                                // so the Handler must check obj for an empty value or
                                // "unsuccessful". onError sends no message.
                                Message m= handler.obtainMessage();
                                m.obj=resultPath;
                                m.what= 1002;
                                handler.sendMessage(m);
                            }

                            @Override
                            public void onError(int errroCode, String errorMsg) {
                                Log.e("test", "onError ===== "+errorMsg);
                                MToast.showToast("图片上传失败");
                            }
                        }, srcPath, uploadFile);
                    }
                }).start();
            }
        });
        return srcPath;
    }
    /**
     * 直接打开GPS功能
     *
     * @param context
     */
    public static final void openGPS(Context context) {
        // Turns GPS on by sending a broadcast PendingIntent to the settings widget provider with
        // the data "custom:3", without opening any screen. A cancelled PendingIntent is only
        // logged.
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent gpsIntent = PendingIntent.getBroadcast(context, 0,
                    GPSIntent, 0);
            gpsIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断GPS是否打开
     *
     * @param context
     * @return
     */
    public static final boolean isOPen(Context context) {
        // Only the GPS provider decides the result. Network location being on still returns false
        // when GPS is off.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
// 通过WLAN或移动网络确定的位置，结果不参与判断
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到GPS设置页面
     *
     * @param context
     */
    public static final void gotoSetGPS(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the call work with a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 找不到定位设置页时打开系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);

        }
    }

    public static MLocation changeData(AMapLocation aMapLocation) {
        // Copies only the position, speed, time, provider, bearing and address. All other
        // AMapLocation fields are dropped.
        MLocation mLocation = new MLocation();
        mLocation.setLatitude(aMapLocation.getLatitude());
        mLocation.setLongitude(aMapLocation.getLongitude());
        mLocation.setSpeed(aMapLocation.getSpeed());//速度
        mLocation.setTime(aMapLocation.getTime());
        mLocation.setProvider(aMapLocation.getProvider());
        mLocation.setBearing(aMapLocation.getBearing());
        mLocation.setAdress(aMapLocation.getAddress());
        return mLocation;
    }

    /**
     * Builds "MiaoHealth_" + connect_type, for example "MiaoHealth_2" for type 2, and returns
     * DeviceHex.encodeHex of its UTF-8 bytes. The plain string is returned only if the encoding
     * throws.
     */
    public static String getDevcieId(int connect_type) {
        StringBuilder str=new StringBuilder();
        str.append( "MiaoHealth");
        str.append("_"+connect_type);
        try{
        byte[] signStr=str.toString().getBytes("utf-8");
            return new String(DeviceHex.encodeHex(signStr));
        } catch (Exception e) {
        }
        return str.toString();
    }

    public static SportWayDetail getsportWayData(String url) {
        SportWayDetail sportWayData=new SportWayDetail();
        // Removes the prefix by its length without checking it. A url shorter than the prefix
        // throws StringIndexOutOfBoundsException.
        String info=url.substring("mjk://opengpsnative/?".length(),url.length());
        String[] list=info.split("&");
        /**
         *mjk://opengpsnative/?typeNo=1&typeName=%E5%9C%BA%E9%A9%AD%E6%A0%91&
         * gps=1&meiDegreasing=3.5	格式的，带过来的四个参数字段说明 typeNo-运动类型编号,typeName-运动名称,gps-是否打开gps，0不打开，1打开;
         * meiDegreasing-运动的MES参数	！！！用到此项目的人注意，这四个字段要保证有
         */
        if(list.length>0){
            for(int i=0;i<list.length;i++){
                // Each parameter is parsed in its own try, so a bad value such as "typeNo=x" is
                // skipped and the others still apply. For "typeNo=1&gps=1&meiDegreasing=3.5" the
                // result has type 1, GPS 1 and MES 3.5.
                String type=list[i];
                try{
                // Matching uses contains, but the value is cut at the key's length from the start.
                // A key must therefore begin the parameter, and a parameter whose name merely ends
                // in "gps=" would still match the gps branch.
                if(type.contains("typeNo=")){
                    sportWayData.setType_no(Integer.parseInt(type.substring("typeNo=".length(),type.length())));
                }else if(type.contains("typeName=")){
                    // typeName is percent-encoded in the link and is decoded as UTF-8.
                    sportWayData.setName( URLDecoder.decode(type.substring("typeName=".length(),type.length()), "utf-8"));
                 }else if(type.contains("gps=")){
                    sportWayData.setIs_gps(Integer.parseInt(type.substring("gps=".length(),type.length())));
                }else if(type.contains("meiDegreasing=")){
                    sportWayData.setMei_degreasing(Double.parseDouble(type.substring("meiDegreasing=".length(),type.length())));
                }}catch (Exception e){e.printStackTrace();}
            }
        }
        return sportWayData;
    }
}

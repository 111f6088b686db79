package cn.jalvovio.tasksdk.session;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Small helpers of the task SDK: network state, the page files, the number font. */
public class AppUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Writes the page's HTML (the server's h5_code) to files/task_html/&lt;fileName&gt;.html and
     * returns its path, or null when there is nothing to write or the write fails.
     */
    public static String saveHtmlFile(Context context, String html, String fileName) {
        if (context == null || html == null || html.isEmpty()) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "task_html");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName + ".html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(html.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The number font from assets/fonts/DIN-Medium.otf where the app ships it, else bold. */
    public static void applyDefaultFont(Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
        } catch (Exception e) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        textView.setTypeface(typeface);
    }
}

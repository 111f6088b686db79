/*
 * Static entry points that start ShareActivity with share data packed into Intent extras, plus a
 * helper that saves a JPEG of the current window. Every share method first sets
 * UmShareUtils.defShareIcon and records the calling activity in shareActivity, then calls
 * startActivity. ShareActivity reads that activity back through getSharedActivhty to capture its
 * backdrop. shareScreen chains both parts, saving the screenshot and passing its path as picPath.
 */
package cn.priravex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

	/**
	 * Prefix of the screenshot file name; each save appends a millisecond timestamp and .jpg.
	 */
	private static final String IMAGE_FILE_NAME = "ScreenshotImage";

	/**
	 * Last activity that started a share; each share call replaces it, and this class never clears
	 * it.
	 */
	private static Activity shareActivity = null;

	/**
	 * The returned path ends in a slash so a file name can be appended directly; the directory
	 * itself is only created later, by createFile.
	 */
	protected static String getCacheDirectory(Context context) {
		String sDir = "/cwi/image/";
		String cacheDirPath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).canWrite()) {
			// external storage: /storage/emulated/0/Package/cwi/image/
			cacheDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + context.getPackageName() + sDir;
		} else {
			// internal storage: <filesDir>/Package/cwi/image/
			cacheDirPath = context.getFilesDir().getAbsolutePath() + "/"
					+ context.getPackageName() + sDir;
		}
		return cacheDirPath;
	}

	/**
	 * 创建一个文件对应到磁盘上
	 *
	 * @param realFile
	 * @throws java.io.IOException
	 */
	private static void createFile(File realFile) throws IOException {
		// Parent directories come first because createNewFile cannot create them. An existing file
		// is kept and later overwritten by FileOutputStream.
		if (!realFile.getParentFile().exists()) {
			realFile.getParentFile().mkdirs();
		}
		if (!realFile.exists()) {
			realFile.createNewFile();
		}
	}
	/**
	 * 根据当前的activity截取屏幕返回图片文件
	 *
	 * @param context
	 * @return
	 */
	public static String saveScreenPicture(Activity context) {
		FileOutputStream fo = null;
		// 创建图片文件
		String srcPath = getCacheDirectory(context)+IMAGE_FILE_NAME+System.currentTimeMillis()+".jpg";

		// Destroying the cache right after enabling it forces getDrawingCache to build a fresh
		// capture of the current window.
		View decorview = context.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		decorview.destroyDrawingCache();
		// 图片文件
		File realFile;
		boolean saved = false;
		try {
			realFile = new File(srcPath);
			createFile(realFile);
			// 准备输入输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bitmap = decorview.getDrawingCache();
			if (bitmap != null && !bitmap.isRecycled()){
				// Uncompressed size in KB; above 2048 KB the JPEG quality drops in proportion.
				// Example: 1080x1920 at 4 bytes per pixel is 4320 bytes per row, or 8100 KB, so
				// quality becomes 2048/8100*75, truncated to 18.
				int ss = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				int compress = 75;
				float s = 2048;
				// 图片过大时按比例降低压缩质量
				if(ss > s){
					compress = (int) ((s / ss) * compress);
				}
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);
					bitmap.recycle();
				}else{
					decorview.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 75, baos);
				}
			} else{
				decorview.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 75, baos);
			}
			// The encoded bytes are buffered in memory first and then written to the file in one
			// call.
			fo = new FileOutputStream(realFile);
			fo.write(baos.toByteArray());
			fo.close();
			// 清理占用资源
			baos.close();
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the capture is compressed again at a fixed quality of 75 and written
			// straight to srcPath; if that also fails, saved stays false.
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				decorview.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 75, baos);
				FileOutputStream fos = new FileOutputStream(srcPath);
				byte[] myByte = baos.toByteArray();
				fos.write(myByte);
				fos.close();
				saved = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (fo != null) {
			try {
				fo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The drawing cache is switched off again whether or not the save succeeded.
		decorview.setDrawingCacheEnabled(false);
		// The path is returned only if writing succeeded, otherwise null. Callers only check that it is not empty.
		return saved ? srcPath : null;
	}

	/**
	 * @desc: 分享url链接和截屏图片
	 * @param showType
	 *            1 分享链接，2分享图片
	 */
	public static void share(Activity context, int showType,
			String shareFrom, String saveScreenPicture,
			String shareUrl, String shareTitle, String description,
			String shareIcon, String wxId, String wxSecret, String tencentId,
			String tencentKey, boolean groneSecond,int userId, int defShareIcon) {
		// Static default icon, overwritten by each share method before launching.
		UmShareUtils.defShareIcon = defShareIcon;
		Intent in = new Intent(context,ShareActivity.class);
		in.putExtra("showType", showType);// 1 分享链接，2分享图片
		in.putExtra("fromType", shareFrom);
		in.putExtra("loginId",userId);
		if (!TextUtils.isEmpty(shareUrl)) {
			in.putExtra("shareUrl", shareUrl);
		}
		// picPath is whatever path the caller already saved, for example one returned by
		// saveScreenPicture.
		if (!TextUtils.isEmpty(saveScreenPicture)) {
			in.putExtra("picPath", saveScreenPicture);
		}

		// Title and description are added only when shareUrl is non-empty, regardless of their own
		// values; otherwise ShareActivity keeps its empty defaults.
		if (!TextUtils.isEmpty(shareUrl)) {
			in.putExtra("shareTitle", shareTitle);
		}

		if (!TextUtils.isEmpty(shareUrl)) {
			in.putExtra("description", description);
		}

		if (!TextUtils.isEmpty(shareIcon)) {
			in.putExtra("shareIcon", shareIcon);
		}

		// Credentials are put even when null or empty.
		in.putExtra("wxId", wxId);
		in.putExtra("wxSecret", wxSecret);
		in.putExtra("tencentId", tencentId);
		in.putExtra("tencentKey", tencentKey);
		in.putExtra("secondRow", groneSecond);
		// Recorded before startActivity so that ShareActivity finds it during its setup.
		shareActivity = context;
		context.startActivity(in);
	}

	/**
	 * @desc: 分享截屏图片
	 */
	public static void shareScreen(Activity context, String shareFrom,
								   String wxId, String wxSecret, String tencentId, String tencentKey,
								   boolean groneSecond, int icon) {
		UmShareUtils.defShareIcon = icon;
		// A failed save returns null, so picPath is then left out and stays null in ShareActivity.
		// No loginId is put either, so loginId stays 0 there.
		String picUrl = ShareUtils.saveScreenPicture(context);
		Intent in = new Intent(context,ShareActivity.class);
		in.putExtra("showType", 2);// 1 分享链接，2分享图片
		in.putExtra("fromType", shareFrom);

		if (!TextUtils.isEmpty(picUrl)) {
			in.putExtra("picPath", picUrl);
		}
		in.putExtra("wxId", wxId);
		in.putExtra("wxSecret", wxSecret);
		in.putExtra("tencentId", tencentId);
		in.putExtra("tencentKey", tencentKey);
		in.putExtra("secondRow", groneSecond);
		shareActivity = context;
		context.startActivity(in);
	}

	/**
	 * @desc: 分享url链接
	 */
	public static void shareUrl(Activity context,
			String shareFrom, String shareUrl, String shareTitle,
			String description, String shareIcon, String wxId, String wxSecret,
			String tencentId, String tencentKey, boolean groneSecond,int userId, int icon) {
		// Unlike share, each optional text here is added only when its own value is non-empty.
		UmShareUtils.defShareIcon = icon;
		Intent in = new Intent(context,ShareActivity.class);
		in.putExtra("showType", 1);// 1 分享链接，2分享图片
		in.putExtra("fromType", shareFrom);
		in.putExtra("loginId",userId);
		if (!TextUtils.isEmpty(shareUrl)) {
			in.putExtra("shareUrl", shareUrl);
		}

		if (!TextUtils.isEmpty(shareTitle)) {
			in.putExtra("shareTitle", shareTitle);
		}

		if (!TextUtils.isEmpty(description)) {
			in.putExtra("description", description);
		}

		if (!TextUtils.isEmpty(shareIcon)) {
			in.putExtra("shareIcon", shareIcon);
		}

		in.putExtra("wxId", wxId);
		in.putExtra("wxSecret", wxSecret);
		in.putExtra("tencentId", tencentId);
		in.putExtra("tencentKey", tencentKey);
		in.putExtra("secondRow", groneSecond);
		shareActivity = context;
		context.startActivity(in);
	}


	/**
	 * Same as the overload above, plus showCircle; false hides sharepengyouquan in ShareActivity.
	 */
	public static void shareUrl(Activity context,
								String shareFrom, String shareUrl, String shareTitle,
								String description, String shareIcon, String wxId, String wxSecret,
								String tencentId, String tencentKey, boolean groneSecond,int userId, int icon, boolean isShowCircle) {
		UmShareUtils.defShareIcon = icon;
		Intent in = new Intent(context,ShareActivity.class);
		in.putExtra("showType", 1);// 1 分享链接，2分享图片
		in.putExtra("fromType", shareFrom);
		in.putExtra("loginId",userId);
		if (!TextUtils.isEmpty(shareUrl)) {
			in.putExtra("shareUrl", shareUrl);
		}

		if (!TextUtils.isEmpty(shareTitle)) {
			in.putExtra("shareTitle", shareTitle);
		}

		if (!TextUtils.isEmpty(description)) {
			in.putExtra("description", description);
		}

		if (!TextUtils.isEmpty(shareIcon)) {
			in.putExtra("shareIcon", shareIcon);
		}

		in.putExtra("wxId", wxId);
		in.putExtra("wxSecret", wxSecret);
		in.putExtra("tencentId", tencentId);
		in.putExtra("tencentKey", tencentKey);
		in.putExtra("secondRow", groneSecond);
		in.putExtra("showCircle", isShowCircle);
		shareActivity = context;
		context.startActivity(in);
	}

	/**
	 * Null until one of the share methods has run.
	 */
	public static Activity getSharedActivhty(){
		return shareActivity;
	}

}

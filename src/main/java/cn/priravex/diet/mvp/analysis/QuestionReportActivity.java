/*
 * Collects a complaint or suggestion as text plus uploaded photos and posts them to the server.
 * Adding a photo starts either a camera capture, once the camera permission is granted, or a
 * gallery pick. Either result goes to the system crop activity, and the cropped output file is
 * then uploaded on a background thread. The upload result comes back through the handler as
 * message 131080 and is appended to photoList, which the grid adapter shows. Submitting joins
 * those results with commas and sends them with the text. Request codes 0, 1 and 2 tie each
 * started activity to its branch in onActivityResult.
 */
package cn.priravex.diet.mvp.analysis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.activity.MiaoActivity;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.diet.bean.analysis.StatusEntity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.oss.UploadRequest;
import cn.priravex.permission.MiaoPermissionBean;
import cn.priravex.utils.CommonLog;
import cn.priravex.widget.adapter.SelectPhotoAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe 投诉与建议界面
 */
public class QuestionReportActivity extends MiaoActivity {


    private RecyclerView recyclerview;
    private EditText etReply;
    private SelectPhotoAdapter adapter;
    /**
     * Upload results, one per picture. The adapter is built on this same list, so adding here and
     * notifying the adapter updates the grid, and upload reads the list to build img_path.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private NetModel netModel;
    /**
     * Path of the local image to upload after cropping. getOutputMediaFileUri sets it, then
     * gotoCrop replaces it with the path of the compressed file, which is the crop output that
     * request code 2 uploads.
     */
    private String tempCameraImageFilePath;
    /**
     * Camera output URI, kept between permissionGranted starting the capture and onActivityResult
     * passing it to gotoCrop under request code 1.
     */
    private Uri tempCameraImageUri;

    @Override
    public void initView() {
        titleBarView.setTitleText("投诉与建议");

        recyclerview = findViewById(R.id.recyclerview);
        etReply = findViewById(R.id.et_reply);

        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SelectPhotoAdapter(this, photoList);
        adapter.setImgSelectSize(4);
        recyclerview.setAdapter(adapter);
        // Tapping the grid's add cell opens the camera/gallery chooser.
        adapter.setOnAddPhotoClickListener(new SelectPhotoAdapter.OnAddPhotoClickListener() {
            @Override
            public void onClick() {
                showPhotoDialog();
            }
        });

        netModel = NetModel.getModel();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_question_report;
    }


    private void showPhotoDialog() {
        String[] items = {"拍照", "从照片选取"};
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.mediaDialog))
                .setCancelable(true)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 only requests the camera permission; the capture itself starts
                        // from permissionGranted. Index 1 opens the gallery directly with request
                        // code 0, and a device without a picker only logs the throwable.
                        switch (which) {
                            case 0:
                                miaoPermissionBeans.add(MiaoPermissionBean.CAMERA());
                                requesetPermissions(miaoPermissionBeans, false);
                                break;
                            case 1:

                                try {
                                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(i, 0);
                                } catch (Throwable e) {// more special devices may be not support the API
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Uploads on a new thread so the network call does not block the UI. The result string, which
     * may be empty or "unsuccessful", is posted to the handler so UI changes happen in
     * handleMessages. A null path returns before the progress dialog is shown, so no dialog is
     * left open.
     */
    private void getImageToView(String pathSavePhoto) {
        if (pathSavePhoto == null) {
            return;
        }
        showProgressBarDialog();
        new Thread(() -> {
            String result = new UploadRequest(context, CommonCookieUtil.makeHeader(0), AppConfig.UPLOAD_BUKET, AppConfig.UPLOAD_URL_PATH,
                    AppConfig.GET_OSS_UPLOAD_INFO).putObjectFromLocalFile(pathSavePhoto);
            Message msg = Message.obtain();
            msg.obj = result;
            // Must match the code checked in handleMessages, which also hides the progress dialog.
            msg.what = 131080;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * 压缩文件到指定的大小
     */
    public static File compressFile(File file, int size) {
        // A file already smaller than size bytes is returned untouched. gotoCrop passes 1, so only
        // an empty or missing file (length 0) skips compression.
        if (file.length() < size) {
            return file;
        }

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);

        // The first decode only filled outWidth and outHeight; clearing the flag makes the next
        // decode return pixels.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 200f;
        float ww = 200f;
        int be = 1;
        // Sample rate is the longer side divided by 200, truncated. For example, 4000x3000 gives
        // 4000/200 = 20. A square image uses its width.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收

        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);
        // A file that cannot be decoded as an image is returned as is, so the caller still has a
        // path.
        if (bitmap == null) {
            return file;
        }

        // Each call writes a new timestamped JPEG in the external storage root rather than
        // overwriting the input.
        String strPath = Environment.getExternalStorageDirectory() + "/miaotemp" + System.currentTimeMillis() + ".jpg";

        File newfile = new File(strPath);

        try {
            newfile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(newfile);
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 20 of 100 trades detail for size, on top of the downsampling.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                outputStream.write(byteArrayOutputStream.toByteArray());
            } finally {
                outputStream.close();
            }
            bitmap.recycle();

            return newfile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IOException, so the caller gets the original file back.
        return file;
    }


    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        if (msg.what == 131080) {
            String pic = (String) msg.obj;
            hideProgressBarDialog();
            // An empty result or the literal "unsuccessful" counts as a failed upload. Anything
            // else is taken as the image address and added to the grid.
            if (TextUtils.isEmpty(pic) || pic.equals("unsuccessful")) {
                MToast.showToast("上传失败");
                return;
            }
            photoList.add(pic);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void permissionGranted(int i) {
        super.permissionGranted(i);
        // Only the camera grant starts a capture. The output URI is fetched first, and if the
        // directory or file cannot be set up the capture is not started.
        if (i == MiaoPermissionBean.CAMERA().getPermissionCode()) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            tempCameraImageUri = getOutputMediaFileUri();
            if (tempCameraImageUri == null) {
                return;
            }

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraImageUri);

            // The camera app writes into this URI. On N and above it is a FileProvider content
            // URI, so it needs the write grant along with read.
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            openCameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(openCameraIntent, 1);
        }
    }

    @Override
    public void permissionDenied(int i) {
        super.permissionDenied(i);
    }

    //拍照或相册回调Activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen does nothing, and no upload starts.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 0://相册
                // For a gallery pick, the chosen image comes back as the Intent's data URI.
                Uri uri = data.getData();
                gotoCrop(uri);
                break;
            case 1://拍照
                gotoCrop(tempCameraImageUri);
                break;
            case 2://截取图片回调
                // The crop wrote to tempCameraImageFilePath, so that file is the one uploaded.
                getImageToView(tempCameraImageFilePath);
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param sourceUri
     */
    private void gotoCrop(Uri sourceUri) {
        File mediaStorageDir = getMediaStorageDir();
        // The fixed camera temp file is compressed whichever source was chosen. With size 1 it is
        // compressed whenever it is non-empty, and the returned file, original or new, becomes
        // both the crop output and the later upload path.
        File mediaFile = compressFile(new File(mediaStorageDir.getPath() + File.separator + tempCameraImageFileName), 1);
        tempCameraImageFilePath = mediaFile.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop is fixed to a 1:1 square of 300 by 300 and written to the output file, since
        // return-data is false.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // On N and above the source URI is passed with a read grant. Below N the source URI is
        // passed as is and the file URI of mediaFile is the output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(sourceUri, "image/*");
            Uri imgCropUri = Uri.fromFile(mediaFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgCropUri);
        } else {
            //小于7.0不用转换路径
            intent.setDataAndType(sourceUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
        }
        startActivityForResult(intent, 2);
    }


    /**
     * A fixed name, so each capture overwrites the same file in the app pictures directory.
     */
    private String tempCameraImageFileName = "temp_camera_img.jpeg";

    /**
     * 获取临时文件输出路径
     *
     * @return
     */
    private Uri getOutputMediaFileUri() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaFile = null;

        try {
            File mediaStorageDir = getMediaStorageDir();
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + tempCameraImageFileName);
            tempCameraImageFilePath = mediaFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getMediaStorageDir returned null, getPath threw and the catch logged it. mediaFile
        // then stays null, so null is returned and no capture starts.
        if (mediaFile == null) {
            return null;
        }
        // From N on, file URIs cannot be handed to other apps, so the camera gets a FileProvider
        // content URI whose authority is the package name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数2 根据provider节点的authorities确定
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
            return contentUri;
        } else {
            //小于7.0不用转换路径
            return Uri.fromFile(mediaFile);
        }
    }

    /**
     * Returns the app-specific pictures directory and creates it if needed. It returns null and
     * shows a toast when the directory cannot be created.
     */
    private File getMediaStorageDir() {

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                MToast.showToast("存储失败，请检查权限是否打开");
                return null;
            }
        }
        return mediaStorageDir;
    }

    /**
     * content: 内容
     * img_path: 传OSS返回的地址多张图用逗豪分割
     *
     * @param view
     */

    public void submitClick(View view) {
        String reply = etReply.getText().toString();
        // Both text and at least one uploaded photo are required; if either is missing, submission
        // stops here.
        if (TextUtils.isEmpty(reply) || photoList.size() == 0) {
            MToast.showToast("请同时提交文本和图片");
            return;
        }

        upload(reply);
    }

    public void upload(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // Joins the addresses with commas and then drops the trailing one: ["a", "b"] gives "a,b,"
        // and then "a,b". The size check keeps substring from running on an empty string, where
        // length - 1 would be -1.
        if (photoList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String s : photoList) {
                sb.append(s + ",");
            }

            String photoString = sb.toString();
            photoString = photoString.substring(0, photoString.length() - 1);
            params.put("img_path", photoString);
        }

        netModel.opinion(params, new ProgressSuscriber<StatusEntity>() {
            @Override
            public void onNext(StatusEntity o) {
                super.onNext(o);
                // Only status 1 closes the screen; any other status leaves the form as is, with no
                // message.
                if (o.getStatus() == 1) {
                    MToast.showToast("谢谢您的反馈和意见，我们一定认真研读！~");
                    finish();
                }
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // Server-side errors show their message; transport errors are only logged.
                MToast.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CommonLog.e("upload e : " + e.getMessage());
            }
        });
    }
}

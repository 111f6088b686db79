/*
 * Collects one diet record entry made of optional text, an optional taste choice and photos.
 * Photos come from the camera or the gallery once the matching permission is granted. Each chosen
 * image is resolved to a file path, shrunk into a new JPEG and uploaded on a background thread.
 * The upload result comes back through the activity's handler and is appended to photoList, which
 * the grid adapter also holds, so it appears as a new cell. Submitting sends the plan item id with
 * whatever text, photos and taste exist, and the screen closes when the server reports status 1.
 */
package cn.priravex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.common.Constant;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.oss.UploadRequest;
import cn.priravex.permission.MiaoPermissionBean;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.PhotoUtils;
import cn.priravex.widget.adapter.SelectPhotoAdapter;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 营养管家记录上传图片
 */
public class AddPhotoActivity extends MiaoActivity {
    /**
     * 图片上传结果的消息标识
     */
    private static final int MSG_UPLOAD_PICTURE = 131080;

    private TextView tv_top;
    private EditText et;
    private RadioGroup rg;
    private RecyclerView rv;
    private TextView tv_commit;
    /**
     * Plan item id from the launch extras, default 0, sent as nutritionSchemeItemId.
     */
    private Long planId;
    private String clockItem;
    /**
     * Holds the strings returned by successful uploads. It is shared with SelectPhotoAdapter and
     * later sent as imagesStr.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private SelectPhotoAdapter adapter;
    private NetModel netModel;
    private PhotoUtils photoUtils;

    @Override
    public void initView() {

        netModel = NetModel.getModel();
        photoUtils = new PhotoUtils();
        titleBarView.setDividerHeight(0);
        tv_top = (TextView) findViewById(R.id.tv_top);
        et = (EditText) findViewById(R.id.et);
        rg = (RadioGroup) findViewById(R.id.rg);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SelectPhotoAdapter(this, photoList);
        rv.setAdapter(adapter);

        adapter.setOnAddPhotoClickListener(new SelectPhotoAdapter.OnAddPhotoClickListener() {
            @Override
            public void onClick() {
                showPhotoDialog();
            }
        });

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one photo entry or some text. The check uses the
                // untrimmed text, while the trimmed text is what gets sent.
                if ((photoList != null && photoList.size() > 0)
                        || !TextUtils.isEmpty(et.getText().toString())) {
                    String clockResult = et.getText().toString().trim();
                    punchCard(planId, TextUtils.isEmpty(clockResult) ? "" : clockResult, photoList);
                } else {
                    MToast.showToast("请先录入内容");
                }

            }
        });
    }

    @Override
    public void initData() {
        planId = getIntent().getLongExtra("planId", 0L);
        clockItem = getIntent().getStringExtra("clockItem");
        tv_top.setText("添加" + clockItem);
    }


    /**
     * 打卡 接口
     */
    private void punchCard(long planId, String clockResult, List<String> picList) {
        String taste = "";
        // RadioGroup reports -1 when no button is checked, in which case taste stays empty and no
        // tasteStr is sent.
        if (rg.getCheckedRadioButtonId() != -1) {
            taste = ((RadioButton) findViewById(rg.getCheckedRadioButtonId())).getText().toString();
        }
        // Copied into an effectively final local so the anonymous map initializer below can read
        // it.
        String finalTaste = taste;
        // Each key except the id is added only when it has content. For example, with no text, two
        // photos and a checked button labelled X, the body holds nutritionSchemeItemId, imagesStr
        // with two entries and tasteStr holding the single string 口感X.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                this.put("nutritionSchemeItemId", planId);
                if (!TextUtils.isEmpty(clockResult)) {
                    this.put("content", clockResult);
                }
                if (picList != null && picList.size() > 0) {
                    JsonArray jsonArray = new JsonArray();
                    for (int i = 0; i < picList.size(); i++) {
                        jsonArray.add(picList.get(i));
                    }
                    this.put("imagesStr", jsonArray);
                }
                if (rg.getCheckedRadioButtonId() != -1) {
                    JsonArray tasteArray = new JsonArray();
                    tasteArray.add("口感" + finalTaste);
                    this.put("tasteStr", tasteArray);
                }
            }
        };
        netModel.uploadDiet(params, new ProgressSuscriber<PostStatusBean>(new ProgressDialog(AddPhotoActivity.this)) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                // Any status other than 1 keeps the screen open with the entered data so the user
                // can retry.
                if (postStatusBean.getStatus() == 1) {
                    finish();
                } else {
                    MToast.showToast("打卡失败，请稍后重试");
                }
            }
        });
    }


    @Override
    public int getContentViewName() {
        return R.layout.activity_add_photo;
    }

    @Override
    public void permissionGranted(int permissionCode) {
        super.permissionGranted(permissionCode);
        // Camera branch: the picture is written to the URI given in EXTRA_OUTPUT, not returned
        // inside the result intent.
        if (permissionCode == MiaoPermissionBean.CAMERA().getPermissionCode()) {
            //拍照 获取相机权限
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The URI is kept in a field because onActivityResult's REQ_CAMERA case reads it back.
            tempCameraImageUri = getOutputMediaFileUri();
            // No usable file location was found, so the camera is not opened; the only feedback is
            // any toast from getMediaStorageDir.
            if (tempCameraImageUri == null) {
                return;
            }

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraImageUri);
            //允许程序访问Uri所指定的数据
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //允许访问的程序可以写入数据
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            openCameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The request code must match the camera case in onActivityResult.
            startActivityForResult(openCameraIntent, Constant.REQ_CAMERA);
        } else if (permissionCode == MiaoPermissionBean.READ_EXTERNAL_STORAGE().getPermissionCode()) {
            // 已获得存储权限，打开图库
            try {
                // ACTION_PICK on the external images collection opens a gallery chooser. Any
                // failure to start it, such as no app handling the intent, is caught and only
                // logged.
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The request code must match the gallery case in onActivityResult.
                startActivityForResult(intent, Constant.REQ_IMAGE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void permissionDenied(int permissionCode) {
        super.permissionDenied(permissionCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, not just RESULT_OK, falls through to the handling below.
        if (resultCode == RESULT_CANCELED) {//用户取消
            return;
        }
        switch (requestCode) {
            case Constant.REQ_IMAGE:
                //本地图库
                Uri imageUri = data.getData();
                gotoCrop(imageUri);
                break;
            // With EXTRA_OUTPUT the camera result need not carry the image URI, so the URI stored
            // before launch is used instead. gotoCrop relies on getting that exact object back.
            case Constant.REQ_CAMERA:
                //拍照获得图
                gotoCrop(tempCameraImageUri);
                break;
        }
    }

    private Uri tempCameraImageUri;
    /**
     * First holds the camera output path, then a resolved path, and finally the path of the
     * compressed copy.
     */
    private String tempCameraImageFilePath;

    /**
     * 拍照输出文件的 Uri，此处不创建文件
     *
     * @return uri
     */
    private Uri getOutputMediaFileUri() {
        // Every capture targets the same fixed name in the same folder, so each new photo replaces
        // the previous temporary file.
        File mediaFile = null;

        try {
            // If getMediaStorageDir returns null, the getPath call below throws. The exception is
            // caught here and mediaFile stays null, so the method returns null.
            File mediaStorageDir = getMediaStorageDir();
            mediaFile = new File(mediaStorageDir.getPath()
                    + File.separator
                    + tempCameraImageFileName);
            tempCameraImageFilePath = mediaFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaFile == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //applicationId+“.fileprovider” ，需与Manifest中provider的authorities相同
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    this.getPackageName() + ".fileprovider",
                    mediaFile
            );
            return contentUri;
        } else {
            return Uri.fromFile(mediaFile);
        }
    }

    private String tempCameraImageFileName = "temp_camera_img.jpeg";

    /**
     * 目录创建失败时提示用户检查权限并返回 null
     *
     * @return 应用外部存储的 Pictures 目录
     */
    private File getMediaStorageDir() {
        // Uses the app-specific external Pictures folder. If getExternalFilesDir returns null this
        // line throws, and the caller's try catches it.
        File mediaStorageDir = new File(
                this.getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES
                ).getAbsolutePath()
        );
        // An existing folder is returned directly. Otherwise it is created, and a failure shows a
        // toast and returns null.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                MToast.showToast("存储失败，请检查权限是否打开");
                return null;
            } else {
                return mediaStorageDir;
            }
        }
        return mediaStorageDir;
    }

    private void gotoCrop(Uri imageUri) {
        // A resolved path wins. If nothing resolves for a camera result, the path set in
        // getOutputMediaFileUri is used.
        String tempPath = photoUtils.getRealPathFromURI(Utils.getApp(), imageUri);
        if (!TextUtils.isEmpty(tempPath)) {
            tempCameraImageFilePath = tempPath;
        } else if (imageUri != tempCameraImageUri) {
            MToast.showToast("图片获取失败");
            return;
        }

        File imgFile = new File(tempCameraImageFilePath);

        //压缩图片大小
        imgFile = compressFile(imgFile);
        // From here the path names the compressed copy, or the original file when compressFile
        // returned it unchanged.
        tempCameraImageFilePath = imgFile.getAbsolutePath();
        // Starts the upload; the result arrives later through handleMessages.
        getImageToView(tempCameraImageFilePath);
    }

    // 照片对话框
    private void showPhotoDialog() {

        final String[] items = {"拍照", "从照片选取"};
        final AlertDialog.Builder photoDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.mediaDialog));
        photoDialog.setCancelable(true);

        photoDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each choice clears the shared permission list and requests one permission.
                // permissionGranted then handles the matching code and opens the camera or the
                // gallery.
                switch (which) {
                    case 0:
                        miaoPermissionBeans.clear();
                        miaoPermissionBeans.add(MiaoPermissionBean.CAMERA());
                        requesetPermissions(miaoPermissionBeans, false);
                        break;//拍照
                    case 1:
                        miaoPermissionBeans.clear();
                        miaoPermissionBeans.add(MiaoPermissionBean.READ_EXTERNAL_STORAGE());
                        requesetPermissions(miaoPermissionBeans, false);
                        break;//找照片
                }
            }
        });
        photoDialog.show();
    }

    private void getImageToView(final String pathSavePhoto) {
        if (pathSavePhoto != null) {
            // The progress dialog stays up until handleMessages hides it, whichever way the upload
            // ends.
            showProgressBarDialog();
            // The upload does network I/O, so it runs on a new thread and posts its result back
            // instead of touching views here.
            new Thread(() -> {
                UploadRequest uploadRequest =
                        new UploadRequest(context,
                                CommonCookieUtil.makeHeader(0L),
                                AppConfig.UPLOAD_BUKET,
                                AppConfig.UPLOAD_URL_PATH,
                                AppConfig.GET_OSS_UPLOAD_INFO);

                // 本地文件上传
                String result = uploadRequest.putObjectFromLocalFile(pathSavePhoto);

                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MSG_UPLOAD_PICTURE;
                // The what tag routes the message to handleMessages, and the result string travels
                // in msg.obj.
                AddPhotoActivity.this.handler.sendMessage(msg);
            }).start();
        }
    }

    /**
     * 压缩图片，失败时返回原文件
     *
     * @param file 原图片文件
     * @return 压缩后的文件
     */
    public File compressFile(File file) {
        Size sizeX = photoUtils.getImageSize(file.getAbsolutePath());
        int w = sizeX.getWidth();
        int h = sizeX.getHeight();

        /*长边超过800时按比例计算采样率*/
        float hh = 800f;
        float ww = 800f;
        int be = 1;
        // Only the longer side above 800 sets the rate. For example, 3000x2000 gives be =
        // (int)(3000/800) = 3. A square image uses its width.
        if (w >= h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        if (be <= 0) be = 1;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so the rate of 3 from a
        // 3000x2000 image decodes at 1500x1000.
        newOpts.inSampleSize = be;//设置采样率

        int degress = photoUtils.readPictureDegree(file.getAbsolutePath());//图片旋转角度

        CommonLog.d("cjycjy", "degress = " + degress);

        // Each call writes a new file in internal storage named by the current time in
        // milliseconds, so earlier copies are left in place.
        File newfile = new File(Utils.getApp().getFilesDir(), System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);
        // An image the decoder cannot read is passed on uncompressed.
        if (bitmap == null) {
            return file;
        }
        try {
            newfile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(newfile);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // A non-zero angle from readPictureDegree turns the bitmap by that angle before
                // encoding.
                if (degress != 0) {
                    bitmap = photoUtils.rotationBitmap(bitmap, degress);
                }
                // Encodes JPEG at quality 60 into memory first, then writes it to the file in one
                // call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

                outputStream.write(baos.toByteArray());
            } finally {
                // The stream is closed even if the write fails. The exception then reaches the
                // catches below, which return the original file.
                outputStream.close();
            }
            // The bitmap is recycled only on the success path, after its bytes are written.
            bitmap.recycle();
            return newfile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        if (msg.what == MSG_UPLOAD_PICTURE) {
            String pic = (String) msg.obj;
            // An empty result or the literal string unsuccessful counts as a failed upload; any
            // other string is kept as the photo entry.
            if (!TextUtils.isEmpty(pic) && !pic.equals("unsuccessful")) {
                hideProgressBarDialog();
                // Appending to the shared list and notifying makes the new photo show in the grid
                // and go out with the next submit.
                photoList.add(pic.toString());
                adapter.notifyDataSetChanged();
            } else {
                hideProgressBarDialog();
                MToast.showToast("上传失败");
            }
        }
    }
}

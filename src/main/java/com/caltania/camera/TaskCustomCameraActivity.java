/*
 * Runs a camera screen that either takes a square photo or picks one from the gallery, and returns
 * its file path to the caller in the "pathSavePhoto" extra. onCreate binds the views, reads the
 * camera index from the "camType" extra and asks for the camera permission. Once the permission is
 * granted, initCamera opens the camera and starts the preview, and the SurfaceHolder callbacks
 * reopen or release it as the surface changes. A shot is shown over the hidden preview, after
 * which the user can retake it, which recycles the bitmap and reopens the camera, or accept it,
 * which saves it through TaskCameraUtil and finishes. The camera field is shared by every path and
 * is set back to null on release, so initCamera and releaseCamera can be called repeatedly.
 */
package com.caltania.camera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltania.miaocloud.R;
import com.caltania.utils.PermissionsUtils;
import com.caltania.utils.TaskToast;

public class TaskCustomCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * cameraType goes straight to Camera.open as a camera index, and switchCamera cycles it
     * through every camera the device reports, so on a device with more than two cameras it can
     * exceed 1.
     */
    protected int cameraType = 0; // 0:后置摄像头， 1：前置摄像头
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private int screenWidth;

    //手电筒模式。0：不开启手电筒，1：总是开启手电筒，2：自动
    private int flashMode = 0;

    protected SurfaceView previewSurface;
    protected ImageButton flashlightButton;
    protected ImageButton switchCameraButton;
    /**
     * Holds the last shot after rotation, square crop and halving; onClick saves it on "use photo"
     * and recycles it on retake.
     */
    protected Bitmap capturedBitmap;
    protected ImageView photoPreview;
    protected RelativeLayout completeLayout;
    //录制微笑
    protected View recordSmileView;
    protected RelativeLayout takeLayout;
    protected ImageButton takePhotoButton;
    protected Button galleryButton;
    protected Button cancelButton;
    protected Button usePhotoButton;
    protected Button completePrepButton;

    protected String savedPath;

    /**
     * 拍照并处理数据
     */
    @SuppressWarnings("deprecation")
    private void takePicture() throws Exception {
        //调用相机拍照
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The callback fills the JPEG slot of takePicture, so data holds compressed bytes;
                // decoding them gives the full frame, which rotateAndCropSquare turns into a
                // square for the current camera.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                capturedBitmap = TaskCameraUtil.getInstance().rotateAndCropSquare(cameraType, bitmap);

                photoPreview.setImageBitmap(capturedBitmap);
                photoPreview.setVisibility(View.VISIBLE);
                previewSurface.setVisibility(View.INVISIBLE);
                completeLayout.setVisibility(View.VISIBLE);
                flashlightButton.setVisibility(View.GONE);
                switchCameraButton.setVisibility(View.GONE);
                translateDown(takeLayout);
                //将图片缩小一半
                scaleMatrix.setScale(0.5f, 0.5f);
                // Only the saved copy is halved, so a 1080x1080 crop is stored as 540x540, while
                // the ImageView keeps showing the unscaled crop set just above.
                capturedBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(), capturedBitmap.getHeight(), scaleMatrix, true);
                //释放原始的内存，防止内存占用过大
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * 设置相机参数
     *
     * @param camera 已打开的相机
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Auto focus is set only when supported; otherwise the default focus mode stays, and
        // touch-to-focus still calls autoFocus.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        //预览大小设置为SurfaceView的宽高中较大的那个
        int surfaceViewWidth = previewSurface.getWidth();
        int surfaceViewHeight = previewSurface.getHeight();
        // The target is the larger surface side: a 1080x1440 surface keeps 1440, and a 1440x1080
        // surface copies 1440 into surfaceViewHeight.
        if (surfaceViewWidth > surfaceViewHeight) {
            surfaceViewHeight = surfaceViewWidth;
        }
        //设置预览大小
        Camera.Size pictureSize = TaskCameraUtil.getInstance().getSizeAtLeastWidth(parameters.getSupportedPreviewSizes(), surfaceViewHeight);
        // The chosen preview size also drives the surface layout below, and it is the reference
        // from which the picture size is picked.
        parameters.setPreviewSize(pictureSize.width, pictureSize.height);
        // 图片质量图片与预览可以不一样
        Camera.Size largestSize = TaskCameraUtil.getInstance().findBestPreviewSize(parameters.getSupportedPictureSizes(), pictureSize);
        parameters.setPictureSize(largestSize.width, largestSize.height);
        camera.setParameters(parameters);
        //需要重新设置layout
        RelativeLayout.LayoutParams layoutParam
                = new RelativeLayout.LayoutParams(screenWidth, screenWidth * pictureSize.width / pictureSize.height);
        // The surface height is screenWidth times the preview's width over its height, so a
        // 1920x1080 preview on a 1080-pixel-wide screen gives a 1080x1920 surface; integer
        // division truncates, and screenWidth must already be set by initParams.
        previewSurface.setLayoutParams(layoutParam);
    }

    /**
     * 返回处理的图片
     */
    private void returnResult(String pathSavePhoto) {
        // Callers read the picked or saved path from the "pathSavePhoto" extra alongside
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("pathSavePhoto", pathSavePhoto);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 触摸对焦的回调
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Only a successful focus clears the one-shot preview callback; after a failure the
            // next touch simply starts another autoFocus.
            if (success) {
                camera.setOneShotPreviewCallback(null);
            }
        }
    };

    private void initCamera() {
        // This guard lets surfaceCreated, surfaceChanged, the permission callback and retake all
        // call initCamera; while a camera is open, each of these calls returns here.
        if (this.camera != null) {
            return;
        }

        surfaceHolder.addCallback(this); // 设置Surface生命周期回调
        //默认开启后置摄像头
        camera = openCamera();
        // A failed open leaves camera null and shows a toast, so the next surface event or retake
        // tries again.
        if (camera == null || surfaceHolder == null) {
            TaskToast.showToast("\u76f8\u673a\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u6253\u5f00\u76f8\u673a\u6743\u9650\uff01");
        } else {
            startPreview();
        }
    }

    private void requestCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        // On grant, initParams runs a second time, rereading the camera index from the intent
        // before the camera opens; on denial only a log line is written.
        PermissionsUtils.getInstance().chekPermissions2(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                initParams();
                initCamera();
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "\u76f8\u673a\u6743\u9650\u5931\u8d25===");
            }
        });
    }

    private Camera openCamera() {
        Camera camera = null;
        try {
            // Any exception from Camera.open, such as a missing permission or a camera already in
            // use, is swallowed and turned into a null return.
            camera = Camera.open(cameraType);
        } catch (Exception e) {
            //相机权限未申请
        }
        return camera;
    }

    private void releaseCamera() {
        if (this.camera == null) {
            return;
        }
        // The holder callback is removed here to pair with addCallback in initCamera, which
        // registers it again on each reopen.
        surfaceHolder.removeCallback(this); // 停止Surface生命周期回调
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.lock();
        camera.release();
        // Clearing the field is what lets initCamera's null guard open a camera again.
        camera = null;
    }

    private void startPreview() {
        try {
            // configureCamera reads the laid-out surface size and screenWidth; a failure in any of
            // these four steps ends in a single toast, and the opened camera stays without a
            // preview.
            configureCamera(camera);
            camera.setPreviewDisplay(surfaceHolder);
            TaskCameraUtil.getInstance().setCameraDisplayOrientation(this, cameraType, camera);
            camera.startPreview();
        } catch (Throwable e) {
            TaskToast.showToast("相机预览启动失败，请稍后再试！");
        }
    }

    /**
     * 切换前后置摄像头
     */
    protected void switchCamera() {
        // The current camera is released before the index moves; with two cameras, index 1 becomes
        // (1 + 1) % 2 = 0.
        releaseCamera();
        //轮换到下一个摄像头
        if (Camera.getNumberOfCameras() > 0) {
            cameraType = (cameraType + 1) % Camera.getNumberOfCameras();
        }
        initCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while reading the gallery result becomes a toast, and the activity stays
        // open.
        try {
            handleGalleryResult(requestCode, resultCode, data);
        } catch (Exception e) {
            TaskToast.showToast("图片读取失败，请重新选择！");
        }
    }

    @Override
    public void finish() {
        // Back, cancel and returnResult all end here, so each exit path releases the camera after
        // the activity is marked as finishing.
        super.finish();
        releaseCamera();
    }

    protected void initViews() {
        previewSurface = (SurfaceView) findViewById(R.id.sv_custom_camera_preview);
        surfaceHolder = previewSurface.getHolder();


        // Each touch starts a focus cycle on the open camera; returning false leaves the event to
        // the view's own handling.
        previewSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null) {
                    camera.autoFocus(autoFocusCallback);
                }
                return false;
            }
        });

        flashlightButton = (ImageButton) findViewById(R.id.iv_custom_camera_flashlight);
        flashlightButton.setOnClickListener(this);
        // The icon mirrors flashMode, and only mode 1 shows the lit icon.
        if (flashMode == 1) {
            flashlightButton.setImageResource(R.mipmap.task_camera_flashlight);
        } else {
            flashlightButton.setImageResource(R.mipmap.task_camera_no_flashlight);
        }

        switchCameraButton = (ImageButton) findViewById(R.id.iv_custom_camera_switch);
        switchCameraButton.setOnClickListener(this);

        usePhotoButton = (Button) findViewById(R.id.btn_custom_camera_use_photo);
        usePhotoButton.setOnClickListener(this);
        completeLayout = (RelativeLayout) findViewById(R.id.rl_custom_camera_complete);
        recordSmileView = findViewById(R.id.custom_camera_record_smile);
        recordSmileView.setVisibility(View.GONE);

        takePhotoButton = (ImageButton) findViewById(R.id.ib_custom_camera_take_a_photo);
        takePhotoButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_custom_camera_cancel);
        cancelButton.setOnClickListener(this);

        galleryButton = (Button) findViewById(R.id.btn_custom_camera_gallery);
        galleryButton.setOnClickListener(this);

        takeLayout = (RelativeLayout) findViewById(R.id.rl_custom_camera_take);

        photoPreview = (ImageView) findViewById(R.id.iv_custom_camera_preview);

        completePrepButton = (Button) findViewById(R.id.btn_custom_camera_complete_prep_photo);
        completePrepButton.setOnClickListener(this);
    }

    /**
     * 处理从相册带回来的图片
     */
    public void handleGalleryResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 matches the gallery pick in onClick; a cancelled pick or a missing intent
        // does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // 获得图片的uri
            Uri originalUri = data.getData();
            // 查询图片文件路径所在的列
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
            String img_path;
            try {
                // 移动到第一行
                cursor.moveToFirst();
                // The path comes from the MediaStore DATA column of the first row. A null cursor or an
                // empty result throws here, and onActivityResult catches the exception and shows a
                // toast, so the activity stays open.
                img_path = cursor.getString(cursor.getColumnIndex(proj[0]));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A picked image is returned right away without being shown, cropped or copied.
            savedPath = img_path;

            //直接返回
            returnResult(savedPath);
        }
    }

    /**
     * The matrix is shared across captures; setScale overwrites it each time, so no earlier scale
     * builds up.
     */
    Matrix scaleMatrix = new Matrix();

    public void initParams() {
        // screenWidth must be set before any camera opens, because configureCamera sizes the
        // surface from it.
        cameraType = getIntent().getIntExtra("camType", 0);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stand_task_activity_custom_camera);

        initViews();
        initParams();

        // The request comes last because its grant callback opens the camera, which needs the
        // holder from initViews and the metrics from initParams.
        requestCameraPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_CANCELED and finishes, and the key event is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The camera is reopened on each surface change so that the preview size and layout are
        // recomputed for the new dimensions.
        releaseCamera();
        initCamera();
    }

    ;

    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    ;

    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    // 实现onClick方法
    public void onClick(View v) {
        if (v.getId() == R.id.iv_custom_camera_flashlight) {
            // The button toggles only between 0 and 1 and changes the icon at once; the torch
            // itself is set only when the shutter is pressed.
            switch (this.flashMode) {
                case 0:
                    this.flashMode = 1;
                    flashlightButton.setImageResource(R.mipmap.task_camera_flashlight);
                    break;
                case 1:
                    this.flashMode = 0;
                    flashlightButton.setImageResource(R.mipmap.task_camera_no_flashlight);
                    break;
            }
        } else if (v.getId() == R.id.iv_custom_camera_switch) {
            switchCamera();
        } else if (v.getId() == R.id.btn_custom_camera_complete_prep_photo) {
            previewSurface.setVisibility(View.VISIBLE);
            flashlightButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            photoPreview.setVisibility(View.INVISIBLE);

            if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
                capturedBitmap.recycle();
                capturedBitmap = null;
            }
            translateUp(takeLayout);

            releaseCamera();
            initCamera();
        } else if (v.getId() == R.id.btn_custom_camera_use_photo) {
            try {
                savedPath = TaskCameraUtil.getInstance().saveBitmapToFile(this, capturedBitmap);
            } catch (Exception e) {
                TaskToast.showToast(this, "\u7167\u7247\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u65b0\u62cd\u6444\uff01");
            }

            // A null or empty path shows the failure toast and keeps the activity open so the user
            // can retake.
            if (TextUtils.isEmpty(savedPath)) {
                TaskToast.showToast(this, "\u7167\u7247\u4fdd\u5b58\u5931\u8d25,\u8bf7\u91cd\u65b0\u62cd\u6444\uff01");
            } else {
                returnResult(savedPath);
            }
        } else if (v.getId() == R.id.btn_custom_camera_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_custom_camera_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ib_custom_camera_take_a_photo) {
            // The torch state follows flashMode and is applied to the open camera right before the
            // shot.
            switch (this.flashMode) {
                case 0://不开启手电筒
                    TaskCameraUtil.getInstance().setTorchIfNotOff(this.camera);
                    break;
                case 1://总是开启手电筒
                    TaskCameraUtil.getInstance().setTorchIfNotOn(this.camera);
                    break;
                case 2://自动
                    TaskCameraUtil.getInstance().setTorchIfNotAuto(this.camera);
                    break;
            }
            try {
                takePicture();
            } catch (Throwable e) {
                TaskToast.showToast("\u76f8\u673a\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }

        }
    }

    public void translateUp(View view) {
        ObjectAnimator translateY = null;
        // Slides the view from one own height below back into place over 800 ms, undoing
        // translateDown when the user retakes.
        translateY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        translateY.setDuration(800);
        translateY.start();
    }

    public void translateDown(View view) {
        ObjectAnimator translateY = null;
        // Slides the view down by its own height over 800 ms, moving the shutter bar out of view
        // while the shot is previewed.
        translateY = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        translateY.setDuration(800);
        translateY.start();
    }

}

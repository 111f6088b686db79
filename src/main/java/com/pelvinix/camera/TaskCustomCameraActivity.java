/*
 * Runs a full-screen capture flow. After the camera permission is granted, it reads the requested
 * camera id and screen width, opens the camera, sizes the preview and picture through
 * TaskCameraUtil, and starts the preview on the SurfaceView. Tapping the shutter applies the flash
 * choice and takes a picture; the callback crops it to a square, shows it, slides the capture
 * controls down and keeps a half-size copy in photoBitmap. "Use photo" saves that copy and returns
 * its path in the pathSavePhoto extra, "retake" restores the preview, and the gallery button
 * returns the path of a picked image. Opening and releasing always go through startCamera and
 * releaseCamera.
 */
package com.pelvinix.camera;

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

import com.pelvinix.utils.PermissionsUtils;
import com.pelvinix.utils.TaskToast;
import com.tasksdk.miaocloud.R;

/**
 * 自定义相机拍摄照片的Activity
 */
public class TaskCustomCameraActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener {

    // 闪光灯模式取值
    private static final int FLASH_MODE_OFF = 0;
    /**
     * Values of flashMode; the flashlight button toggles between ON and OFF, and the shutter
     * branch maps each value to one TaskCameraUtil torch helper.
     */
    private static final int FLASH_MODE_ON = 1;
    private static final int FLASH_MODE_AUTO = 2;

    // 相机id
    protected int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    // 闪光灯模式
    private int flashMode = FLASH_MODE_OFF;

    // 预览界面
    protected SurfaceView previewSurface;

    // 相机
    private Camera camera;
    // SurfaceHolder
    private SurfaceHolder surfaceHolder;

    // 拍照界面专属控件
    protected ImageButton flashlightButton;
    protected ImageButton switchCameraButton;
    protected Button cancelButton;
    protected Button galleryButton;
    protected ImageButton takePhotoButton;
    protected RelativeLayout takeLayout;

    // 预览界面专属控件
    protected ImageView previewImage;
    protected RelativeLayout completeLayout;
    protected Button usePhotoButton;
    protected Button completePrepButton;

    /**
     * Holds the rotated square capture after it is scaled to half size; it is recycled on retake
     * and passed to savePhotoToGallery on use.
     */
    protected Bitmap photoBitmap;

    // 最终照片保存路径+名字
    protected String photoPath;

    // 屏幕宽度
    private int screenWidth;
    // 矩阵，用于缩小拍摄的图片
    Matrix scaleMatrix = new Matrix();

    protected View recordSmileView;

    /**
     * 自动对焦回调
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // A successful focus clears any one-shot preview callback; a failed focus changes nothing.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                camera.setOneShotPreviewCallback(null);
            }
        }
    };

    /**
     * 拍摄
     */
    private void takePicture() throws Exception{
        // Throws instead of returning, so the catch in onClick shows the failure toast.
        if (camera == null)
            throw new NullPointerException("Take picture failed, camera is null");

        // Only the JPEG callback is supplied, with the shutter and raw callbacks null, so data
        // holds compressed JPEG bytes that are decoded here.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // 获取当前拍摄到的图片
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // 旋转并裁剪成正方形
                photoBitmap = TaskCameraUtil.getInstance().cropToSquare(cameraId, bitmap);
                // 显示到预览图上
                previewImage.setImageBitmap(photoBitmap);
                // 设置预览图可见，屏蔽预览界面
                previewImage.setVisibility(View.VISIBLE);
                previewSurface.setVisibility(View.INVISIBLE);
                // 设置完成布局可见，拍照布局下移出去。
                completeLayout.setVisibility(View.VISIBLE);
                flashlightButton.setVisibility(View.GONE);
                switchCameraButton.setVisibility(View.GONE);
                translateDown(takeLayout);
                // 缩小图片
                scaleMatrix.setScale(0.5f, 0.5f);
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), scaleMatrix, true);
                // Only the decoded original is recycled; the full-size square stays referenced by
                // previewImage.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * 配置相机
     */
    private void configureCamera(Camera mCamera) {
        // 获得参数
        Camera.Parameters params = mCamera.getParameters();

        // 如果支持自动聚焦模式，就调整为自动聚焦
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        // 为预览图选择合适的尺寸
        int surfaceW = previewSurface.getWidth();
        int surfaceH = previewSurface.getHeight();
        // The longer surface side becomes the minimum preview width; e.g. a 1080x1440 surface asks
        // for a width of at least 1440.
        int minWidth = surfaceW > surfaceH ? surfaceW : surfaceH;
        // Both size helpers sort the supported lists in place, and the picture size is chosen
        // relative to the preview size picked here.
        Camera.Size previewSize = TaskCameraUtil.getInstance().chooseSizeByMinWidth(params.getSupportedPreviewSizes(), minWidth);
        params.setPreviewSize(previewSize.width, previewSize.height);

        // 为图片选择合适的尺寸
        Camera.Size pictureSize = TaskCameraUtil.getInstance().chooseMatchingSize(
                params.getSupportedPictureSizes(), previewSize);
        params.setPictureSize(pictureSize.width, pictureSize.height);

        // 设置相机参数
        mCamera.setParameters(params);
        // Gives the surface the screen width and a height from the preview's width-to-height
        // ratio. E.g. screenWidth 1080 with a 1920x1080 preview gives 1080*1920/1080 = 1920.
        // screenWidth must already be set by initCameraParams, or the width is 0.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth * previewSize.width / previewSize.height);
        previewSurface.setLayoutParams(relLayoutParams);
    }

    /**
     * 返回照片路径并结束
     * @param path 上级返回的路径
     */
    private void returnPhoto(String path) {
        // The caller reads the chosen path from the pathSavePhoto extra; finish also releases the
        // camera.
        Intent intent = new Intent();
        intent.putExtra("pathSavePhoto", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns null when Camera.open throws, for example when the camera is in use or the
     * permission is missing; startCamera turns that null into a toast.
     */
    private Camera openCamera() {
        Camera mCamera = null;
        try {
            mCamera = Camera.open(cameraId);
        } catch (Exception e) {

        }

        return mCamera;
    }

    /**
     * 开启相机
     */
    private void startCamera() {
        // Returns at once while a camera is already open, because surfaceCreated, surfaceChanged
        // and the permission callback can all reach this method.
        if (camera != null)
            return;
        // The callback is added on every start and removed in releaseCamera; surfaceDestroyed also
        // restores it so a recreated surface reopens the camera.
        surfaceHolder.addCallback(this);
        camera = openCamera();
        if (camera==null||surfaceHolder==null) {
            TaskToast.showToast("相机获取失败，请打开相机权限！");
        }else{
            startPreview();
        }
    }

    /**
     * 请求相机相关权限
     */
    private void requestCameraPermission() {
        String[] permissions={Manifest.permission.CAMERA};
        // On grant, the camera id and screen width are read again and the camera is opened; a
        // denial is only logged and leaves the screen without a preview.
        PermissionsUtils.getInstance().chekPermissions2(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void forbitPermissons() {
                Log.d("TaskCamera","相机权限失败===");
            }

            @Override
            public void passPermissons() {
                initCameraParams();
                startCamera();
            }
        });

    }

    /**
     * 关闭相机
     */
    private void releaseCamera() {
        // Returns at once when nothing is open, so finish, surfaceDestroyed and switching can all
        // call it.
        if (camera == null)
            return;

        surfaceHolder.removeCallback(this);

        // 停止预览并释放相机资源
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.lock();
        camera.release();

        // Clearing the field lets the next startCamera pass its guard and open a new camera.
        camera = null;
    }

    /**
     * 开启预览
     */
    private void startPreview() {
        // Parameters, including the preview size, are applied before the display is attached and
        // the preview starts, because the preview size cannot change while a preview runs. Any
        // failure is swallowed and leaves the preview stopped.
        try {
            // 配置
            configureCamera(camera);
            // 设置预览
            camera.setPreviewDisplay(surfaceHolder);
            // 设置预览显示方向
            TaskCameraUtil.getInstance().setCameraDisplayOrientation(this, cameraId, camera);

            // 开启预览
            camera.startPreview();
        } catch (Throwable doNothing) { }
    }

    /**
     * 结束Activity，释放资源
     */
    @Override
    public void finish() {
        super.finish();
        // super.finish only marks the activity to finish, so the camera is still released during
        // this call.
        releaseCamera();
    }

    /**
     * 切换相机
     */
    protected void switchCamera() {
        releaseCamera();

        int numOfCameras = Camera.getNumberOfCameras();
        if (numOfCameras > 0) {
            // Cycles through every camera id; e.g. with two cameras, 0 becomes 1 and 1 becomes 0.
            // With no cameras the id stays the same.
            cameraId = (cameraId + 1) % numOfCameras;
        }

        startCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Failures while reading the picked image, such as a null cursor, show a toast.
            this.handleGalleryResult(requestCode, resultCode, data);
        } catch (Exception e) {
            TaskToast.showToast(this, "照片获取失败，请重新选择！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_custom_camera_flashlight) {
            // Toggles only between ON and OFF and swaps the icon to match; any other value leaves
            // flashMode unchanged.
            switch (this.flashMode) {
                case FLASH_MODE_ON:
                    this.flashMode = FLASH_MODE_OFF;
                    flashlightButton.setImageResource(R.mipmap.task_camera_no_flashlight);
                    break;

                case FLASH_MODE_OFF:
                    this.flashMode = FLASH_MODE_ON;
                    flashlightButton.setImageResource(R.mipmap.task_camera_flashlight);
                    break;
            }
        } else if (v.getId() == R.id.iv_custom_camera_switch) {
            switchCamera();
        } else if (v.getId() == R.id.btn_custom_camera_complete_prep_photo) {
            // 重新拍摄时，设置预览view可见，预览图屏蔽
            previewSurface.setVisibility(View.VISIBLE);
            flashlightButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);

            // The half-size capture is recycled before the preview restarts, so the next shot
            // replaces it.
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }

            translateUp(takeLayout);

            // 重新打开相机预览
            releaseCamera();
            // Releasing and then starting reopens the camera and reruns configureCamera and the
            // preview.
            startCamera();
        } else if (v.getId() == R.id.btn_custom_camera_use_photo) {
            // 如果保存失败了，提示重新拍摄
            try {
                // A thrown exception and an empty path are handled the same way: a toast asks for
                // a retake and the activity stays open.
                photoPath = TaskCameraUtil.getInstance().savePhotoToGallery(this, photoBitmap);
            } catch (Exception e) {
                photoPath = null;
            }
            if (TextUtils.isEmpty(photoPath)) {
                TaskToast.showToast(this, "照片保存失败,请重新拍摄！");
            } else {
                returnPhoto(photoPath);
            }
        } else if (v.getId() == R.id.btn_custom_camera_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_custom_camera_gallery) {
            // 设置照片获取及回调
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 is the code that handleGalleryResult checks for.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ib_custom_camera_take_a_photo) {
            // 如果设置有闪光要求，点击拍摄按钮后设置torch
            switch (flashMode) {
                // The activity's flash choice picks the helper. Each helper switches the camera to
                // torch unless its current parameter already equals the named mode and the device
                // supports torch.
                case FLASH_MODE_ON:
                    TaskCameraUtil.getInstance().setTorchUnlessOn(camera);
                    break;

                case FLASH_MODE_AUTO:
                    TaskCameraUtil.getInstance().setTorchUnlessAuto(camera);
                    break;

                case FLASH_MODE_OFF:
                    TaskCameraUtil.getInstance().setTorchUnlessOff(camera);
                    break;
            }
            // 进行拍摄
            try {
                takePicture();
            } catch (Throwable doNothing) {
                TaskToast.showToast("相机获取失败，请稍后再试！");
            }
        }
    }

    /**
     * 相关初始化
     */
    public void initCameraParams() {
        // The caller picks the starting camera through the camType extra, which defaults to the
        // back camera; this runs in onCreate and again after permission is granted.
        cameraId = getIntent().getIntExtra("camType", Camera.CameraInfo.CAMERA_FACING_BACK);
        DisplayMetrics displayMetrics =  getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
    }

    public void initViews() {
        // 预览view的初始化
        previewSurface = (SurfaceView) findViewById(R.id.sv_custom_camera_preview);
        surfaceHolder = previewSurface.getHolder();
        // Each touch on the preview starts an autofocus; returning false lets the event continue
        // to other handlers.
        previewSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null)
                    camera.autoFocus(autoFocusCallback);
                return false;
            }
        });
        // 闪光灯按钮
        flashlightButton = (ImageButton) findViewById(R.id.iv_custom_camera_flashlight);
        flashlightButton.setOnClickListener(this);
        // Sets the icon to match the initial flashMode, which starts as OFF.
        if(flashMode==FLASH_MODE_ON){
            flashlightButton.setImageResource(R.mipmap.task_camera_flashlight);
        }else{
            flashlightButton.setImageResource(R.mipmap.task_camera_no_flashlight);
        }

        // 切换前后相机按钮
        switchCameraButton = (ImageButton) findViewById(R.id.iv_custom_camera_switch);
        switchCameraButton.setOnClickListener(this);

        // 使用照片按钮
        usePhotoButton = (Button) findViewById(R.id.btn_custom_camera_use_photo);
        usePhotoButton.setOnClickListener(this);

        // 完整操作区域
        completeLayout = (RelativeLayout) findViewById(R.id.rl_custom_camera_complete);

        recordSmileView = findViewById(R.id.custom_camera_record_smile);
        recordSmileView.setVisibility(View.GONE);

        // 拍照按钮
        takePhotoButton = (ImageButton) findViewById(R.id.ib_custom_camera_take_a_photo);
        takePhotoButton.setOnClickListener(this);

        // 取消按钮
        cancelButton = (Button) findViewById(R.id.btn_custom_camera_cancel);
        cancelButton.setOnClickListener(this);

        // 相册按钮
        galleryButton = (Button) findViewById(R.id.btn_custom_camera_gallery);
        galleryButton.setOnClickListener(this);

        // 拍照区域
        takeLayout = (RelativeLayout) findViewById(R.id.rl_custom_camera_take);

        // 显示预览图区域
        previewImage = (ImageView) findViewById(R.id.iv_custom_camera_preview);

        // 重新拍摄按钮
        completePrepButton = (Button) findViewById(R.id.btn_custom_camera_complete_prep_photo);
        completePrepButton.setOnClickListener(this);
    }

    /**
     * 初始化界面和相机参数，并请求相机权限
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stand_task_activity_custom_camera);

        // Views must exist before the permission request, because startCamera uses the
        // surfaceHolder set in initViews.
        initViews();
        initCameraParams();

        requestCameraPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back sets a cancelled result and finishes, then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Any size or format change fully reopens the camera, so configureCamera picks sizes for
        // the new surface.
        releaseCamera();
        startCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera when the surface appears; the guard in startCamera skips this if a
        // camera is already open.
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        // Keep listening so a recreated surface opens the camera again.
        holder.addCallback(this);
    }

    public void handleGalleryResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1 with a successful result and non-null data; anything else
        // leaves the activity as it is.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // 获取返回的照片地址
            Uri selectedImage = data.getData();
            // Asks the media provider for the file-path column of the picked image, so each cursor
            // row holds only that column.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            try {
                // If there is no row, reading from the cursor throws, and onActivityResult shows
                // the failure toast.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                photoPath = cursor.getString(columnIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The picked file's own path is returned directly; the image is not copied or
            // re-encoded.
            returnPhoto(photoPath);
        }
    }

    public void translateDown(View view) {
        // Slides the view down by its own height over 800 ms; e.g. a 300-pixel layout ends 300
        // pixels below its resting place.
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        moveOut.setDuration(800);
        moveOut.start();
    }

    public void translateUp(View view) {
        // Reverses translateDown by animating from one view height back to the resting offset 0.
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
        moveOut.setDuration(800);
        moveOut.start();
    }
}

/*
 * Runs a camera screen that either takes a photo, crops it to a square and saves it, or lets the
 * user pick an image from the gallery, then returns the file path as the activity result under the
 * extra "pathSavePhoto". onCreate binds the views and reads the camera index and screen size. On
 * API 23 and up it asks for the camera permission before startCamera runs; on older versions the
 * camera opens straight away. startCamera and stopCamera own the single Camera instance and are
 * guarded by null checks, so surface callbacks, camera switching and retakes can call them
 * repeatedly. A shot hides the live preview, shows the cropped bitmap and slides the shutter bar
 * down; retake reverses this, and use-photo saves the bitmap and finishes.
 */
package cn.jalvovio.tasksdk.camera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jalvovio.tasksdk.R;
import cn.jalvovio.tasksdk.session.CameraUtil2;
import cn.jalvovio.tasksdk.session.PermissionHelper;
import cn.jalvovio.tasksdk.session.ToastUtil2;

/**
 * 自定义相机
 */
public class TaskCustomCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    String className = this.getClass().getSimpleName();
    protected SurfaceView previewSurface;
    protected View coverView;
    protected View topCover;
    protected View bottomCover;
    protected RelativeLayout takeLayout;
    protected RelativeLayout completeLayout;
    protected ImageButton flashlightButton;
    protected ImageButton switchButton;
    protected ImageView previewImage;
    protected ImageButton takePhotoButton;
    protected Button cancelButton;
    protected Button galleryButton;
    protected Button completePrepButton;
    protected Button usePhotoButton;
    protected View recordSmileView;
    /**
     * Index passed to Camera.open. It comes from the intent extra "camType" (default 0) and is
     * cycled by switchCamera.
     */
    protected int cameraType = 0;
    protected String savedPhotoPath;
    /**
     * Square-cropped capture shown in previewImage. It is recycled on retake and handed to
     * saveJpeg on use-photo.
     */
    protected Bitmap photoBitmap;
    /**
     * Null whenever no camera is open; startCamera and stopCamera rely on this to do nothing when
     * called twice.
     */
    private Camera camera;
    private int screenWidth;
    private int screenHeight;
    private SurfaceHolder surfaceHolder;
    /**
     * 0 means no flash and 1 means forced flash; the flashlight button toggles only between these
     * two. The shutter also maps 2 to auto flash.
     */
    private int flashMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_custom_camera);
        bindViews();
        readIntentParams();
        // On API 23 and up the camera opens from permissionCallback.onGranted; if permission is
        // denied nothing opens and the screen stays without a preview.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PermissionHelper.getInstance().requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionCallback);
        } else {
            startCamera();
        }
    }

    //调整预览
    private void configurePreview(Camera camera) {
        Camera.Parameters camParam = camera.getParameters();
        // Auto focus is set only when the device lists it, because setting an unsupported mode
        // would make setParameters fail.
        if (camParam.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            camParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        int previewWidth = previewSurface.getWidth();
        int previewHeight = previewSurface.getHeight();

        // Uses the larger surface dimension as the size target, so a 1080x1920 surface passes 1920
        // and a 1920x1080 surface also passes 1920.
        if (previewWidth > previewHeight)
            previewHeight = previewWidth;
        Camera.Size sizePreview = CameraUtil2.getInstance().pickSizeAtLeastWidth(
                camParam.getSupportedPreviewSizes(), previewHeight);
        camParam.setPreviewSize(sizePreview.width, sizePreview.height);
        // The picture size is chosen relative to the chosen preview size, so the saved photo keeps
        // the preview's framing.
        Camera.Size sizePicture = CameraUtil2.getInstance().pickBestSize(camParam.getSupportedPictureSizes(), sizePreview);
        //设置拍摄照片原始大小
        camParam.setPictureSize(sizePicture.width, sizePicture.height);
        camera.setParameters(camParam);

        // Camera sizes are reported in landscape, so the height is screenWidth scaled by
        // width/height: a 1080 px screen and a 1920x1080 preview give 1080*1920/1080 = 1920.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * sizePreview.width / sizePreview.height);
        previewSurface.setLayoutParams(params);

        ViewGroup.LayoutParams coverParam = coverView.getLayoutParams();
        // Sizes the cover to the part of the preview beyond a screen-width square; with the
        // example above, 1920 - 1080 = 840 px.
        coverParam.height = params.height - params.width;
        coverView.setLayoutParams(coverParam);
    }

    private void finishWithPath(String savedPhotoPath) {
        Intent intent = new Intent();
        intent.putExtra("pathSavePhoto", savedPhotoPath);
        // -1 is the value of RESULT_OK, which the caller checks before reading the path.
        setResult(-1, intent);
        finish();
    }

    public void bindViews() {
        coverView = findViewById(R.id.cover);

        topCover = findViewById(R.id.v_custom_camera_cover_top_view);
        bottomCover = findViewById(R.id.v_custom_camera_cover_bottom_view);
        topCover.setAlpha(1);
        bottomCover.setAlpha(1);
        previewSurface = (SurfaceView) findViewById(R.id.sv_custom_camera_preview);
        surfaceHolder = previewSurface.getHolder();
        // Each touch asks for a focus pass. Returning false leaves the event unconsumed.
        previewSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != camera) {
                    camera.autoFocus(autoFocusCallback);
                }
                return false;
            }
        });

        flashlightButton = (ImageButton) findViewById(R.id.iv_custom_camera_flashlight);
        flashlightButton.setOnClickListener(this);
        // flashMode is still 0 when this runs in onCreate, so the no-flash icon is shown first.
        if (flashMode == 1) {
            flashlightButton.setImageResource(R.mipmap.task_camera_flashlight);
        } else {
            flashlightButton.setImageResource(R.mipmap.task_camera_no_flashlight);
        }
        switchButton = (ImageButton) findViewById(R.id.iv_custom_camera_switch);
        switchButton.setOnClickListener(this);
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

        //预览
        previewImage = (ImageView) findViewById(R.id.iv_custom_camera_preview);
        completePrepButton = (Button) findViewById(R.id.btn_custom_camera_complete_prep_photo);
        completePrepButton.setOnClickListener(this);
    }

    public void handleGalleryResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the gallery pick started in onClick. If the query fails,
        // onActivityResult catches the exception, shows a toast and the activity stays open.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                savedPhotoPath = cursor.getString(columnIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            finishWithPath(savedPhotoPath);
        }
    }

    public void readIntentParams() {
        //前/后摄像头
        cameraType = getIntent().getIntExtra("camType", 0);

        //获取屏幕宽/高
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    protected void switchCamera() {
        //切换摄像头 直接销毁当前摄像头使用 startCamera()
        stopCamera();
        // Moves to the next camera and wraps around, so with two cameras the index goes 0, 1, 0.
        // The count check avoids a modulo by zero.
        if (Camera.getNumberOfCameras() > 0) {
            cameraType++;
            cameraType = cameraType % Camera.getNumberOfCameras();
        }
        startCamera();
    }

    @Override
    public void finish() {
        super.finish();
        // stopCamera runs on every finish path (cancel, back key, a returned path), so the camera
        // is released whenever the screen closes.
        stopCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from the gallery lookup, such as a missing cursor or column, becomes a
        // toast and the user can choose again.
        try {
            handleGalleryResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ToastUtil2.showToast(TaskCustomCameraActivity.this, "照片获取失败，请重新选择！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_custom_camera_flashlight) {
            //切换闪光灯模式
            switch (flashMode) {
                case 0:
                    //强制闪光灯
                    flashMode = 1;
                    flashlightButton.setImageResource(R.mipmap.task_camera_flashlight);
                    break;
                case 1:
                    //无闪光灯
                    flashMode = 0;
                    flashlightButton.setImageResource(R.mipmap.task_camera_no_flashlight);
                break;
            }
        }else if (v.getId() == R.id.iv_custom_camera_switch) {
            //切换摄像头
            switchCamera();
        }else if (v.getId() == R.id.btn_custom_camera_complete_prep_photo) {
            //重拍
            previewSurface.setVisibility(View.VISIBLE);
            flashlightButton.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.VISIBLE);
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
            translateUp(takeLayout);
            stopCamera();
            startCamera();
        }else if (v.getId() == R.id.btn_custom_camera_use_photo) {
            //使用照片
            try {
                // A save that throws is treated the same as an empty path: the user sees a toast
                // and stays on the screen to retake.
                savedPhotoPath = CameraUtil2.getInstance().saveJpeg(TaskCustomCameraActivity.this, photoBitmap);
            } catch (Exception e) {
                savedPhotoPath = null;
            }
            if (TextUtils.isEmpty(savedPhotoPath)) {
                ToastUtil2.showToast(TaskCustomCameraActivity.this, "照片保存失败,请重新拍摄！");
            } else {
                finishWithPath(savedPhotoPath);
            }
        }else if (v.getId() == R.id.btn_custom_camera_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }else if (v.getId() == R.id.btn_custom_camera_gallery) {
            //选择照片
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Request code 1 is the value handleGalleryResult checks for.
            startActivityForResult(intent, 1);
        }else if (v.getId() == R.id.ib_custom_camera_take_a_photo) {
            //快门
            switch (flashMode) {
                case 0:
                    //关闭闪光灯
                    CameraUtil2.getInstance().enableTorchIfNotOff(camera);
                    break;
                case 1:
                    //强制闪光灯
                    CameraUtil2.getInstance().enableTorch(camera);
                    break;
                case 2:
                    //自动闪光灯
                    CameraUtil2.getInstance().enableAutoFlashTorch(camera);
                    break;
            }
            // takePhoto throws when no camera is open; the failure is shown as a toast rather than
            // crashing.
            try {
                takePhoto();
            } catch (Throwable t) {
                ToastUtil2.showToast("相机获取失败，请稍后再试！");
            }
        }
    }

    /**
     * 6.0 权限申请结果回调
     **/
    PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            startCamera();
        }

        @Override
        public void onDenied() {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is treated as a cancel, giving the caller RESULT_CANCELED and no path.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper, the same helper that made the request in onCreate.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A full restart makes configurePreview read the new surface size and choose sizes again.
        stopCamera();
        startCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
        // Keep listening so a recreated surface opens the camera again.
        holder.addCallback(this);
    }

    private void startCamera() {
        // Returns early if a camera is already open, so repeated calls from surface events and
        // clicks open it only once.
        if (camera != null) return;
        // stopCamera removes this callback, so it is added again here; surfaceDestroyed also
        // restores it so a recreated surface reopens the camera.
        surfaceHolder.addCallback(this);
        // openCamera returns null on any failure to open, which leads to the toast below.
        camera =openCamera();
        if (camera == null || surfaceHolder == null) {
            ToastUtil2.showToast("相机获取失败，请打开相机权限！");
        }else{
            startPreview();
        }
    }

    private void stopCamera() {
        if (camera == null) return;
        // The callback is removed before release, so surface events during teardown do not call
        // back into startCamera or stopCamera.
        surfaceHolder.removeCallback(this);
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.lock();
        camera.release();
        // Clearing the field lets the next startCamera open a new instance.
        camera = null;
    }

    /**
     * 打开相机
     */
    private Camera openCamera() {
        Camera camera = null;
        try {
            // Any exception, for example an index with no matching camera, is swallowed, and null
            // is returned.
            camera = Camera.open(cameraType);
        } catch (Exception e) {
        }
        return camera;
    }

    private void startPreview() {
        try {
            // Parameters are set before the display and preview start. A failure is told to the
            // user, leaving no live preview.
            configurePreview(camera);
            camera.setPreviewDisplay(surfaceHolder);
            // Orientation depends on which camera is open, so it is set again after every open or
            // switch.
            CameraUtil2.getInstance().setCameraDisplayOrientation(this, cameraType, camera);
            camera.startPreview();
        } catch (Throwable t) {
            ToastUtil2.showToast(this, "相机预览启动失败，请稍后再试！");
        }
    }
    
    //对焦回调
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // On a successful focus pass, any one-shot preview callback is cleared.
            if (success) {
                camera.setOneShotPreviewCallback(null);
            }
        }
    };

    private void takePhoto() throws Exception {
        // Thrown on purpose so the shutter handler shows its failure toast.
        if (camera == null) throw new NullPointerException();
        camera.takePicture(null, null,
                new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // Decodes the JPEG bytes, then keeps only the square crop; the cameraType
                        // is passed so the crop can depend on which camera took the shot.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                        photoBitmap = CameraUtil2.getInstance().cropToSquare(cameraType, bitmap);

                        // The full-size decode is recycled once the crop exists, so only
                        // photoBitmap stays in memory.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // Swaps the live preview for the still image and shows the retake/use
                        // controls.
                        previewImage.setImageBitmap(photoBitmap);
                        previewImage.setVisibility(View.VISIBLE);
                        previewSurface.setVisibility(View.INVISIBLE);
                        completeLayout.setVisibility(View.VISIBLE);
                        coverView.setVisibility(View.VISIBLE);
                        flashlightButton.setVisibility(View.GONE);
                        switchButton.setVisibility(View.GONE);
                        translateDown(takeLayout);
                    }
                });
    }

    //下拉
    public void translateDown(View view) {
        // Slides the view down by its own height over 800 ms; translateUp plays the same path in
        // reverse back to 0.
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        translationDown.setDuration(800);
        translationDown.start();
    }

    //上推
    public void translateUp(View view) {
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        translationUp.setDuration(800);
        translationUp.start();
    }

}

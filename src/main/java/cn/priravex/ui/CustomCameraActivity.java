/*
 * Full-screen photo picker. It opens a hardware camera into a SurfaceView and lets the user toggle
 * flash, switch lenses, tap to focus, capture and review a shot, or pick an image from the
 * gallery. The chosen file path goes back to the caller as the "pathSavePhoto" extra with
 * RESULT_OK. initCamere opens the camera from onResume and the surface callbacks, and
 * releaseCamera closes it from onPause, surfaceDestroyed and finish. Because mCamera being null is
 * the shared flag both check, repeated calls to either do nothing. Capture puts the rotated bitmap
 * in saveBitmap, which the use-photo button saves and the retake button recycles before restarting
 * the preview.
 */
package cn.priravex.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.garrotro.brisavan.sport.utils.CameraUtil;
import cn.priravex.utils.CommonLog;

import java.util.List;

@SuppressWarnings("deprecation")
public class CustomCameraActivity extends MiaoActivity implements SurfaceHolder.Callback,
        View.OnClickListener {
    /**
     * Path returned to the caller, set either by saving the captured bitmap or by the gallery
     * lookup in handleActivityResult.
     */
    protected String pathSavePhoto;
    /**
     * Rotated capture held while the user reviews it; recycled and cleared when the user retakes.
     */
    protected Bitmap saveBitmap;

    protected ImageButton ibCustomCameraTakeAPhoto;
    protected View ibCustomCameraTakeSmile;
    protected Button btnCustomCameraCancel;
    protected Button btnCustomCameraGallery;
    protected SurfaceView svCustomCameraPreview;
    protected View vCustomCameraCoverTopView;
    protected View vCustomCameraCoverBottomView;
    protected ImageView ivCustomCameraPreview;
    protected RelativeLayout rlCustomCameraComplete;
    protected RelativeLayout rlCustomCameraTake;
    protected ImageButton ivCustomCameraFlashlight;
    protected ImageButton ivCustomCameraSwitch;
    protected Button btnCustomCameraCompletePrepPhoto;
    protected Button btnCustomCameraUsePhoto;

    /**
     * Open camera, or null when released; initCamere opens a camera only while this is null.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private int screenWidth;
    private int screenHeight;
    /**
     * Index passed to Camera.open and to the orientation helpers; switchCamera cycles it through
     * the available cameras.
     */
    protected int mCameraId = 0;
    /**
     * Flash choice applied just before capture: 0 means off and 1 means on, and the flashlight
     * button toggles between these two values.
     */
    private int light_num = 0;

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // 指示相机的自动对焦是否成功的回调
            if (success) {
                camera.setOneShotPreviewCallback(null);
            }
        }
    };

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        vCustomCameraCoverTopView = findViewById(R.id.v_custom_camera_cover_top_view);
        vCustomCameraCoverBottomView = findViewById(R.id.v_custom_camera_cover_bottom_view);
        vCustomCameraCoverTopView.setAlpha(1f);
        vCustomCameraCoverBottomView.setAlpha(1f);

        svCustomCameraPreview = (SurfaceView) findViewById(R.id.sv_custom_camera_preview);
        mHolder = svCustomCameraPreview.getHolder();
        svCustomCameraPreview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch on the preview asks for an autofocus while a camera is open;
                // returning false leaves the event unconsumed.
                if (mCamera != null) {
                    mCamera.autoFocus(mAutoFocusCallback);
                }
                return false;
            }
        });
        ivCustomCameraFlashlight = (ImageButton) findViewById(R.id.iv_custom_camera_flashlight);
        ivCustomCameraFlashlight.setOnClickListener(this);
        // On a fresh activity light_num is still 0 here, so the icon starts in the no-flash state.
        if (light_num == 1) {
            ivCustomCameraFlashlight.setImageResource(R.mipmap.camera_flashlight);
        } else {
            ivCustomCameraFlashlight.setImageResource(R.mipmap.camera_no_flashlight);
        }
        ivCustomCameraSwitch = (ImageButton) findViewById(R.id.iv_custom_camera_switch);
        ivCustomCameraSwitch.setOnClickListener(this);
        btnCustomCameraUsePhoto = (Button) findViewById(R.id.btn_custom_camera_use_photo);
        btnCustomCameraUsePhoto.setOnClickListener(this);
        rlCustomCameraComplete = (RelativeLayout) findViewById(R.id.rl_custom_camera_complete);
        ibCustomCameraTakeSmile = findViewById(R.id.custom_camera_record_smile);
        ibCustomCameraTakeSmile.setVisibility(View.GONE);
        ibCustomCameraTakeAPhoto = (ImageButton) findViewById(R.id.ib_custom_camera_take_a_photo);
        ibCustomCameraTakeAPhoto.setOnClickListener(this);
        btnCustomCameraCancel = (Button) findViewById(R.id.btn_custom_camera_cancel);
        btnCustomCameraCancel.setOnClickListener(this);
        btnCustomCameraGallery = (Button) findViewById(R.id.btn_custom_camera_gallery);
        btnCustomCameraGallery.setOnClickListener(this);
        rlCustomCameraTake = (RelativeLayout) findViewById(R.id.rl_custom_camera_take);
        ivCustomCameraPreview = (ImageView) findViewById(R.id.iv_custom_camera_preview);
        btnCustomCameraCompletePrepPhoto = (Button) findViewById(R.id.btn_custom_camera_complete_prep_photo);
        btnCustomCameraCompletePrepPhoto.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // 初始化显示尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The screen width set here drives both preview/picture size selection and the preview
        // view's layout in setupCamera.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera every time the activity returns to the foreground, since onPause
        // releases it.
        initCamere();
    }

    private void initCamere() {
        // Already open: a second call from onResume, surfaceCreated or surfaceChanged does
        // nothing.
        if (mCamera != null) {
            return;
        }
        // Registering the callback here lets later surface events restart the camera;
        // releaseCamera removes it again.
        mHolder.addCallback(this);
        mCamera = getCamera();

        // Camera.open failures reach here as null from getCamera and are reported with a toast
        // instead of starting a preview.
        if (mCamera == null || mHolder == null) {
            MToast.showToast("相机获取失败，请打开相机权限！");
        } else {
            // 判读相机获取是否成功
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        registerReceiver();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        // Removing the callback first keeps surface events from reopening the camera while it is
        // being torn down.
        mHolder.removeCallback(this);
        mCamera.stopPreview();
        mCamera.setPreviewCallback(null);
        mCamera.lock();
        mCamera.release();
        // Clearing the field is what lets initCamere open a camera again.
        mCamera = null;
    }

    /**
     * 获得系统相机
     *
     * @return 相机
     */
    private Camera getCamera() {
        Camera camera = null;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or access is denied;
            // it is swallowed so the caller just sees null.
            camera = Camera.open(mCameraId);
        } catch (Exception e) {
        }

        return camera;
    }

    /**
     * Any failure here shows a camera-unavailable message.
     */
    private void startPreview() {
        // Order matters: parameters and the display surface are set before startPreview, and the
        // display orientation is matched to the current mCameraId.
        try {
            setupCamera(mCamera);
            mCamera.setPreviewDisplay(mHolder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, mCamera);
            mCamera.startPreview();
        } catch (Throwable e) {
            MToast.showToast("相机获取失败，请稍后再试！");
        }
    }

    /**
     * 切换摄像头
     */
    protected void switchCamera() {
        releaseCamera();
        if (Camera.getNumberOfCameras() > 0) {
            // Cycles through camera ids; with two cameras 0 becomes 1 and 1 becomes 0, and with
            // none the id is left unchanged.
            mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        }
        // Reopening after the release above opens the newly chosen camera with freshly computed
        // parameters.
        initCamere();
    }

    /**
     * 配置相机参数，对焦方式
     *
     * @param camera 相机
     */
    private void setupCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // 设置聚焦模式
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // 选择合适的预览尺寸
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();

        // Preview and picture sizes are chosen separately by CameraUtil against the screen width.
        Camera.Size pictureSize = CameraUtil.getInstance().getPropPreviewSize(sizeList, screenWidth);
        parameters.setPreviewSize(pictureSize.width, pictureSize.height);

        Camera.Size pictrueSize = CameraUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(),
                screenWidth);

        parameters.setPictureSize(pictrueSize.width, pictrueSize.height);

        camera.setParameters(parameters);
        CommonLog.d(TAG, "setupCamera: " + pictrueSize.width + " " + pictrueSize.height);

        // The view is screen-wide and its height is screen width times the size's width over its
        // height, because camera sizes are reported in landscape. For a 1080-pixel screen and a
        // 1920x1080 preview, 1080*1920/1080 = 1920 pixels tall. Multiplying before dividing keeps
        // integer precision.
        FrameLayout.LayoutParams svLayoutParam = new FrameLayout.LayoutParams(screenWidth, screenWidth * pictureSize.width / pictureSize.height);
        svLayoutParam.gravity = Gravity.CENTER;
        svCustomCameraPreview.setLayoutParams(svLayoutParam);

    }

    /**
     * 拍照
     *
     * @throws Exception
     */
    private void captrue() throws Exception {
        // A missing camera is raised as an exception so the catch in onClick shows the failure
        // toast.
        if (mCamera == null)
            throw new NullPointerException();
        mCamera.takePicture(null, null, new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // data is the JPEG from takePicture; it is decoded, then rotated by CameraUtil to
                // match the lens given by mCameraId.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                saveBitmap = CameraUtil.getInstance().setTakePicktrueOrientation(mCameraId, bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // Switches to review mode. The still replaces the live surface, which is made
                // INVISIBLE so it keeps its layout size. The confirm bar appears, flash and switch
                // controls are hidden, and the shutter bar slides down.
                ivCustomCameraPreview.setImageBitmap(saveBitmap);
                ivCustomCameraPreview.setVisibility(View.VISIBLE);
                svCustomCameraPreview.setVisibility(View.INVISIBLE);
                rlCustomCameraComplete.setVisibility(View.VISIBLE);
                ivCustomCameraFlashlight.setVisibility(View.GONE);
                ivCustomCameraSwitch.setVisibility(View.GONE);
                findViewById(R.id.tv_custom_camera_flashlight).setVisibility(View.GONE);
                findViewById(R.id.tv_custom_camera_switch).setVisibility(View.GONE);
                translateDown(rlCustomCameraTake);

            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_custom_camera;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamere();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A changed surface is handled by a full release and reopen, so the preview restarts on
        // the new surface.
        releaseCamera();
        initCamere();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        // Only the stored choice and its icon change here; the flash mode is pushed to the camera
        // at capture time.
        if (v.getId() == R.id.iv_custom_camera_flashlight) {
            switch (light_num) {
                case 0:
                    light_num = 1;
                    ivCustomCameraFlashlight.setImageResource(R.mipmap.camera_flashlight);
                    break;
                case 1:
                    light_num = 0;
                    ivCustomCameraFlashlight.setImageResource(R.mipmap.camera_no_flashlight);
                    break;
                default:
                    break;
            }

        } else if (v.getId() == R.id.iv_custom_camera_switch) {
            switchCamera();

        } else if (v.getId() == R.id.btn_custom_camera_complete_prep_photo) {
            // Retake: restores the live-preview controls, hides the still and frees the reviewed
            // bitmap.
            svCustomCameraPreview.setVisibility(View.VISIBLE);
            ivCustomCameraFlashlight.setVisibility(View.VISIBLE);
            ivCustomCameraSwitch.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_custom_camera_flashlight).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_custom_camera_switch).setVisibility(View.VISIBLE);
            ivCustomCameraPreview.setVisibility(View.INVISIBLE);
            if (saveBitmap != null) {
                if (!saveBitmap.isRecycled()) {
                    saveBitmap.recycle();
                    saveBitmap = null;
                }
            }
            translateUp(rlCustomCameraTake);
            // takePicture leaves the preview stopped, so the camera is released and reopened to
            // restart it.
            releaseCamera();
            initCamere();

        } else if (v.getId() == R.id.btn_custom_camera_use_photo) {
            try {
                // Any save exception is swallowed; the empty-path check below then chooses between
                // a retry toast and returning the path.
                pathSavePhoto = CameraUtil.getInstance().savePhoto(CustomCameraActivity.this, saveBitmap);
                CommonLog.e(TAG, "pathSavePhoto==============" + pathSavePhoto);
            } catch (Exception e) {

            }
            if (TextUtils.isEmpty(pathSavePhoto)) {
                MToast.showToast("保存失败,请重试！");
            } else {
                Intent toIntent = new Intent();
                toIntent.putExtra("pathSavePhoto", pathSavePhoto);
                setResult(RESULT_OK, toIntent);
                finish();
            }

        } else if (v.getId() == R.id.btn_custom_camera_cancel) {
            setResult(RESULT_CANCELED);
            finish();

        } else if (v.getId() == R.id.btn_custom_camera_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 is the only one handleActivityResult accepts.
            startActivityForResult(intent, 1);
            // 相册
        } else if (v.getId() == R.id.ib_custom_camera_take_a_photo) {
            // Pushes the stored flash choice to the camera right before capture.
            switch (light_num) {
                case 0:
                    CameraUtil.getInstance().turnLightOff(mCamera);
                    break;
                case 1:
                    CameraUtil.getInstance().turnLightOn(mCamera);
                    break;
                case 2:
                    CameraUtil.getInstance().turnLightAuto(mCamera);
                    break;
                default:
                    break;
            }
            try {
                // A null camera and a takePicture failure both end in the same toast.
                captrue();
            } catch (Throwable e) {
                MToast.showToast("相机获取失败，请稍后再试！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Errors during the gallery lookup show a failure toast; the screen stays open.
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            MToast.showToast("获取图片失败,请重试！");
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery pick with request code 1 and non-null data is handled;
        // anything else leaves the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The DATA column gives the picked image's file path. A null cursor makes moveToFirst
            // throw, the finally then skips close, and onActivityResult shows the failure toast.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathSavePhoto = cursor.getString(columnIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Intent toIntent = new Intent();
            toIntent.putExtra("pathSavePhoto", pathSavePhoto);
            setResult(RESULT_OK, toIntent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels and closes the screen, and the key is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 向下翻动
     */
    public void translateDown(View view) {
        // Slides the view down by its own height over 800 ms, moving it out of its resting place.
        ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()).setDuration(800)
                .start();
    }

    /**
     * 向上翻动
     */
    public void translateUp(View view) {
        // Reverse of translateDown: animates from one view-height below back to the resting
        // position over 800 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationY", view.getHeight(), 0).setDuration(800);
        objectAnimator.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing here covers exits through cancel, back and returned results before onPause
        // runs.
        releaseCamera();
    }
}

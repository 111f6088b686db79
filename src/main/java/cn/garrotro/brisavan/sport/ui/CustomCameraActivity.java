/*
 * Camera screen that previews the camera on a SurfaceView and takes a photo or lets the user pick
 * one from the gallery. It returns the file path in the pathSavePhoto extra. The camera opens in
 * onResume and when the camera permission is granted, and is released on pause, surface
 * destruction, finish, camera switch and retake. initCamere registers the surface callback and
 * starts the preview, while surfaceCreated goes back through the permission request. After a shot
 * the live preview is swapped for the captured bitmap and the take bar slides down; retake
 * reverses this and reopens the camera.
 */
package cn.garrotro.brisavan.sport.ui;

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

import cn.garrotro.brisavan.sport.permissions.MiaoPermissionBean;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionRequestListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionsManager;
import cn.garrotro.brisavan.sport.utils.CameraUtil;
import cn.priravex.baseview.MToast;

import com.miaopuls1.util.R;

import java.util.ArrayList;

/**
 * 自定义相机
 */
public class CustomCameraActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener  {

    /**
     * Index passed to Camera.open; switchCamera cycles it modulo the number of cameras.
     */
    protected int mCameraId = 0;// 相机框架id
    protected SurfaceView svCustomCameraPreview;
    protected View ibCustomCameraTakeSmile;
    protected ImageButton ivCustomCameraFlashlight;//闪光灯
    protected ImageButton ivCustomCameraSwitch;//切换
    protected RelativeLayout rlCustomCameraComplete;
    protected RelativeLayout rlCustomCameraTake;
    protected ImageButton ibCustomCameraTakeAPhoto;//拍照
    protected View vCustomCameraCoverTopView;//上面遮罩
    protected View vCustomCameraCoverBottomView;//下面遮罩
    protected Button btnCustomCameraCancel;
    protected Button btnCustomCameraGallery;
    protected ImageView ivCustomCameraPreview;
    protected Button btnCustomCameraCompletePrepPhoto;//重新拍
    protected Button btnCustomCameraUsePhoto;//使用照片
    /**
     * 摄影
     */
    private Camera mCamera;
    /**
     * 表面保持摄影机
     */
    private SurfaceHolder mHolder;
    /**
     * 屏幕的宽度
     */
    private int screenWidth;
    /**
     * 屏幕的高度
     */
    private int screenHeight;
    /**
     * 是否开启闪光灯
     */
    private int light_num = 0;
    /**
     * Captured, orientation-corrected bitmap shown after a shot; recycled and nulled on retake,
     * and passed to CameraUtil.savePhoto when the photo is used.
     */
    protected Bitmap saveBitmap;
    /**
     * Path returned to the caller, set either by savePhoto or from the gallery query; an empty
     * value here means saving failed.
     */
    protected String pathSavePhoto;

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        vCustomCameraCoverTopView = findViewById(R.id.v_custom_camera_cover_top_view);
        vCustomCameraCoverBottomView = findViewById(R.id.v_custom_camera_cover_bottom_view);
        vCustomCameraCoverTopView.setAlpha(1.0f);
        vCustomCameraCoverBottomView.setAlpha(1.0f);
        //相机
        svCustomCameraPreview = (SurfaceView) findViewById(R.id.sv_custom_camera_preview);
        // The holder is kept because initCamere and releaseCamera add and remove this activity as
        // its callback.
        mHolder = svCustomCameraPreview.getHolder();
        svCustomCameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCamera != null) {
                    // Each touch triggers an autofocus; returning false leaves the event
                    // unconsumed so the view's own handling still runs.
                    mCamera.autoFocus(mAutoFocusCallback);
                }
                return false;
            }
        });
        //闪光灯
        ivCustomCameraFlashlight = (ImageButton) findViewById(R.id.iv_custom_camera_flashlight);
        ivCustomCameraFlashlight.setOnClickListener(this);
        // light_num encodes the flash mode applied at capture: 0 off, 1 on, 2 auto; it is 0 here,
        // so the off icon shows.
        if(light_num==1){
            ivCustomCameraFlashlight.setImageResource(R.drawable.mps_camera_flashlight);
        }else{
            ivCustomCameraFlashlight.setImageResource(R.drawable.mps_camera_no_flashlight);
        }
        //切换摄像头
        ivCustomCameraSwitch=(ImageButton)findViewById(R.id.iv_custom_camera_switch);
        ivCustomCameraSwitch.setOnClickListener(this);
        //完成视图
        btnCustomCameraUsePhoto=(Button)findViewById(R.id.btn_custom_camera_use_photo);
        btnCustomCameraUsePhoto.setOnClickListener(this);
        rlCustomCameraComplete=(RelativeLayout)findViewById(R.id.rl_custom_camera_complete);
        ibCustomCameraTakeSmile = findViewById(R.id.custom_camera_record_smile);
        ibCustomCameraTakeSmile.setVisibility(View.GONE);
        //转
        ibCustomCameraTakeAPhoto = (ImageButton) findViewById(R.id.ib_custom_camera_take_a_photo);
        ibCustomCameraTakeAPhoto.setOnClickListener(this);
//转视图
        btnCustomCameraCancel=(Button)findViewById(R.id.btn_custom_camera_cancel);
        btnCustomCameraCancel.setOnClickListener(this);
        btnCustomCameraGallery=(Button)findViewById(R.id.btn_custom_camera_gallery);
        btnCustomCameraGallery.setOnClickListener(this);
        rlCustomCameraTake=(RelativeLayout)findViewById(R.id.rl_custom_camera_take);

        ivCustomCameraPreview=(ImageView) findViewById(R.id.iv_custom_camera_preview);
        btnCustomCameraCompletePrepPhoto=(Button)findViewById(R.id.btn_custom_camera_complete_prep_photo);
        btnCustomCameraCompletePrepPhoto.setOnClickListener(this);
    }

    /**
     * 获取屏幕的高度和宽度
     */
    @Override
    public void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width in pixels drives the preview and picture size choices and the preview
        // view's layout in setupCamera.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the camera, so each resume opens it again.
        if (mCamera == null) {
            initCamere();
        }
    }

    /**
     * Goes through the permission request; the camera opens only from permissionGranted when the
     * code matches the camera permission.
     */
    private void initCamere2() {
        ArrayList<MiaoPermissionBean> miaoPermissionBeans = new ArrayList<>();
        miaoPermissionBeans.add(MiaoPermissionBean.CAMERA());
        requesetPermissions(miaoPermissionBeans, false, false);
    }

    private void initCamere() {
        // The guard keeps a repeated call from opening the camera twice or adding the surface
        // callback again while a camera is held.
        if (mCamera != null) {
            return;
        }
        // The callback is added before the open attempt, so it stays registered even when
        // getCamera returns null.
        mHolder.addCallback(this);
        mCamera = getCamera();
        // Preview starts only when the open succeeded.
        if (mCamera != null && mHolder != null) {
            startPreview();
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        // Only the camera permission code opens the camera; other granted codes just log through
        // the base class.
        if (requestCode == MiaoPermissionBean.CAMERA().getPermissionCode()) {
            initCamere();
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera device while in the background; onResume reopens it.
        releaseCamera();
    }

    /**
     * 释放掉相机的资源
     */

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        // Removes this activity's surface callback, so surface events after a release do not reach
        // it until initCamere adds it again.
        mHolder.removeCallback(this);
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.lock();
        mCamera.release();
        // Nulling the field is what lets initCamere and onResume open the camera again.
        mCamera = null;
    }
    /**
     * 获取camera
     *
     * @return
     */

    private Camera getCamera() {

        Camera camera = null;
        try {
            // Any failure to open, such as the camera being held elsewhere, returns null instead
            // of throwing.
            camera = Camera.open(mCameraId);
        } catch (Exception e) {
            camera = null;
        }
        return camera;
    }


    /**
     * 开启预览
     */

    private void startPreview() {
        try {
            // Any failure while configuring or starting shows a camera-unavailable message.
            setupCamera(mCamera);
            mCamera.setPreviewDisplay(mHolder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, mCamera);
            mCamera.startPreview();
        } catch (Throwable e) {
            MToast.showToast(getApplicationContext(),"相机获取失败，请稍后再试！");
        }
    }

    /**
     * 切换前后摄像头  此处要先释放资源
     */
    protected void switchCamera() {
        // The current camera must be released before another id can be opened.
        releaseCamera();
// 判断当前设备摄像头的个数
        if (Camera.getNumberOfCameras() > 0) {
            // Cycles through the ids: with 2 cameras, 0 becomes 1 and 1 becomes 0.
            mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        }
        // The next camera opens only once permissionGranted calls initCamere.
        initCamere2();
    }

    /**
     * 对相机按照屏幕进行适配，对相机进行微调。
     *
     * @param camera
     */

    private void setupCamera(Camera camera) {

        Camera.Parameters parameters = camera.getParameters();
// 判断FOCUS_MODE_AUTO是否可用，开启自动对焦功能
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        /*预览界面设置*/
        Camera.Size size = CameraUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(), screenWidth);
        // Preview and picture sizes are each chosen by CameraUtil from the supported lists using
        // the screen width.
        parameters.setPreviewSize(size.width, size.height);

        /*拍照界面设置*/
        Camera.Size pictureSize = CameraUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(), screenWidth);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        camera.setParameters(parameters);
        // The view is screenWidth wide and screenWidth * width / height tall; with a 1920x1080
        // preview on a 1080-pixel-wide screen, the view is 1080 * 1920 / 1080 = 1920 pixels tall.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (screenWidth * size.width / size.height));
        params.gravity = Gravity.CENTER;
        //按照一定的比例 设置在屏幕上出现的位置
        svCustomCameraPreview.setLayoutParams(params);
    }


    /**
     * 拍照
     */
    private void captrue() throws Exception {
        if (mCamera == null) {
            // A missing camera throws, so the take-photo branch's catch requests the permission
            // again.
            throw new NullPointerException();
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Decodes the JPEG bytes, then CameraUtil orients the bitmap for the current
                // camera id.
                Bitmap bInput = BitmapFactory.decodeByteArray(data, 0, data.length);
                saveBitmap = CameraUtil.getInstance().setTakePicktrueOrientation(mCameraId, bInput);

                // The decoded input is recycled once saveBitmap holds the oriented result.
                if (!bInput.isRecycled()) {
                    bInput.recycle();
                }
                // Swaps the live preview for the captured image, shows the complete bar, hides the
                // flash, switch and top bar, and slides the take bar down.
                ivCustomCameraPreview.setImageBitmap(saveBitmap);
                ivCustomCameraPreview.setVisibility(View.VISIBLE);
                svCustomCameraPreview.setVisibility(View.INVISIBLE);
                rlCustomCameraComplete.setVisibility(View.VISIBLE);
                ivCustomCameraFlashlight.setVisibility(View.GONE);
                ivCustomCameraSwitch.setVisibility(View.GONE);
                findViewById(R.id.fl_custom_camera_top).setVisibility(View.GONE);
                translateDown(rlCustomCameraTake);
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.mps_activity_custom_camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface goes through the permission request rather than opening the camera
        // directly.
        initCamere2();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // On a size or format change the camera is closed and reopened, so setupCamera sizes and
        // restarts the preview for the new surface.
        releaseCamera();
        initCamere();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 自动聚焦回调
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // After a successful focus, any one-shot preview callback is cleared.
            if (success) {
                camera.setOneShotPreviewCallback(null);
            }
        }
    };

    @Override
    public void onClick(View view) {


                if (view.getId() == R.id.iv_custom_camera_flashlight) {
                    //打开或者关闭闪光灯
                    switch (light_num) {
                        case 0:
                            light_num = 1;
                            ivCustomCameraFlashlight.setImageResource(R.drawable.mps_camera_flashlight);
                            break;
                        case 1:
                            light_num = 0;
                            ivCustomCameraFlashlight.setImageResource(R.drawable.mps_camera_no_flashlight);

                            break;
                        case 2:

                            break;
                    }

                } else if (view.getId() == R.id.iv_custom_camera_switch) {
                    switchCamera();
                }
                else if(view.getId() == R.id.btn_custom_camera_complete_prep_photo){

                    // Retake restores the live preview and its controls, recycles the previous
                    // shot, slides the take bar back up and reopens the camera.
                    svCustomCameraPreview.setVisibility(View.VISIBLE);
                    ivCustomCameraFlashlight.setVisibility(View.VISIBLE);
                    ivCustomCameraSwitch.setVisibility(View.VISIBLE);
                    findViewById(R.id.fl_custom_camera_top).setVisibility(View.VISIBLE);
                    ivCustomCameraPreview.setVisibility(View.INVISIBLE);
                    if (saveBitmap != null && !saveBitmap.isRecycled()) {
                        saveBitmap.recycle();
                        saveBitmap = null;
                    }
                    translateUp(rlCustomCameraTake);
                    // The release comes before the permission request so initCamere's null guard
                    // lets the camera open again.
                    releaseCamera();
                    initCamere2();
                }
                else if(view.getId() == R.id.btn_custom_camera_use_photo){

                    try {
                        // A save that throws leaves pathSavePhoto unchanged; while it is null or
                        // empty the failure toast shows and the activity stays open.
                        pathSavePhoto = CameraUtil.getInstance().savePhoto(this, saveBitmap);
                    } catch (Exception e) {
                    }
                    if(TextUtils.isEmpty(pathSavePhoto)){
                        MToast.showToast(getApplicationContext(),"保存失败,请重试！");

                    }else{

                        Intent toIntent = new Intent();
                        // The caller reads the saved path from the pathSavePhoto extra along with
                        // RESULT_OK.
                        toIntent.putExtra("pathSavePhoto", pathSavePhoto);
                        setResult(RESULT_OK, toIntent);
                        finish();
                    }
                }else if(view.getId() == R.id.btn_custom_camera_cancel){
                      setResult(RESULT_CANCELED);
                        finish();
                }
                else if(view.getId() == R.id.btn_custom_camera_gallery){
                    // Gallery access asks for the read storage permission with an inline listener;
                    // the picker starts only on grant, and a denial does nothing.
                    ArrayList<MiaoPermissionBean> miaoPermissionBeans = new ArrayList<>();
                    miaoPermissionBeans.add(MiaoPermissionBean.READ_EXTERNAL_STORAGE());
                    MiaoPermissionsManager.requestPermissions(this, miaoPermissionBeans, new MiaoPermissionRequestListener() {
                        @Override
                        public void permissionDenied(int requestCode) {

                        }

                        @Override
                        public void permissionGranted(int requestCode) {

                            if (requestCode == MiaoPermissionBean.READ_EXTERNAL_STORAGE().getPermissionCode()){
                                Intent mIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // Request code 1 is the code handleActivityResult checks.
                                startActivityForResult(mIntent, 1);
                            }
                        }

                        @Override
                        public void permissionRationale(int requestCode) {

                        }
                    }, null, null);

                }
                else if (view.getId() == R.id.ib_custom_camera_take_a_photo) {
                    //进行拍照
                    switch (light_num) {
                        case 0:
                            // The flash mode is pushed to the camera right before capture, based
                            // on light_num.
                            CameraUtil.getInstance().turnLightOff(mCamera);
                            break;
                        case 1:
                            CameraUtil.getInstance().turnLightOn(mCamera);
                            break;
                        case 2:
                            CameraUtil.getInstance().turnLightAuto(mCamera);
                            break;
                    }
                    try {
                        // If capture throws, including for a null camera, the camera is requested
                        // again and no error is shown.
                        captrue();
                    } catch (Throwable e) {
                        initCamere2();
                    }
                }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions while reading the picked image show a failure toast. The activity then stays
        // open without a result.
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            MToast.showToast(getApplicationContext(),"获取图片失败,请重试！");
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful gallery results (code 1) with data are used; other results are ignored
        // and the activity stays open.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Queries the MediaStore DATA column of the picked uri to get a file path.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            try {
                // A null cursor, or one with no row, throws here or on getString; finally still
                // closes a non-null cursor, and onActivityResult turns the exception into a
                // failure toast.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathSavePhoto = cursor.getString(columnIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Returns the gallery file path in the same extra as a captured photo.
            Intent toIntent = new Intent();
            toIntent.putExtra("pathSavePhoto", pathSavePhoto);
            setResult(RESULT_OK, toIntent);
            finish();

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_CANCELED and finishes before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回退页面
     *
     * @param view
     */
    public void translateDown(View view) {

        // Slides the view from its resting position down by its own height over 800 ms;
        // translateUp moves it back from that offset to 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()).setDuration(800);
        objectAnimator.start();
    }

    /**
     * 回退页面
     *
     * @param view
     */
    public void translateUp(View view) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0).setDuration(800);
        objectAnimator.start();
    }

    @Override
    public void finish() {
        // finish also releases the camera, so leaving through a button or back frees it before
        // onPause runs.
        super.finish();
        releaseCamera();
    }

}

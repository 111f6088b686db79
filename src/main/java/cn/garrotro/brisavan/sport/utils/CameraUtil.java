/*
 * Groups the camera helpers of the photo screen behind one shared, stateless instance. They pick
 * the preview and picture sizes, turn the preview and the taken pictures upright, switch the flash
 * mode, and write a picture to a JPEG file. Each method works only on the Camera, camera id or
 * bitmap it is given, so callers open and release the camera themselves.
 */
package cn.garrotro.brisavan.sport.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Camera settings of the flavour's photo screen: sizes, orientation, flash and saving. */
@SuppressWarnings("deprecation")
public class CameraUtil {
    private static final CameraUtil INSTANCE = new CameraUtil();

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    /** The supported preview size closest in width to the screen. */
    public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, int screenWidth) {
        return closest(sizes, screenWidth);
    }

    /** The supported picture size closest in width to the screen. */
    public Camera.Size getPropPictureSize(List<Camera.Size> sizes, int screenWidth) {
        return closest(sizes, screenWidth);
    }

    /**
     * Returns null for a null or empty list. On a tie the earlier size wins, because only a
     * strictly smaller difference replaces the current best. For example, a width of 1080 with
     * heights 720, 1080 and 1440 picks 1080.
     */
    private Camera.Size closest(List<Camera.Size> sizes, int width) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Camera sizes are landscape, so the height is compared with the portrait width.
                if (best == null || Math.abs(size.height - width) < Math.abs(best.height - width)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /** Turns the preview to match the screen's rotation. */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, the sensor orientation and the screen rotation are added, then
            // subtracted from 360 to mirror the result. For example, orientation 270 and rotation
            // 90 give (360 - 0) % 360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // For the back camera, orientation 90 and rotation 0 give 90, and rotation 270 gives
            // (90 - 270 + 360) % 360 = 180. Adding 360 keeps the value from going negative before
            // the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** Rotates a taken picture upright (and mirrors a front-camera one). */
    public Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        // Only the sensor orientation is applied; the screen rotation at capture time is not used
        // here.
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The flip comes after the rotation, so it mirrors along the horizontal axis of the
            // upright picture.
            matrix.postScale(-1, 1);
        }
        // Passing true for filter smooths the pixels when the matrix rotates or scales them.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves the picture as a JPEG in the app's pictures folder and returns its path. */
    public String savePhoto(Activity activity, Bitmap bitmap) throws IOException {
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // folder is placed under the internal files directory.
        File dir = activity.getExternalFilesDir("photo");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "photo");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            // Returns null instead of throwing when the folder cannot be created, so callers must
            // check the result.
            return null;
        }
        File file = new File(dir, "sport_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Writes the image as a JPEG at quality 90 of 100. The finally block closes the stream
            // even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    public void turnLightOn(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnLightOff(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    public void turnLightAuto(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_AUTO);
    }

    /**
     * Does nothing for a null camera or for a mode the device does not list. A camera without
     * flash reports null modes and keeps its parameters unchanged.
     */
    private void setFlash(Camera camera, String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}

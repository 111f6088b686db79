/*
 * Forwards each camera helper call to TaskCameraUtil's shared instance and keeps no state beyond
 * its own lazily made singleton; choosing sizes, cropping, saving photos, orientation and torch
 * modes all happen there.
 */
package cn.jalvovio.tasksdk.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.pelvinix.camera.TaskCameraUtil;

import java.util.List;

/** The task camera's helpers, handed on to the standard task SDK's TaskCameraUtil. */
public class CameraUtil2 {

    private static CameraUtil2 instance;

    public static synchronized CameraUtil2 getInstance() {
        if (instance == null) {
            instance = new CameraUtil2();
        }
        return instance;
    }

    /**
     * Fetched on every call instead of held in a field.
     */
    private TaskCameraUtil util() {
        return TaskCameraUtil.getInstance();
    }

    public Camera.Size pickSizeAtLeastWidth(List<Camera.Size> sizes, int minWidth) {
        return util().chooseSizeByMinWidth(sizes, minWidth);
    }

    public Camera.Size pickBestSize(List<Camera.Size> pictureSizes, Camera.Size previewSize) {
        return util().chooseMatchingSize(pictureSizes, previewSize);
    }

    public Bitmap cropToSquare(int cameraId, Bitmap origin) {
        return util().cropToSquare(cameraId, origin);
    }

    /**
     * Returns whatever savePhotoToGallery returns and lets its exceptions through to the caller.
     */
    public String saveJpeg(Context context, Bitmap bitmap) throws Exception {
        return util().savePhotoToGallery(context, bitmap);
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        util().setCameraDisplayOrientation(activity, cameraId, camera);
    }

    /**
     * The three torch methods map to setTorchUnlessOn, setTorchUnlessAuto and setTorchUnlessOff in
     * that order, so the mode set and the state checked come from that class.
     */
    public void enableTorch(Camera camera) {
        util().setTorchUnlessOn(camera);
    }

    public void enableAutoFlashTorch(Camera camera) {
        util().setTorchUnlessAuto(camera);
    }

    public void enableTorchIfNotOff(Camera camera) {
        util().setTorchUnlessOff(camera);
    }
}

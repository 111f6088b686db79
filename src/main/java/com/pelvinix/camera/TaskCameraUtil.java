/*
 * Collects the camera helpers used by the capture screen. A lazily created single instance picks
 * preview and picture sizes from the sizes a camera reports, sets the preview display orientation,
 * and rotates, mirrors and crops captured frames. It also switches the flash to torch depending on
 * the current flash mode and writes bitmaps as JPEG files. Both size pickers sort the passed list
 * in place by ascending width, so the picture-size choice reuses the same order as the
 * preview-size choice. savePhotoToGallery returns the written path, while saveBitmap also hands
 * the file to the media scanner.
 */
package com.pelvinix.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 辅助拍摄照片的工具类
 */
public class TaskCameraUtil {

    /**
     * Created lazily by getInstance and kept in a static field, so every caller shares one
     * instance and its comparator.
     */
    private static TaskCameraUtil instance;

    /**
     * 按宽度从小到大排序
     */
    private CameraAscendSizeComparator ascendSizeComparator = new CameraAscendSizeComparator();

    private TaskCameraUtil() {}

    /**
     * 获取单例
     * @return 实例
     */
    public static TaskCameraUtil getInstance() {
        if (instance == null)
            instance = new TaskCameraUtil();
        return instance;
    }

    /**
     * 创建file的父目录及其相关父级目录
     * @param file 给定文件
     */
    private void createParentDirs(File file) {
        // mkdirs creates every missing ancestor, not only the immediate parent; its boolean result
        // is not checked.
        File parent = new File(file.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 旋转并翻转图片使之正常现实
     *@param cameraId 摄像头id
     * @param orientation 相机方向
     * @param origin 原图
     * @return 旋转后的图片
     */
    public Bitmap rotateBitmap(int cameraId, int orientation, Bitmap origin) {
        // postRotate and postScale apply in call order, so the frame is turned first and then
        // mirrored; createBitmap sizes the result to the transformed bounds, e.g. a 4000x3000
        // frame rotated 90 degrees comes back 3000x4000.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);

        // The id is compared directly with CAMERA_FACING_FRONT; only a matching id gets the
        // horizontal flip (-1 on x).
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
            matrix.postScale(-1, 1);

        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Reads the sensor orientation for the id, rotates and mirrors through rotateBitmap, then
     * keeps the top-left square whose side is the shorter edge; e.g. a rotated 3000x4000 frame
     * yields the top 3000x3000 block, dropping the bottom 1000 rows.
     */
    public Bitmap cropToSquare(int cameraId, Bitmap origin) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        Bitmap bitmap = rotateBitmap(cameraId, cameraInfo.orientation, origin);

        int size = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
        return Bitmap.createBitmap(bitmap, 0, 0, size, size);
    }

    /**
     * Returns the first size at least minWidth wide after sorting; if none qualifies, index ends
     * equal to the list size and the widest entry is used. E.g. widths 640, 1280, 1920 with
     * minWidth 1080 give 1280, and with minWidth 2000 give 1920. An empty list makes get(-1)
     * throw.
     */
    public Camera.Size chooseSizeByMinWidth(List<Camera.Size> sizeList, int minWidth) {
        Collections.sort(sizeList, ascendSizeComparator);

        int index = 0;
        for (Camera.Size size : sizeList) {
            if (size.width >= minWidth)
                break;

            index += 1;
        }

        return sizeList.get(index == sizeList.size() ? sizeList.size() - 1 : index);
    }

    /**
     * Tries three rules in order over the width-sorted list: exact width and height, then the
     * narrowest size with the same ratio that is at least as wide, then the narrowest size at
     * least as wide. E.g. preview 1280x720 with pictures 1024x768, 1920x1080 and 4000x3000 picks
     * 1920x1080 in the second pass.
     */
    public Camera.Size chooseMatchingSize(List<Camera.Size> pictureSizeList, Camera.Size previewSize) {
        Collections.sort(pictureSizeList, ascendSizeComparator);

        // 相同宽高的图片
        for (Camera.Size size : pictureSizeList) {
            if (size.width == previewSize.width && size.height == previewSize.height)
                return size;
        }

        // 相同比例最小的图片
        for (Camera.Size size : pictureSizeList) {
            // Ratios are compared with exact float equality, so only sizes reducing to the same
            // fraction match; 1920/1080 and 1280/720 both round to the same float for 16/9.
            float pictureRatio = size.width / (float) size.height;
            float previewRatio = previewSize.width / (float) previewSize.height;
            if (pictureRatio == previewRatio && size.width >= previewSize.width) {
                return size;
            }
        }

        // 宽度大于预览图的，发挥比例最大的
        for (Camera.Size size : pictureSizeList) {
            if (size.width >= previewSize.width) {
                return size;
            }
        }

        // Reached only when every size is narrower than the preview, so the widest one is
        // returned; an empty list throws here.
        return pictureSizeList.get(pictureSizeList.size() - 1);
    }

    /**
     * Orders by width alone, so sizes with equal width compare as equal; Collections.sort is
     * stable and keeps their original relative order.
     */
    public class CameraAscendSizeComparator implements  Comparator<Camera.Size> {
        // 按宽度升序排列
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Reverse of the ascending comparator, ordering from widest to narrowest, with equal widths
     * comparing as equal.
     */
    public class CameraDropSizeComparator implements  Comparator<Camera.Size> {
        // 按宽度降序排列
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width < rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Writes a quality-100 JPEG under the app-specific pictures directory in mission/photo, named
     * by the current millisecond time, and returns that path. Unlike saveBitmap it does not call
     * scanFile. Directory, file and stream errors propagate to the caller.
     */
    public String savePhotoToGallery(Context context, Bitmap photoBitmap) throws Exception {
        // 照片存放位置
        String photoPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/mission/photo/"
                + System.currentTimeMillis() + ".jpeg";
        File imageFile = new File(photoPath);

        // 如果目录不存在就新建目录
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }

        // 创建图片
        if (!imageFile.exists()) {
            imageFile.createNewFile();
        }

        // The finally block closes the stream even when compress throws; a false result from
        // compress skips only the flush, and the path is still returned.
        FileOutputStream fos = new FileOutputStream(imageFile);
        try {
            if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
            }
        } finally {
            fos.close();
        }

        return photoPath;
    }

    /**
     * Combines the sensor mounting angle with the current screen rotation so the preview appears
     * upright in the window.
     */
    public  void setCameraDisplayOrientation(Activity activity,int cameraId, android.hardware.Camera camera) {//设置照相机显示方向
        android.hardware.Camera.CameraInfo info=new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId,info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        // Maps the Surface rotation constants to degrees; any other value leaves degrees at 0.
        switch(rotation){//获取当前手机旋转状态
            case Surface.ROTATION_0:
                degrees=0;
                break;
            case Surface.ROTATION_90:
                degrees=90;
                break;
            case Surface.ROTATION_180:
                degrees=180;
                break;
            case Surface.ROTATION_270:
                degrees=270;
                break;
        }

        int result;
        if(info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT){//前置摄像头
            // Front camera example: orientation 270 with screen rotation 90 gives (270+90)%360 =
            // 0, and then (360-0)%360 = 0.
            result =(info.orientation+degrees)%360;//旋转的时候，两张图片是对称的，所以如果是前置，先获取对称的图像
            result=(360-result)%360;//然后再用360减，相当于做一次对称
        }else {
            // Back camera subtracts the screen rotation, and adding 360 keeps the value
            // non-negative before the modulo; e.g. orientation 90 at rotation 270 gives
            // (90-270+360)%360 = 180.
            result = (info.orientation- degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);//设置显示的角度
    }

    /**
     * 保存图片
     * @param context 应用上下文
     * @param toSave 需要保存的bitmap
     * @param path   保存文件的路径
     * @param quality    压缩比
     */
    public void saveBitmap(Context context, Bitmap toSave, String path, int quality) {
        // Takes the path and quality from the caller, prints I/O failures instead of throwing
        // them, and on success hands the file to the media scanner.
        File photoFile = new File(path);
        createParentDirs(photoFile);
        try {// 打开文件输出流
            FileOutputStream fileOutStr = new FileOutputStream(photoFile);

            // 生成图片文件
            try {
                if (toSave.compress(Bitmap.CompressFormat.JPEG, quality, fileOutStr)) {
                    fileOutStr.flush();
                }
            } finally {
                fileOutStr.close();
            }

            // 媒体库更新图片文件
            scanFile(context, photoFile.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描指定文件，加入媒体库
     * @param context 应用上下文
     * @param path 文件路径
     */
    public void scanFile(Context context, String path) {
        // Scans only this one path, with no MIME type and no completion callback; the call returns
        // before scanning finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Switches the flash to torch unless the camera is already in auto mode. A missing camera,
     * missing parameters or a missing list of supported modes each return without change. Torch is
     * set only when the device lists it.
     */
    public void setTorchUnlessAuto(Camera camera) {
        if (camera == null)
            return;

        Camera.Parameters params = camera.getParameters();
        if (params == null)
            return;

        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null)
            return;

        String flashMode = params.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode))
            return;

        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
        }
    }

    /**
     * Applies the same rotation and mirroring as cropToSquare but keeps the full frame; the
     * orientation comes from the camera's own info.
     */
    public Bitmap rotateForCamera(int cameraId, Bitmap origin) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        return rotateBitmap(cameraId, cameraInfo.orientation, origin);
    }

    /**
     * Follows the same flow but skips when the current mode is off. A throwing getParameters is
     * treated like null parameters.
     */
    public void setTorchUnlessOff(Camera mCamera) {
        if (mCamera == null) {
            return;
        }

        Camera.Parameters params = null;
        try {
            params = mCamera.getParameters();
        } catch (Throwable doNothing) { }
        if (params == null) {
            return;
        }

        List<String> flashModes = params.getSupportedFlashModes();
        String flashMode = params.getFlashMode();

        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) &&
                flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
        }
    }

    /**
     * 闪光模式不是on时设置为torch
     * @param camera Camera
     */
    public void setTorchUnlessOn(Camera camera) {
        // Returns early at each missing step and leaves an "on" flash untouched; any other current
        // mode becomes torch when the device supports torch.
        if (camera == null)
            return;

        android.hardware.Camera.Parameters params = camera.getParameters();
        if (params == null)
            return;

        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null)
            return;

        String flashMode = params.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode))
            return;

        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
        }
    }
}

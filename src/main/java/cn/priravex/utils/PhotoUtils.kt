/*
 * Prepares images for a system crop screen, locates files in the app's external pictures
 * directory, copies uri content into local files, and reads EXIF orientation and size. gotoCrop
 * compresses the fixed temp portrait file and stores the resulting path in
 * tempCameraImageFilePath. It then starts the crop activity with request code 2, so the result
 * must be read from that path after the activity returns. getOutputMediaFile and
 * getOutputMediaFileUri point at the same temp file name. getFilePathFromURI chains getFileName,
 * copyFiles and copyStream. getImageOrientation returns the raw EXIF code used by getImageSize,
 * while readPictureDegree turns it into degrees for rotationBitmap.
 */
package cn.priravex.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size

import androidx.core.content.FileProvider

import cn.priravex.baseview.MToast

import com.blankj.utilcode.util.Utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PhotoUtils {

    /**
     * Null until gotoCrop runs; afterwards it is the file the crop screen is told to write, which
     * may be a timestamped file made by compressFile rather than the temp portrait file.
     */
    var tempCameraImageFilePath: String? = null
    /**
     * Shared by gotoCrop and getOutputMediaFile, so both refer to the same file in the pictures
     * directory and each new use overwrites the last.
     */
    private val tempPortraitFileName = "temp_portrait.jpeg"

    /**
     * 跳转到相册裁剪界面
     */
    fun gotoCrop(context: Activity, uri: Uri) {
        var imgCropFile = File(getMediaStorageDir(context)?.path + File.separator + tempPortraitFileName)
        // With size 1, only a missing or empty file (length 0) comes back unchanged; any other
        // content is re-encoded into a new timestamped JPEG, and that file becomes the crop
        // target.
        imgCropFile = compressFile(imgCropFile,1)//照片压缩了
        tempCameraImageFilePath = imgCropFile.absolutePath

        val intent = Intent("com.android.camera.action.CROP")
        intent.putExtra("crop", "true")// 可裁剪
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300)// 输出图片大小
        intent.putExtra("outputY", 300)

        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // From API 24 the crop reads from the given uri and needs the read grant. Below 24 it
        // reads the given uri as is. Both write imgCropFile.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri,"image/*")
            val imgCropUri = Uri.fromFile(imgCropFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgCropUri)
        } else {
            intent.setDataAndType(uri, "image/*")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgCropFile))
        }
        // The caller's onActivityResult has to match request code 2 and then read
        // tempCameraImageFilePath.
        context.startActivityForResult(intent, 2)
    }

    /**
     * Creates the directory on first use; if mkdirs fails it shows a toast and returns null, so
     * callers using !! will throw in that case.
     */
    fun getMediaStorageDir(context: Context): File? {
        val mediaStorageDir = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.getAbsolutePath())
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                MToast.showToast("存储失败，请检查权限是否打开")
                return null
            }
        }
        return mediaStorageDir
    }

    /**
     * Only builds the File object and creates nothing on disk. If the directory is unavailable,
     * the !! throws, the catch logs it and null is returned.
     */
    fun getOutputMediaFile(): File? {
        var mediaFile: File? = null
        try {
            val context = Utils.getApp()
            val mediaStorageDir = getMediaStorageDir(context)
            mediaFile = File(mediaStorageDir!!.path + File.separator + tempPortraitFileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mediaFile
    }

    /**
     * From API 24 this returns a FileProvider content uri, so a provider with authority
     * packageName + ".fileprovider" must be declared for it; below 24 it returns a plain file uri.
     */
    fun getOutputMediaFileUri(context: Context): Uri? {
        val mediaFile = getOutputMediaFile() ?: return null
        return if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(context,
                    context.packageName + ".fileprovider", mediaFile)
        } else Uri.fromFile(mediaFile)
    }

    /**
     * size is a byte threshold. Bounds are decoded first, so the full bitmap is decoded only once,
     * already subsampled. Example: 4000x3000 gives be = 20. The decoder rounds down to 16,
     * producing about 250x187. A square image uses its width.
     */
    private fun compressFile(file: File, size: Int): File {
        if (file.length() < size) //小于size字节不做压缩
            return file
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        // Target of 200 pixels on the longer side; the sample factor is the integer ratio of that
        // side to 200.
        val hh = 200f
        val ww = 200f
        var be = 1
        if (w >= h && w > ww) {
            be = (newOpts.outWidth / ww).toInt()
        } else if (w < h && h > hh) {
            be = (newOpts.outHeight / hh).toInt()
        }
        if (be <= 0)
            be = 1
        newOpts.inSampleSize = be
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888
        newOpts.inPurgeable = true
        newOpts.inInputShareable = true
        // A file that can't be decoded as an image, for example a non-image, is returned
        // unchanged.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, newOpts) ?: return file
        // The name is timestamped, so each compression writes a new file and none are removed
        // here.
        val strPath = getMediaStorageDir(Utils.getApp())!!.path + File.separator + System.currentTimeMillis() + ".JPEG"
        val newfile = File(strPath)
        try {
            newfile.createNewFile()
            val fos = FileOutputStream(newfile)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream)
            fos.use { it.write(stream.toByteArray()) }
            bitmap.recycle()
            return newfile
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Reached only when writing the new file fails; the caller then gets the original,
        // uncompressed file.
        return file
    }

    /**
     * The content is copied into the pictures directory under the uri's last path segment, so a
     * same-named file is overwritten. Returns null when the uri is null, its path has no '/' or the copy fails.
     */
    fun getFilePathFromURI(context: Context, contentUri: Uri?): String? {
        //copy file and send new file path
        val rootDataDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val fileName = getFileName(contentUri)
        if (!TextUtils.isEmpty(fileName)) {
            val copyFile = File(rootDataDir?.getAbsolutePath() + File.separator + fileName)
            copyFiles(context, contentUri, copyFile)
            // copyFiles deletes the target when the copy throws, so checking whether the file
            // exists is how a failed copy shows up here.
            return if (copyFile.exists()) copyFile.absolutePath else null
        }
        return null
    }

    /**
     * Returns the DATA column of the first row, or the uri's own path when the resolver returns no
     * cursor; getString can also yield null.
     */
    fun getRealPathFromURI(context: Context, contentURI: Uri): String? {
        var result: String? = ""
        val cursor: Cursor?
        cursor = context.contentResolver.query(contentURI, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        if (cursor == null) {
            result = contentURI.path
        } else {
            val hasRow = cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            // If there is no row or the DATA column is absent, the initial empty result is kept.
            if (hasRow && idx != -1)
                result = cursor.getString(idx)

            cursor.close()
        }
        return result
    }


    /**
     * get file name from uri
     */
    private fun getFileName(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        var fileName: String? = null
        // The !! throws for a uri without a path. For a path of /external/images/media/42 the name
        // is 42. A trailing slash gives an empty name, which getFilePathFromURI treats as no name.
        val path = uri.path!!
        val cut = path.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }

    private fun copyFiles(context: Context, srcUri: Uri?, dstFile: File) {
        try {
            val inputStream = context.contentResolver.openInputStream(srcUri!!) ?: return
            val outputStream = FileOutputStream(dstFile)
            copyStream(inputStream, outputStream)
            // copyStream's finally block already closed both streams through their buffered
            // wrappers, including when it throws, so these closes repeat that.
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            dstFile.delete()
        }

    }

    /**
     * Returns the number of bytes copied; read or write errors propagate only after both streams
     * are closed, and errors from closing are ignored.
     */
    @Throws(Exception::class, IOException::class)
    fun copyStream(input: InputStream, output: OutputStream): Int {
        val BUFFER_SIZE = 2048
        val buffer = ByteArray(BUFFER_SIZE)

        val `in` = BufferedInputStream(input, BUFFER_SIZE)
        val out = BufferedOutputStream(output, BUFFER_SIZE)
        var count = 0
        try {
            var size: Int

            while (true) {
                size = `in`.read(buffer, 0, BUFFER_SIZE)
                // read returns -1 at end of stream; 0 is still a valid chunk and is written as is.
                if (size == -1) break
                out.write(buffer, 0, size)
                count += size
            }
            out.flush()
        } finally {
            try {
                out.close()
            } catch (ignored: IOException) {
            }

            try {
                `in`.close()
            } catch (ignored: IOException) {
            }

        }
        return count
    }


    fun getImageSize(imageLocalPath: String?): Size {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Only the bounds are decoded; when the file can't be read, outWidth and outHeight are -1
        // and that size is returned.
        BitmapFactory.decodeFile(imageLocalPath, options)
        var imageWidth = options.outWidth
        var imageHeight = options.outHeight
        options.inJustDecodeBounds = false
        val imageOrientation = getImageOrientation(imageLocalPath)
        when (imageOrientation) {
            // EXIF codes 6 and 8 are 90 and 270 degree rotations, so a 4000x3000 photo tagged 6
            // reports 3000x4000, which is its displayed size.
            6, 8 -> {
                val temp = imageWidth
                imageWidth = imageHeight
                imageHeight = temp
            }
        }
        return Size(imageWidth, imageHeight)
    }

    /**
     * Falls back to 1 (normal) when the tag is absent or the file can't be read.
     */
    fun getImageOrientation(imageLocalPath: String?): Int {
        var orientation = 1
        try {
            val exifInterface = ExifInterface(imageLocalPath)
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return orientation
    }

    fun readPictureDegree(path: String?): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            // Only the three pure rotations map to degrees; normal, flipped or unknown
            // orientations stay 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    fun rotationBitmap(img: Bitmap, degress: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degress.toFloat())
        val width = img.width
        val height = img.height
        // Builds a new rotated bitmap with filtering; the input is left as is. Rotating a 400x300
        // image by 90 gives 300x400.
        return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true)
    }

}

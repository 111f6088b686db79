/*
 * File helpers for cache storage: they write bytes, strings, streams and bitmaps to a path, read
 * them back, test for existence and delete recursively. Each writer obtains its target through
 * getFile, which creates missing parent directories and an empty file before a stream opens it.
 * Streams are closed inside the try block and again by closeQuietly in finally, so they are
 * released even when a write throws. Failures come back as false, "", null or an empty list rather
 * than as exceptions; getFile is the public exception and throws IOException.
 */
package cn.priravex.cache.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtil {

    /**
     * The protected constructor limits creation to this package and subclasses;
     * FileManager.getFileUtil creates the instance it hands out.
     */
    protected FileUtil() {
    }

    /**
     * 字节数组写入文件
     *
     * @param file
     * @param data
     * @return boolean
     */
    public boolean writeByteArrayToFile(String file, byte[] data) {
        return writeByteArrayToFile(file, data, false);
    }

    /**
     * 字节数组写入文件
     *
     * @param file
     * @param data
     * @param append
     * @return boolean
     */
    public boolean writeByteArrayToFile(String file, byte[] data, boolean append) {
            // data must not be null, because its length is read before any exception handling.
            return writeByteArrayToFile(file, data, 0, data.length, append);
    }

    /**
     * 流写入文件
     * @param file
     * @param data
     * @param off
     * @param len
     * @return
     */
    public boolean writeByteArrayToFile(String file, byte[] data, int off, int len) {
        return writeByteArrayToFile(file, data, off, len, false);
    }

    /**
     * 流写入文件
     * @param file
     * @param data
     * @param off
     * @param len
     * @param append
     * @return
     */
    public boolean writeByteArrayToFile(String file, byte[] data, int off, int len, boolean append) {
        // Only IOException becomes false; an off/len pair outside the array makes write throw
        // IndexOutOfBoundsException to the caller.
        try {
            return writeByteArrayToFileBase(file, data, off, len, append);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean writeByteArrayToFileBase(String file, byte[] data, int off, int len, boolean append) throws IOException {
        FileOutputStream out = null;
        try {
            // 建立输出文件流对象
            out = new FileOutputStream(getFile(file), append);
            // 输出
            out.write(data, off, len);
            // Closing inside the try lets a failing close surface as IOException and so as false;
            // the second close in finally then has no effect.
            out.close();
        } finally {
            closeQuietly(out);
        }
        return true;
    }

    /**
     * 将Bitmap对象以指定的品质写入文件
     *
     * @param loadedImage
     * @param path
     * @param format
     * @param quality
     * @return boolean
     */
    public boolean saveImageFile(Bitmap loadedImage, String path, Bitmap.CompressFormat format, int quality) {
        boolean result = false;
        if (loadedImage == null || TextUtils.isEmpty(path) || format == null) {
            return result;
        }
        // Example: 150 becomes 100, 0 or -5 becomes 30, and values from 1 to 100 pass through
        // unchanged.
        if (quality > 100) quality = 100;
        else if (quality <= 0) quality = 30;
        BufferedOutputStream os = null;
        try {
            File file = getFile(path);
            os = new BufferedOutputStream(new FileOutputStream(file));
            // getFile has already created the file, so a failed compress can still leave an empty
            // or partial file at path.
            boolean compressed = loadedImage.compress(format, quality, os);
            os.close();
            // True only when compress reports success and no exception is thrown.
            result = compressed;
        } catch (Exception e) {
            result = false;
        } finally {
            closeQuietly(os);
        }
        return result;
    }

    /**
     * 将Bitmap对象以指定的品质写入文件
     * @param loadedImage
     * @param path
     * @param quality
     * @return
     */
    public boolean saveImageFile(Bitmap loadedImage, String path, int quality) {
        boolean result = false;
        if (loadedImage == null || TextUtils.isEmpty(path)) {
            return result;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        String lowerCaseFilePath = path.toLowerCase();
        // The suffix check is case-insensitive. "Photo.JPEG" selects JPEG and "x.webp" selects
        // WEBP; anything else, including a path with no extension, falls back to PNG.
        if (lowerCaseFilePath.endsWith(".jpg") || lowerCaseFilePath.endsWith(".jpeg") || lowerCaseFilePath.endsWith(".jpe") || lowerCaseFilePath.endsWith(".jfif")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (lowerCaseFilePath.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            format = Bitmap.CompressFormat.PNG;
        }
        return saveImageFile(loadedImage, path, format, quality);
    }

    /**
     * 读取Bitmap
     * @param filePath
     * @return
     */
    public Bitmap readImageFromFile(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 将输入流写入文件
     *
     * @param inputStream
     * @param path
     * @return boolean
     */
    public boolean saveFile(InputStream inputStream, String path) {
        boolean result = false;
        if (inputStream == null || TextUtils.isEmpty(path)) {
            return result;
        }

        FileOutputStream fileOutputStream = null;
        try {
            File file = getFile(path);
            fileOutputStream = new FileOutputStream(file);

            // Copies in 4096-byte chunks until read returns -1. The input stream is not closed
            // here, so the caller still owns it.
            byte[] buffer = new byte[4096];
            StringBuilder stringBuilder = new StringBuilder();
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            closeQuietly(fileOutputStream);
        }
        return result;
    }

    /**
     * 将字符串写入文件
     *
     * @param file
     * @param value
     * @return boolean
     */
    public boolean writeStringToFile(String file, String value) {
        return writeStringToFile(file, value, false);
    }

    /**
     * 将字符串写入文件
     *
     * @param fileName
     * @param value
     * @param append
     * @return boolean
     */
    public boolean writeStringToFile(String fileName, String value, boolean append) {
        boolean result = false;
        // An empty value returns false without touching the file, so this method cannot truncate a
        // file to zero length.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(value)) {
            return result;
        }
        FileWriter writer = null;
        try {
            File f = new File(fileName);
            // When overwriting, an existing file is deleted first and getFile recreates it empty;
            // with append set, the new text goes after the old content.
            if (f.exists() && !append) {
                f.delete();
            }
            File file = getFile(fileName);
            writer = new FileWriter(file, append);
            writer.write(value);
            writer.flush();
            writer.close();
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            closeQuietly(writer);
        }
        return result;
    }

    /**
     * 读取文件全部内容到字符串
     *
     * @param path
     * @return String 整个文件内容
     */
    public String readStringFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        FileReader reader = null;
        try {
            File file = new File(path);
            // Returns "" for an empty path, a missing file or any read error, which callers cannot
            // tell apart from a genuinely empty file.
            if (file.exists()) {
                StringBuffer buffer = new StringBuffer();
                char[] buf = new char[1024];
                int num;
                reader = new FileReader(file);
                // Reads 1024 chars at a time; FileReader decodes with the platform default
                // charset.
                while ((num = reader.read(buf)) != -1) {
                    buffer.append(buf, 0, num);  //读写字符
                }
                reader.close();
                return buffer.toString();
            }
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
        return "";
    }

    /**
     * 每一行作为数组的一个元素
     *
     * @param path
     * @return ArrayList<String>
     */
    public ArrayList<String> readLineFromFile(String path) {
        ArrayList<String> fileLineList = new ArrayList<String>();
        if (TextUtils.isEmpty(path)) {
            return fileLineList;
        }
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(path);
            bufferedReader = new BufferedReader(reader);
            String line = "";
            // readLine strips line terminators. If reading fails partway, the catch keeps the
            // lines collected so far, so the result may be partial; a missing file yields an empty
            // list.
            while ((line = bufferedReader.readLine()) != null) {
                fileLineList.add(line);
            }
            reader.close();
            bufferedReader.close();
        } catch (Exception e) {

        } finally {
            closeQuietly(reader);
            closeQuietly(bufferedReader);
        }
        return fileLineList;
    }

    /**
     * 创建文件
     * @param path
     * @return File
     */
    public File getFile(String path) throws IOException{

        if (TextUtils.isEmpty(path)) {
            throw new IOException("文件路径为空");
        }

        File f = new File(path);
        // Creates every missing ancestor directory, so a deep cache path can be written in one
        // call.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        // An existing file is returned untouched, which keeps its content for append writers.
        if (!f.exists()){
            f.createNewFile();
        }

        return f;
    }

    /**
     * 查看文件是否存在
     * @param filePath
     * @return boolean
     */
    public boolean checkFileExists(String filePath) {

        boolean status;

        // An empty or null path counts as not existing.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            status = file.exists();
        } else {
            status = false;
        }

        return status;

    }

    /**
     * 删除文件
     * @param path
     * @return boolean
     */
    public boolean delete(String path){
        // An empty path returns false, whereas the File overload returns true for a null or
        // missing file.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return  delete(new File(path));
    }

    /**
     * 删除文件
     * @param file
     * @return
     */
    public boolean delete(File file) {

        boolean result = true;

        if (file != null && file.exists()) {

            // Children are deleted depth first, because File.delete cannot remove a non-empty
            // directory.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // The compound &= still evaluates delete(f) after an earlier failure, so
                        // as much as possible is removed. The final result is false if any single
                        // deletion failed.
                        result &= delete(f);
                    }
                }
            }
            result &= file.delete();
        }

        return result;
    }

    /**
     * Swallows IOException and ignores null, so it can run in finally even when the stream was
     * never opened.
     */
    private void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch(IOException ioe) {
            }
        }
    }
}

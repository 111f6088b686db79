/*
 * Supplies the music cache directory under the app's files dir, builds cache file names from
 * addresses, and tests or deletes files by path; a null path gives false from both tests.
 */
package cn.priravex.player.utils;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 音乐缓存文件：缓存目录、由地址得到的文件名、存在与删除
 */
public class FileUtils {

    /**
     * 应用内部的音乐目录（以"/"结尾）
     */
    public static String getInternalMusicDir(Context context) {
        File dir = new File(context.getFilesDir(), "music");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 同一地址总是得到同一个文件名
     */
    public static String getMp3FileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes());
            // %032x keeps the leading zeros of the 128-bit MD5 value, so every name has 32 hex
            // digits; a null url hashes the text "null".
            return String.format("%032x", new BigInteger(1, digest)) + ".mp3";
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(String.valueOf(url).hashCode()) + ".mp3";
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.exists() && file.delete();
    }
}

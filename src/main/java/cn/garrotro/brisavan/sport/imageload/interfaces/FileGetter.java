/*
 * Callback interface that receives either a file with an angle and a length, or the error that
 * stopped it.
 */
package cn.garrotro.brisavan.sport.imageload.interfaces;

import java.io.File;

/**
 * 获取文件
 */
public interface FileGetter{
    void onSuccess(File file, int angle, int len);
    void onFail(Throwable t);
}

/*
 * Downloads files from a device over a serial connection into local files and reports progress and
 * a single outcome to an IFileImportListener. start() opens COMConnection with mHandler and
 * registers this object as its watcher. Handler messages then walk a fixed sequence: request the
 * 4007 transfer, read its size, pull chunks through update() until the size is reached, end it,
 * then request the 4008 transfer and finish with success. The fields hold the state of the current
 * transfer, including the last command written, so that a retry can resend it.
 */
package com.cynenix.micms.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.devices.Commands;
import com.cynenix.micms.interfaces.ICOMWatcher;
import com.cynenix.micms.interfaces.IFileImportListener;
import com.cynenix.micms.utils.FileUtil;
import com.cynenix.micms.utils.MathUtil;

import java.io.IOException;

public class SerialPortConnection implements ICOMWatcher {

    /**
     * Created once by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads before they read it. Only the first caller's Context is
     * kept.
     */
    private static volatile SerialPortConnection INSTANCE = null;
    private Context mContext;
    /**
     * Both statics are shared by every user of the class, and they outlive the singleton's
     * per-transfer state.
     */
    private static String mFileName;
    private static String mDesSavedFilePath;
    private String mDesSavedFileName;
    private IFileImportListener mFileImportListener;
    /**
     * Last command written, kept so that errorResponseHandler can resend it.
     */
    private byte[] command = null;
    /**
     * Resends made since the last good reply; reset on each received chunk and on each 4004, 4003
     * and 9002 message.
     */
    private int responseTimes = 0;
    private int mFileSize = 0;
    private int mProgress = 0;
    private boolean isTransmitting = false;
    private boolean isSuccess = false;

    private SerialPortConnection(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls return the same object and ignore their context argument.
     */
    public static SerialPortConnection getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SerialPortConnection.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SerialPortConnection(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The setters return the singleton for chaining; call them before start(), which reads the
     * path, the file-name prefix and the listener.
     */
    public SerialPortConnection setFilePath(String path) {
        mDesSavedFilePath = path;
        return INSTANCE;
    }

    public SerialPortConnection setPreFileName(String fileName) {
        mFileName = fileName;
        return INSTANCE;
    }

    public SerialPortConnection setImportListener(IFileImportListener fileImportListener) {
        this.mFileImportListener = fileImportListener;
        return INSTANCE;
    }

    /**
     * 开始导入文件
     */
    public void start() {
        isSuccess = false;
        isTransmitting = false;
        // The handler is passed to init so that connection events arrive as the numbered messages
        // handled in mHandler.
        if (COMConnection.getInstance().init(mContext, mHandler).connect()) {
            isTransmitting = true;
            COMConnection.getInstance().startCOMListener();
            // 先请求INF文件
            customSendMessage(4006, 4007, Commands.mSP_StartINFDatasTrans);
            // The watcher is added after the first request has been posted to the handler.
            COMConnection.getInstance().addWatcher(this);
        } else {
            mFileImportListener.result(isSuccess, mContext.getString(R.string.sp_error_open_port));
        }
    }

    /**
     * 传输
     */
    private void customSendMessage(int what, int arg, Object object) {
        // Requests go through the handler, so writes happen in handleMessage in message order
        // instead of inside the caller.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }

    private void endSuccessful() {
        isSuccess = true;
        endTransfer();
        mFileImportListener.result(isSuccess, "");
    }

    private void endFail(String errorMsg) {
        isSuccess = false;
        endTransfer();
        mFileImportListener.result(isSuccess, errorMsg);
    }

    private void endTransfer() {
        responseTimes = 0;
        closeConnection();
    }

    private void closeConnection() {
        if (COMConnection.getInstance() != null) {
            COMConnection.getInstance().removeWatcher(this);
            COMConnection.getInstance().disConnect();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4004://获取上位机传过来的文件大小
                    responseTimes = 0;
                    byte[] sizeBytes = (byte[]) msg.obj;
                    // The size is read from msg.obj, and arg1 picks the file-name suffix, so one
                    // saved file is created for each transfer type.
                    mFileSize = MathUtil.bytes2Int(sizeBytes);
                    if (mFileSize > 0) {
                        mProgress = 0;
                        mDesSavedFileName = mFileName + FileUtil.getFileNameSuf(msg.arg1);
                        try {
                            FileUtil.createFile(mDesSavedFilePath, mDesSavedFileName);
                            command = Commands.mSP_ReadData;
                            COMConnection.getInstance().write(command);
                        } catch (IOException e) {
                            e.printStackTrace();
                            endFail(e.getMessage());
                        }
                    } else {
                        // An empty transfer creates no file and goes straight to the completion
                        // step, where arg1 picks what comes next.
                        customSendMessage(4003, msg.arg1, null);
                    }
                    break;
                case 4003://某个文件传输完成
                    responseTimes = 0;
                    // 4007 chains to a 4008 request, and 4008 ends the import with success.
                    if (4007 == msg.arg1) {//INF文件完成，接着传心电
                        customSendMessage(4006, 4008, Commands.mSP_StartECGDatasTrans);
                    } else if (4008 == msg.arg1) {
                        endSuccessful();
                    } else if (4009 == msg.arg1) {
                        endSuccessful();
                    }
                    break;
                case 4006://继续请求部分文件的传输，INF文件从开始传
                    if (isTransmitting) {
                        command = (byte[]) msg.obj;
                        // The response type passed in arg1 is handed to COMConnection before the
                        // write, and it later comes back as arg1 of 4004 and 4003.
                        COMConnection.getInstance().setMResponseType(msg.arg1);
                        COMConnection.getInstance().write(command);
                    } else {
                        endFail(mContext.getString(R.string.device_serial_port_connect_fail));
                    }
                    break;

                case 4002://应答失败，重发上一条指令
                    errorResponseHandler();
                    break;
                case 4001:
                    // Failure events are ignored once success has been reported, so one import
                    // gets at most one failure result after success.
                    if (!isSuccess) {
                        endFail(mContext.getString(R.string.sp_error_open_port));
                    }
                    break;

                case 4010:
                    if (!isSuccess) {
                        endFail(mContext.getString(R.string.sp_error_write));
                    }
                    break;

                case 9001:
                    if (!isSuccess) {
                        endFail(mContext.getString(R.string.sp_error_time_out));
                    }
                    break;

                case 4011:
                    if (!isSuccess) {
                        endFail((String) msg.obj);
                    }
                    break;

                case 4005://文件写完，结束传输
                    command = Commands.mSP_EndDatasTrans;
                    COMConnection.getInstance().write(command);
                    break;

                case 9002:
                    // Unlike 9003, this resets the retry counter before resending, so 9003 replies
                    // count toward the retry limit and 9002 replies start a new count.
                    responseTimes = 0;
                    command = Commands.mSP_ReReadData;
                    customSendMessage(4002, 0, null);
                    break;

                case 9003:
                    command = Commands.mSP_ReReadData;
                    customSendMessage(4002, -1, null);
                    break;

                default:
                    break;
            }
        }
    };

    private void errorResponseHandler() {
        // With the counter starting at 0, at most three resends happen; the fourth consecutive
        // 4002 ends the import with a failure.
        if (3 > responseTimes) {
            COMConnection.getInstance().write(command);
            responseTimes++;
        } else {
            endFail(mContext.getString(R.string.sp_error_device_acho));
        }
    }

    @Override
    public void update(byte[] value) {
        responseTimes = 0;
        int offset;
        try {
            FileUtil.writeFile(value, mDesSavedFilePath, mDesSavedFileName);
            // Example: a 1000-byte file read in 256-byte chunks gives progress values 256, 512,
            // 768 and 1024; at 1024 the next read stops and 4005 is posted.
            mProgress += value.length;
            offset = mProgress;
            mFileImportListener.progress(offset, mFileSize);
            if (mProgress < mFileSize) {
                command = Commands.mSP_ReadData;
                COMConnection.getInstance().write(command);
            } else {
                customSendMessage(4005, 0, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Write errors go through the handler as 4011, so they meet the same isSuccess check
            // as the other failures.
            customSendMessage(4011, 0, e.getMessage());
        }
    }
}

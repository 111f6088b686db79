/*
 * Shows a progress dialog that cannot be cancelled and that, once shown, opens a serial
 * connection, pulls three data sets from a device into files and moves the bar as chunks arrive.
 * show() connects on an io thread, registers this dialog as a watcher and posts the first request.
 * The Handler then drives the sequence: each size reply creates the target file and asks for data,
 * and update() appends each chunk and asks again until the size is reached. Then the end command
 * goes out, and MSG_START_TRANSFERS moves on to the next request in the order INF, ECG, step
 * counter before finishing. The views, the path and the file name are static and set by
 * createDialog, which must run before show() or the setters.
 */
package com.cynenix.micms.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.COMConnection;
import com.cynenix.micms.connection.devices.Commands;
import com.cynenix.micms.interfaces.ICOMWatcher;
import com.cynenix.micms.utils.FileUtil;
import com.cynenix.micms.utils.MathUtil;
import com.cynenix.micms.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * function:保存文件直接读取的进度条
 */
public class CustomProgressDialog extends Dialog implements ICOMWatcher {

    /**
     * Used as Message.what codes. The MSG_REQUEST_* values also travel in arg1 to tag which data
     * set a message concerns.
     */
    private static final int MSG_OPEN_ERROR = 4001;
    private static final int MSG_SERIAL_PORT_RESEND = 4002;
    private static final int MSG_START_TRANSFERS = 4003;
    private static final int MSG_RETURN_INF = 4004;
    private static final int MSG_END_TRANSFERS = 4005;
    private static final int MSG_SERIAL_PORT_WRITE = 4006;
    private static final int MSG_REQUEST_INF = 4007;
    private static final int MSG_REQUEST_ECG_DATA_SOURCE = 4008;
    private static final int MSG_REQUEST_STEP_COUNTER_INF = 4009;
    private static final int MSG_SEND_WRITE_ERROR = 4010;
    private static final int MSG_SERIAL_PORT_NO_RESPONSE = 9001;
    private static final int MSG_SERIAL_PORT_RE_READ = 9002;
    private static final int MSG_SERIAL_PORT_RE_READ_INF = 9003;

    /**
     * Replaced by every createDialog call, so the static views and the setters' return value
     * always refer to the most recently created dialog.
     */
    private static CustomProgressDialog mInstance = null;
    private Context mContext;
    private static TextView mTitle;
    private static TextView mPercent;
    private static TextView mProgressMax;
    private static ProgressBar mProgressBar;

    private COMConnection mSerialPortConnection = null;
    /**
     * The last command written to the port, kept so MSG_SERIAL_PORT_RESEND can write the same
     * bytes again.
     */
    byte[] command = null;
    /**
     * Counts consecutive resends. Every reply path (update, MSG_START_TRANSFERS, MSG_RETURN_INF)
     * resets it to zero.
     */
    int responseTimes = 0;
    /**
     * Expected byte count of the current data set, decoded from the size reply. mProgress holds
     * the bytes written so far.
     */
    private int mFileSize = 0;
    private int mProgress = 0;
    private static String mDesSavedFilePath;
    private static String mFileName;
    private String mDesSavedFileName;
    /**
     * Set only by show() after connect(). MSG_SERIAL_PORT_WRITE refuses to write while it is
     * false.
     */
    private boolean isTransmitting = false;
    private boolean isSuccess = false;

    /**
     * 创建dialog实例并绑定控件
     *
     * @param context  上下文
     * @param path     保存文件的路径
     * @param fileName 保存文件的文件名
     * @return dialog实例
     */
    public static CustomProgressDialog createDialog(Context context, String path, String fileName) {
        // Each call builds a fresh dialog and rebinds the shared static views and file target,
        // replacing any earlier instance.
        mInstance = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        mInstance.setContentView(R.layout.custom_progress_dialog);
        mInstance.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle = (TextView) mInstance.findViewById(R.id.progress_dialog_title);
        mProgressBar = (ProgressBar) mInstance.findViewById(R.id.progress_dialog_progress);
        mProgressMax = (TextView) mInstance.findViewById(R.id.progress_max);
        mPercent = (TextView) mInstance.findViewById(R.id.current_percent);
        mDesSavedFilePath = path;
        mFileName = fileName;
        return mInstance;
    }


    /**
     * 初始化dialog属性
     *
     * @param context 上下文
     * @param themeId 样式布局
     */
    public CustomProgressDialog(Context context, int themeId) {
        super(context, themeId);
        mContext = context;
    }

    @Override
    public void show() {
        // Cleared so importResult() reports false until the final step of this run is reached.
        isSuccess = false;
        mInstance.setCancelable(false);
        mInstance.setCanceledOnTouchOutside(false);
        super.show();
        // An empty save path is filtered out, so no connection is made, but the dialog stays
        // shown.
        Observable.just(mDesSavedFilePath)
                .subscribeOn(Schedulers.io()).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) {
                return !StringUtil.isEmpty(s);
            }
        }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mSerialPortConnection = COMConnection.getInstance().init(mContext, mHandler);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (mSerialPortConnection.connect()) {
                    isTransmitting = true;
                    mSerialPortConnection.startCOMListener();
                    // Starts the sequence with the INF request, tagging the message so later
                    // replies can be matched to this data set.
                    customSendMessage(MSG_SERIAL_PORT_WRITE, MSG_REQUEST_INF, Commands.mSP_StartINFDatasTrans);
                    mSerialPortConnection.addWatcher(CustomProgressDialog.this);
                } else {
                    isTransmitting = false;
                }
            }
        });
    }

    /**
     * 设置自定义View的标题
     *
     * @param title 标题内容
     * @return 自定义View实例
     */
    public CustomProgressDialog setCustomTitle(String title) {
        // Acts on the static view, so it updates whichever dialog createDialog built last.
        CustomProgressDialog.mTitle.setText(title);
        return mInstance;
    }

    /**
     * 设置自定义进度条样式
     *
     * @param max 最大进度值
     * @return 自定义View实例
     */
    public CustomProgressDialog setCustomMax(int max) {
        mProgressBar.setMax(max);
        // The text starts at "0/max", matching a bar reset by setCustomProgress(0).
        mProgressMax.setText("0/" + max);
        return mInstance;
    }

    /**
     * 设置自定义进度
     *
     * @param progress 当前进度值
     */
    public void setCustomProgress(int progress) {
        mProgressBar.setProgress(progress);
        int max = mProgressBar.getMax();
        mProgressMax.setText(progress + "/" + max);
        // Example: progress 1 of max 3 gives 0.3333, times 100 is 33.33, rounded half-up to one
        // place gives "33.3%". With max 0 the division would give NaN or Infinity, which
        // BigDecimal rejects.
        if (max > 0) {
            float temp = (float) progress / max;
            float percent = new BigDecimal(temp * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            mPercent.setText(percent + "%");
        } else
            mPercent.setText("0%");
    }

    /**
     * 获取导入结果
     *
     * @return true,成功；false,失败
     */
    public boolean importResult() {
        // True only after the step-counter stage completes. Any failure path sets it back to
        // false.
        return isSuccess;
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Messages posted from io or
     * computation threads are handled there in posting order.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TRANSFERS:
                    responseTimes = 0;
                    // arg1 names the stage just finished, so each branch requests the next data
                    // set. After the step-counter stage the transfer ends successfully.
                    if (msg.arg1 == MSG_REQUEST_INF) {
                        customSendMessage(MSG_SERIAL_PORT_WRITE, MSG_REQUEST_ECG_DATA_SOURCE, Commands.mSP_StartECGDatasTrans);
                    } else if (msg.arg1 == MSG_REQUEST_ECG_DATA_SOURCE) {
                        customSendMessage(MSG_SERIAL_PORT_WRITE, MSG_REQUEST_STEP_COUNTER_INF, Commands.mSP_StartStepCounterDatasTrans);
                    } else if (msg.arg1 == MSG_REQUEST_STEP_COUNTER_INF) {
                        endSuccessful();
                    }
                    break;

                case MSG_SEND_WRITE_ERROR:
                    // Skipped once the run has succeeded, so a late error cannot undo a finished
                    // import.
                    if (!isSuccess) {
                        Toast.makeText(mContext, mContext.getString(R.string.sp_error_write), Toast.LENGTH_SHORT).show();
                        endFail();
                    }
                    break;

                case MSG_RETURN_INF:
                    responseTimes = 0;
                    byte[] infMessage = (byte[]) msg.obj;
                    // A size of zero or less means the device holds no data of this type. That
                    // stage is then skipped by posting MSG_START_TRANSFERS with the same arg1.
                    mFileSize = MathUtil.bytes2Int(infMessage);
                    if (mFileSize > 0) {
                        mProgress = 0;
                        // The map step runs on the main thread because it touches views. It picks
                        // the file suffix from the stage tag in arg1. File creation and the first
                        // read request then move to a computation thread.
                        Observable.just(msg.arg1)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .map(new Function<Integer, String>() {
                                    @Override
                                    public String apply(Integer integer) throws Exception {
                                        setCustomMax(mFileSize);
                                        setCustomProgress(mProgress);
                                        mDesSavedFileName = mFileName + FileUtil.getFileNameSuf(integer);
                                        return mDesSavedFileName;
                                    }
                                })
                                .observeOn(Schedulers.computation())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        try {
                                            FileUtil.createFile(mDesSavedFilePath, mDesSavedFileName);
                                            command = Commands.mSP_ReadData;
                                            mSerialPortConnection.write(command);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // A failure to create the file goes back through the
                                            // Handler, which shows the write error and ends the
                                            // run.
                                            customSendMessage(MSG_SEND_WRITE_ERROR, 0, null);
                                        }
                                    }
                                });
                    } else
                        customSendMessage(MSG_START_TRANSFERS, msg.arg1, null);
                    break;

                case MSG_END_TRANSFERS:
                    // Only sends the end command. The next stage begins when a MSG_START_TRANSFERS
                    // arrives.
                    command = Commands.mSP_EndDatasTrans;
                    mSerialPortConnection.write(command);
                    break;

                case MSG_OPEN_ERROR:
                    if (!isSuccess) {
                        Toast.makeText(mContext, mContext.getString(R.string.sp_error_open_port), Toast.LENGTH_SHORT).show();
                        endFail();
                    }
                    break;

                case MSG_SERIAL_PORT_RESEND:
                    // 重发当前指令，最多3次，超过则失败结束
                    if (3 > responseTimes) {
                        mSerialPortConnection.write(command);
                        responseTimes++;
                    } else {
                        endFail();
                    }
                    break;

                case MSG_SERIAL_PORT_NO_RESPONSE:
                    // Ignored after success, so silence once the transfer has ended does not turn
                    // the result into a failure.
                    if (!isSuccess)
                        endFail();
                    break;

                case MSG_SERIAL_PORT_RE_READ:
                    // Swaps in the re-read command so the resend path writes it. The resend
                    // handler does not read arg1.
                    command = Commands.mSP_ReReadData;
                    customSendMessage(MSG_SERIAL_PORT_RESEND, 0, null);
                    break;

                case MSG_SERIAL_PORT_RE_READ_INF:
                    command = Commands.mSP_ReReadData;
                    customSendMessage(MSG_SERIAL_PORT_RESEND, -1, null);
                    break;

                case MSG_SERIAL_PORT_WRITE:
                    if (isTransmitting) {
                        // The command is remembered for resends, and the stage tag is handed to
                        // the connection before writing.
                        command = (byte[]) msg.obj;
                        mSerialPortConnection.setMResponseType(msg.arg1);
                        mSerialPortConnection.write(command);
                    } else {
                        // Reached when connect() failed. The dialog closes without any transfer.
                        Toast.makeText(mContext, mContext.getString(R.string.device_serial_port_connect_fail), Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 向Handler发送消息的统一方法
     *
     * @param what   标识方法
     * @param arg1   标识方法
     * @param object 参数可有可无
     */
    private void customSendMessage(int what, int arg1, Object object) {
        // Can be called from any thread. The message is queued and handled later on the Handler's
        // thread.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = object;
        mHandler.sendMessage(msg);

    }

    /**
     * 成功后结束传送
     */
    private void endSuccessful() {
        // Set before teardown so failure messages still queued are ignored by their isSuccess
        // checks.
        isSuccess = true;
        endTransfer();

    }

    /**
     * 失败后结束传送
     */
    private void endFail() {
        isSuccess = false;
        endTransfer();
    }

    /**
     * Resets the resend counter, closes the dialog, then detaches and disconnects the port.
     */
    private void endTransfer() {
        responseTimes = 0;
        dismiss();
        closeConnection();
    }

    /**
     * 关闭串口链接
     */
    private void closeConnection() {
        // Guarded because the connection may never have been created or may already have been
        // closed. The field is cleared so a second call does nothing.
        if (null != mSerialPortConnection) {
            mSerialPortConnection.removeWatcher(this);
            mSerialPortConnection.disConnect();
        }
        mSerialPortConnection = null;
    }


    @Override
    public void update(byte[] newData) {
        // Each chunk counts as a reply and resets the resend counter. It is appended to the file
        // on an io thread, the bar is refreshed on the main thread, and the next step is chosen on
        // io.
        responseTimes = 0;
        Observable.just(newData)
                .subscribeOn(Schedulers.io())
                .map(new Function<byte[], Integer>() {
                    @Override
                    public Integer apply(byte[] bytes) throws Exception {
                        FileUtil.writeFile(bytes, mDesSavedFilePath, mDesSavedFileName);
                        mProgress += bytes.length;
                        return mProgress;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        setCustomProgress(mProgress);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Example: with mFileSize 1000 and 256-byte chunks, totals 256, 512 and
                        // 768 each request more data. At 1024 the total reaches the size, so the
                        // end command is posted.
                        if (integer < mFileSize) {
                            command = Commands.mSP_ReadData;
                            mSerialPortConnection.write(command);
                        } else {
                            customSendMessage(MSG_END_TRANSFERS, 0, null);
                        }
                    }
                });
    }
}

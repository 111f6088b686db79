/*
 * Drives a serial link over an FTDI D2xx device as a process-wide singleton: connect opens and
 * configures the first listed device, write sends bytes and arms an 18 s reply timeout, and
 * startCOMListener polls the port every millisecond. Polled chunks are stitched into frames,
 * checked against their declared length and checksum, then posted to the Handler from init or
 * handed to the single watcher. Firmware upgrade sends the file in frames of up to 1024 payload
 * bytes, one per upgrading call, and reUpgradeLastFrame resends the last one. init must precede
 * connect and write, whose status codes go through that Handler.
 */
package com.cynenix.micms.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.cynenix.micms.connection.devices.Commands;
import com.cynenix.micms.connection.process.DataProgress;
import com.cynenix.micms.interfaces.ICOMConnection;
import com.cynenix.micms.interfaces.ICOMWatched;
import com.cynenix.micms.interfaces.ICOMWatcher;
import com.cynenix.micms.utils.MathUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * COM连接
 *
 */
public class COMConnection implements ICOMConnection, ICOMWatched {

    public static D2xxManager mD2xxManager = null;
    /**
     * volatile together with the double check in getInstance publishes a fully built object;
     * disConnect nulls it so the next getInstance builds a fresh one.
     */
    private static volatile COMConnection mInstance;

    //--------------------------------------升级--------------------------------------------
    private InputStream mFileInputStream = null;
    //上次当前帧大小
    private int oneFrameSize = 1024;
    /**
     * 消息分发用的响应类型
     */
    private int mResponseType = 0;

    /**
     * 已发送的字节数
     */
    private int mProgress = 0;

    /**
     * 上次固件所在的路径
     */
    private File mUpgradeFile;

    //--------------------------------------升级--------------------------------------------

    private Context mContext = null;
    private Handler mHandler = null;

    public FT_Device mFt_Device = null;
    public int DevCount = -1;
    private int readCount;

    private boolean isConnected = false;
    /**
     * Set by the first write and cleared by closePort; until then polled bytes are read and
     * dropped, not parsed.
     */
    private boolean isWrote = false;

    /**
     * timeOut is the 18 s reply timer armed by write, timeOutMini the 300 ms gap timer for partial
     * frames, and mCOMListenerTimer the 1 ms poll loop.
     */
    private Timer timeOut;
    private Timer timeOutMini;
    private Timer mCOMListenerTimer;

    /**
     * 数据头中声明的数据长度
     */
    private int calculateLen = -1;

    /**
     * 缓存的数据
     */
    private byte[] cacheDatas;

    /**
     * 是否找到数据头
     */
    private boolean findHead = false;

    //接受listener
    private List<ICOMWatcher> mWatcherList;

    public static COMConnection getInstance() {
        if (mInstance == null) {
            synchronized (COMConnection.class) {
                if (mInstance == null) {
                    mInstance = new COMConnection();
                }
            }
        }
        return mInstance;
    }

    @Override
    public COMConnection init(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        // Returns the static instance, not this, so on an object kept past disConnect it returns
        // null.
        return mInstance;
    }

    @Override
    public boolean connect() {
        isConnected = false;
        try {
            mD2xxManager = D2xxManager.getInstance(mContext);
        } catch (D2xxManager.D2xxException e) {
            e.printStackTrace();
        }

        // createDeviceList gives -1 rather than 0 when nothing is listed, so only a positive count
        // leads to opening a device.
        if ((DevCount = createDeviceList()) > 0) {
            isConnected = connectFunction();
        } else {
            isConnected = false;
        }
        return isConnected;
    }

    @Override
    public void write(byte[] data) {
        if (data.length > 0) {
            synchronized (COMConnection.class) {
                if (mFt_Device != null && mFt_Device.isOpen()) {
                    // Armed before each write; only a completed frame or disConnect cancels it,
                    // otherwise 9001 is posted after 18 s.
                    startTimer();
                    mFt_Device.write(data, data.length);
                    isWrote = true;
                } else {
                    // A missing or closed port is reported as 4010; an empty array is ignored with
                    // no message.
                    mHandler.sendEmptyMessage(4010);
                }
            }
        }
    }

    @Override
    public void startUpgrade(File fmFile) {
        // Drops any earlier stream and file and restarts progress at 0; if the file cannot be
        // opened, upgrading tries to open it again and then returns without sending.
        closeFile();
        mProgress = 0;
        try {
            mFileInputStream = new BufferedInputStream(new FileInputStream(fmFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        mUpgradeFile = fmFile;
        mResponseType = 5003;
        upgrading();
    }

    @Override
    public void reUpgradeLastFrame() {
        // Rolls progress back by the last frame's size, already shrunk for a short final read:
        // 1024 + 300 sent minus 300 leaves 1024.
        mProgress -= oneFrameSize;
        try {
            // Returns to the mark set before the last read, so the next upgrading call re-reads
            // the same bytes.
            mFileInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        upgrading();
    }

    @Override
    public void upgrading() {
        if (mFileInputStream == null) {
            try {
                mFileInputStream = new BufferedInputStream(new FileInputStream(mUpgradeFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (mFileInputStream == null) {
            return;
        }
        try {
            oneFrameSize = 1024;
            byte[] buffer = new byte[oneFrameSize];

            mFileInputStream.mark(oneFrameSize);
            int readCount = mFileInputStream.read(buffer);
            if (readCount > 0) {

                // A shorter read shrinks the frame: a 2348-byte file read in full chunks goes out
                // as 1024, 1024 and 300 bytes, and the next call reads -1.
                if (readCount < oneFrameSize) {
                    oneFrameSize = readCount;
                }
                // 帧 = 数据头 + 4字节长度 + 数据 + 1字节校验和
                byte[] oneFrame = new byte[Commands.mSP_FirmwareDatasHead.length + 4 + oneFrameSize + 1];
                oneFrame[0] = (byte) (Commands.mSP_FirmwareDatasHead[0] & 0xff);
                oneFrame[1] = (byte) (Commands.mSP_FirmwareDatasHead[1] & 0xff);

                // Layout by index: 0 and 1 hold head bytes, 2 to 5 the length, payload starts at
                // 6, and the checksum is last.
                byte[] lens = MathUtil.int2bytes(oneFrameSize);

                System.arraycopy(lens, 0, oneFrame, 2, lens.length);
                for (int i = 0; i < oneFrameSize; i++) {
                    oneFrame[i + 6] = buffer[i];
                    // Progress counts bytes, and a 5003 message with the running total is posted
                    // for every byte copied, not once per frame.
                    mProgress++;
                    Message msg = mHandler.obtainMessage();
                    msg.what = 5003;
                    msg.arg1 = mProgress;
                    mHandler.sendMessage(msg);
                }
                // Computed while the last byte is still 0, then stored into it.
                byte checkSum = DataProgress.getCheckSum(oneFrame);
                oneFrame[oneFrame.length - 1] = checkSum;
                write(oneFrame);
            } else if (-1 == readCount) {
                mFileInputStream.close();
                mResponseType = 5002;
                Message msg = mHandler.obtainMessage();
                msg.what = mResponseType;
                msg.obj = Commands.mSP_EndUpdateFirmware;
                mHandler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startCOMListener() {
        // Any earlier poll timer is cancelled first, so only one poll loop runs.
        if (mCOMListenerTimer != null) {
            mCOMListenerTimer.cancel();
            mCOMListenerTimer = null;
        }
        mCOMListenerTimer = new Timer();
        // Polls every 1 ms on the timer thread, reading only while isConnected is true.
        mCOMListenerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isConnected) {
                    readResponse();
                }
            }
        }, 0, 1);
    }

    @Override
    public void disConnect() {
        closeMiniTimer();
        closeTimer();
        stopCOMListener();
        closePort();
        isConnected = false;
        mProgress = 0;
        mResponseType = -1;
        closeFile();
        mInstance = null;
    }

    @Override
    public void addWatcher(ICOMWatcher watcher) {
        // A new list is made on each call, so only the latest watcher is kept.
        mWatcherList = new ArrayList<ICOMWatcher>();
        mWatcherList.add(watcher);
    }

    @Override
    public void removeWatcher(ICOMWatcher watcher) {
        if (mWatcherList == null || mWatcherList.size() == 0) return;
        // Clears every watcher, whatever the argument.
        mWatcherList.clear();
    }

    @Override
    public void notifyWatchers(byte[] data) {
        if (mWatcherList == null || mWatcherList.size() == 0) return;
        // Only the first watcher receives data.
        mWatcherList.get(0).update(data);
    }

    public void setMResponseType(int mResponseType) {
        this.mResponseType = mResponseType;
    }

    /**
     * 创建获取设备列表
     *
     * @return 返回可用设备的数量
     */
    private int createDeviceList() {
        int tempDevCount = mD2xxManager.createDeviceInfoList(mContext);
        if (tempDevCount > 0) {
            return tempDevCount;
        } else {
            return -1;
        }
    }

    /**
     * 建立串口连接
     *
     * @return 是否建立成功
     */
    private boolean connectFunction() {
        if (mFt_Device == null || !mFt_Device.isOpen()) {
            // Opens the first listed device and keeps it. Later calls reuse the same object while
            // it stays open.
            mFt_Device = mD2xxManager.openByIndex(mContext, 0);
        }

        if (null == mFt_Device) {
            return false;
        }

        if (mFt_Device.isOpen()) {
            setConfig();
            return true;
        }
        return false;
    }

    private void setConfig() {
        mFt_Device.resetDevice();
        mFt_Device.setBitMode((byte) 0, (byte) 0);
        // baud rate
        mFt_Device.setBaudRate(2000000);
        // 8 data bits, 0 stop bits setting, no parity
        mFt_Device.setDataCharacteristics((byte) 8, (byte) 0, (byte) 0);
        mFt_Device.setFlowControl((short) 0, (byte) 0x11, (byte) 0x13);
        // latency in ms
        mFt_Device.setLatencyTimer((byte) 80);
    }

    /**
     * Reads whatever bytes are queued and feeds them into frame assembly, or tries to reconnect
     * when the port has closed while still flagged connected.
     */
    private void readResponse() {
        if (mFt_Device != null && mFt_Device.isOpen()) {
            // Exactly the queued byte count is read, so each poll handles one chunk of whatever
            // has arrived.
            readCount = mFt_Device.getQueueStatus();
            if (readCount > 0) {
                byte[] temp = new byte[readCount];
                if (mFt_Device != null && mFt_Device.isOpen()) {
                    // The 300 ms gap timer is stopped while reading and restarted after parsing
                    // while a frame is still partial. A
                    // partial frame is therefore dropped only when no more bytes arrive for 300
                    // ms.
                    closeMiniTimer();
                    mFt_Device.read(temp, readCount);
                    if (isWrote) {
                        dataProgress(temp);
                        if (findHead) {
                            startMiniTimer();
                        }
                    }
                }
            }
        } else {
            if (isConnected) {
                isConnected = connect();
                if (!isConnected) {
                    // If reconnecting fails, 4001 is posted and isConnected stays false, so later
                    // polls skip reading.
                    mHandler.sendEmptyMessage(4001);
                }
            }
        }
    }


    /**
     * 拼接并解析接收到的数据
     *
     * @param data
     */
    private void dataProgress(byte[] data) {
        int originLen;
        // A chunk opens a new frame only when its first byte matches the first byte of
        // mSP_SuccessResponse and no frame is open; other chunks extend the open frame or are
        // dropped when none is open.
        if (Commands.mSP_SuccessResponse[0] == data[0] && !findHead) {
            cacheDatas = data;
            findHead = true;
        } else {
            if (null == cacheDatas) {
                cacheDatas = null;
                findHead = false;
                return;
            }
            originLen = cacheDatas.length;
            //拼接
            cacheDatas = Arrays.copyOf(cacheDatas, originLen + data.length);
            System.arraycopy(data, 0, cacheDatas, originLen, data.length);
        }
        // Payload bytes so far: cache length minus the head-and-length bytes and the trailing
        // checksum byte.
        int actualLen = cacheDatas.length - Commands.mSP_DatasLengthHead.length - 1;
        if (actualLen > 0) {
            // The declared length is decoded once per frame from bytes 2 to 5 and kept until the
            // frame completes or is discarded.
            if (-1 == calculateLen) {
                byte[] calculateLens = new byte[4];
                calculateLens[0] = cacheDatas[2];
                calculateLens[1] = cacheDatas[3];
                calculateLens[2] = cacheDatas[4];
                calculateLens[3] = cacheDatas[5];
                calculateLen = MathUtil.bytes2Int(calculateLens);
            }
            Message msg = mHandler.obtainMessage();
            msg.arg1 = mResponseType;
            // Completes only when the received payload equals the declared length exactly; until
            // then the cache grows over later polls.
            if (calculateLen == actualLen && findHead) {
                //如果找到了数据头，并且接收数据完成了
                closeTimer();
                //去掉数据头和数据长度
                byte[] content = new byte[calculateLen];
                if (validateData(cacheDatas, content)) {
                    msg.what = -1;
                    msg.obj = content;
                    // Bytes 1 and 2 matching the success response mark a command reply, and byte
                    // 6, the first payload byte, chooses 4003 or 4002.
                    if (Commands.mSP_SuccessResponse[1] == cacheDatas[1]
                            && Commands.mSP_SuccessResponse[2] == cacheDatas[2]) {
                        if (Commands.mSP_SuccessResponse[6] == cacheDatas[6]) {
                            msg.what = 4003;
                        } else {
                            msg.what = 4002;
                        }
                        mHandler.sendMessage(msg);
                    } else if (Commands.mSP_DatasLengthHead[1] == cacheDatas[1]) {
                        msg.what = 4004;
                        mHandler.sendMessage(msg);
                    } else if (Commands.mSP_DatasHead[1] == cacheDatas[1]) {
                        // Data frames bypass the Handler and go to the watcher; a frame matching
                        // none of the three heads is checked but not reported.
                        notifyWatchers(content);
                    }
                } else {
                    //数据校验失败
                    msg.what = 9003;
                    msg.obj = cacheDatas;
                    mHandler.sendMessage(msg);
                }
                //重置缓存状态
                cacheDatas = null;
                findHead = false;
                calculateLen = -1;
            }
        }
    }

    /**
     * 验证数据
     *
     * @param src 完整的帧
     * @param dest 去掉数据头和长度后的内容
     * @return 校验是否通过
     */
    private boolean validateData(byte[] src, byte[] dest) {
        // Fills dest with the payload from index 6 on, then checks the checksum over the whole
        // frame.
        for (int i = 0; i < dest.length; i++) {
            dest[i] = src[i + 6];
        }
        return DataProgress.isChecked(src);
    }

    private void startTimer() {
        if (timeOut == null) {
            timeOut = new Timer();
        }
        timeOut.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(9001);
            }
        }, 18000L);
    }

    private void startMiniTimer() {
        if (timeOutMini == null) {
            timeOutMini = new Timer();
        }
        // Fires 9002 and discards the partial frame, so the next chunk must start with the head
        // byte again.
        timeOutMini.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(9002);
                cacheDatas = null;
                findHead = false;
                calculateLen = -1;
            }
        }, 300L);
    }

    private void closeTimer() {
        if (timeOut != null) {
            timeOut.cancel();
            timeOut = null;
        }
    }

    private void closeMiniTimer() {
        if (timeOutMini != null) {
            timeOutMini.cancel();
            timeOutMini = null;
        }
    }

    private void stopCOMListener() {
        if (mCOMListenerTimer != null) {
            mCOMListenerTimer.cancel();
            mCOMListenerTimer = null;
        }
    }

    private void closeFile() {
        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileInputStream = null;
        }
        mUpgradeFile = null;
    }

    private void closePort() {
        if (mFt_Device != null && mFt_Device.isOpen()) {
            mFt_Device.close();
        }
        // Parse and write state is reset even when the port was already closed, so a later
        // connection starts with no partial frame.
        isWrote = false;
        readCount = 0;
        DevCount = -1;
        calculateLen = -1;
        cacheDatas = null;
        findHead = false;
    }

}

/*
 * Runs a one-minute ECG session with a device over a classic Bluetooth RFCOMM socket rather than
 * GATT. connectDevice resets the session state and starts a ConnectThread, which connects, sends a
 * text command and then reads byte frames: sample frames fill lastList and heart-rate frames fill
 * hearts. Each time 100 samples have collected, the reader posts message 0, and the main-thread
 * handler moves them into ecgList and redraws ecgMainView. Once measureTime has passed, the reader
 * posts message 1000, and the handler closes the socket, saves the view as an image and hands a
 * JSON summary to mIDeviceCallback. The GATT hooks inherited from DeviceInfo do nothing here.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.BleManager;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.utils.BitmapUtil;
import cn.jalvovio.core.lib.bluetooth.view.ECGMainView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ECG 心电仪
 */
public class MicroPortInfo extends DeviceInfo {

    /**
     * Well-known Serial Port Profile UUID, which createRfcommSocketToServiceRecord uses to reach
     * the device's serial service.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private String deviceName = "DV";
    private MMBleGattCallback mmBleGattCallback;
    private ConnectThread mConnectThread;
    private BluetoothSocket connectSocket;
    /**
     * Wall-clock milliseconds: beganTime is set when the socket connects and endTime after every
     * read; connectDevice zeroes both, and both go into the summary JSON.
     */
    private long beganTime = 0;
    private long endTime = 0;
    /**
     * Session length in milliseconds: 60000, one minute.
     */
    private long measureTime = 1000 * 60;
    /**
     * Samples per redraw; each sample frame holds 32, so the fourth frame brings lastList to 128
     * and triggers a redraw of the first 100.
     */
    private int ecgSize = 100;

    private InputStream mmInStream;
    private OutputStream mmOutStream;

    /**
     * Bound to the main looper so the reader thread can pass view updates and the final callback
     * to the UI thread by message code alone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Same lock the reader thread holds while appending, so the list cannot change
                    // mid-copy.
                    synchronized (lastList) {
                        if (lastList.size() < ecgSize) {
                            // This break leaves the switch and releases the lock, so a message
                            // that finds fewer than ecgSize samples draws nothing.
                            break;
                        }
                        MicroPortInfo.this.ecgList.clear();
                        // Only the first ecgSize samples are shown and the clear below drops the
                        // rest, so with 128 collected, 28 never reach the view.
                        MicroPortInfo.this.ecgList.addAll(lastList.subList(0, ecgSize));
                        MicroPortInfo.this.lastList.clear();
                    }
                    MicroPortInfo.this.ecgMainView.setData(MicroPortInfo.this.ecgList, 1, ecgSize);
                    break;
                case 1000:
                    // Closes the socket first, which also fires onConnectFailure if it was still
                    // connected.
                    delectConnectLinstance();
                    String filePath = BitmapUtil.viewSaveToImage(mContext, ecgMainView);
                    int avg_heart = 0;
                    // Each reading is averaged with the running value, so later readings weigh
                    // more: 60, 80, 100 give 60, 70, 85. An empty list leaves 0.
                    for (Integer heart :
                            hearts) {
                        if (avg_heart == 0) {
                            avg_heart = heart;
                        } else {
                            avg_heart = (heart + avg_heart) / 2;
                        }
                    }
                    // If the view could not be saved as an image, no summary is sent at all.
                    if (!TextUtils.isEmpty(filePath)) {
                        JSONObject ecgObject = new JSONObject();
                        try {
                            ecgObject.put("deviceType", 13);
                            ecgObject.put("age", getAge(personBean.getBirthday()));
                            // sex 1 becomes 0 and every other value becomes 1.
                            ecgObject.put("gender", personBean.getSex() == 1 ? 0 : 1);
                            ecgObject.put("height", personBean.getHeight());
                            ecgObject.put("weight", personBean.getWeight());
                            ecgObject.put("begin_time", beganTime);
                            ecgObject.put("end_time", endTime);
                            ecgObject.put("avg_hr", avg_heart);
                            ecgObject.put("ecg_img", filePath);
                            if (mIDeviceCallback != null) {
                                mIDeviceCallback.onParseCallback(0, ecgObject.toString(), true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Raw samples appended by the reader thread and drained by the handler; both sides lock on
     * this list.
     */
    private volatile List<Float> lastList;
    /**
     * The ecgSize samples currently drawn.
     */
    private volatile List<Float> ecgList;
    /**
     * Heart-rate readings in arrival order, cleared by connectDevice and averaged when the session
     * ends.
     */
    private List<Integer> hearts;
    private ECGMainView ecgMainView;

    public MicroPortInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        lastList = new ArrayList<>();
        ecgList = new ArrayList<>();
        ecgMainView = new ECGMainView(context);
        hearts = new ArrayList<>();
    }

    public MicroPortInfo(Context context) {
        this(context, null);
    }

    @Override
    public void connectDevice(MMBleGattCallback mmBleGattCallback, final IScanCallback iScanCallback, final Activity context, final View btnStart) {
        // Each new session starts from zero times and empty lists, so a reconnect does not mix in
        // the previous run's data.
        this.mmBleGattCallback = mmBleGattCallback;
        beganTime = 0;
        endTime = 0;
        lastList.clear();
        ecgList.clear();
        hearts.clear();
        ecgMainView.removeAllViews();
        // With no device chosen yet, the inherited connect path runs instead of the socket thread.
        if (mBluetoothDevice == null)
            super.connectDevice(mmBleGattCallback, iScanCallback, context, btnStart);
        else {
            if (mConnectThread != null) {
                // Closing the old thread's socket ends its read loop and reports a failure before
                // the new thread starts.
                mConnectThread.cancel();
                mConnectThread = null;
            }
            mConnectThread = new ConnectThread(mBluetoothDevice);
            mConnectThread.start();
        }
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // Only stores the callback; a successful socket connect later replaces it with
        // BleManager's instance.
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void delectConnectLinstance() {
        // Only a connected socket is closed, so a second call, or one made before connecting, does
        // nothing and reports nothing.
        if (connectSocket != null && connectSocket.isConnected()) {
            try {
                connectSocket.close();
                if (mmBleGattCallback != null)
                    mmBleGattCallback.onConnectFailure(new ConnectException(null, 0));
            } catch (IOException e) {

            }
        }
    }

    /**
     * Frames come over the socket and are decoded in ConnectThread, so this path has nothing to
     * decode and returns null.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }

    /**
     * Like the other GATT hooks below, this does nothing, since the device is driven only through
     * the RFCOMM socket.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] UUID_CHAR_VALUE) {

    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {

    }

    /**
     * Whole years between a yyyy-MM-dd birthday and today, less one if this year's birthday has
     * not yet come: for someone born on month 6 day 10, on month 6 day 9 the year difference is
     * reduced by one.
     */
    private int getAge(String birthDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDate = null;
        try {
            birthDate = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The current values are read before cal is moved; if the birthday failed to parse, cal
        // stays on today and the age comes out as 0.
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        if (birthDate != null) {
            cal.setTime(birthDate);
        }
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * One thread per connection attempt: it opens the socket, sends the start command, reads
     * frames for measureTime and then posts message 1000; an I/O error ends it early.
     */
    private class ConnectThread extends Thread {
        private String mSocketType;
        private final BluetoothSocket mSocket;
        private InputStream mInStream;
        private OutputStream mOutStream;

        /**
         * Only creates the socket; the blocking connect() happens in run(), off the caller's
         * thread.
         */
        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                Log.e(TAG, "Socket Type: " + mSocketType + "create() failed", e);
            }
            // The outer socket and stream fields always name the newest thread's; each thread
            // itself uses only its own socket and streams.
            connectSocket = tmp;
            mSocket = tmp;
            try {
                if (tmp != null) {
                    mInStream = tmp.getInputStream();
                    mOutStream = tmp.getOutputStream();
                }
                mmInStream = mInStream;
                mmOutStream = mOutStream;
            } catch (IOException e) {
                Log.i(TAG, "temp sockets not created", e);
            }
        }

        @Override
        public void run() {
            setName("ConnectThread" + mSocketType);
            // Discovery is stopped before the blocking connect().
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            // Socket creation failed in the constructor, so the attempt is reported as a failure
            // without connecting.
            if (mSocket == null) {
                if (mmBleGattCallback != null)
                    mmBleGattCallback.onConnectFailure(new ConnectException(null, 0));
                return;
            }
            try {
                mSocket.connect();
                if (mmBleGattCallback != null) {
                    mmBleGattCallback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
                    mmBleGattCallback.onServicesDiscovered(null, 3);
                    // From here on, the session summary goes to BleManager's singleton rather than
                    // to whatever onServicesDiscovered stored.
                    mIDeviceCallback = BleManager.getInstance();
                }
                // The session timer starts once the socket is connected, before the command is
                // sent.
                beganTime = System.currentTimeMillis();
                // Sent once, as UTF-8 text ending in CR LF, before any data is read.
                synchronized (mOutStream) {
                    String cmdViewAllOn = "S VIEW ALL ON\r\n";
                    byte[] cmd = cmdViewAllOn.getBytes(Charset.forName("UTF-8"));
                    mOutStream.write(cmd);
                }
            } catch (IOException e) {
                // A failed connect or write closes the socket and reports a failure, and run
                // returns without reading.
                try {
                    mSocket.close();
                    if (mmBleGattCallback != null)
                        mmBleGattCallback.onConnectFailure(new ConnectException(null, 0));
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() socket during connection failure", e2);
                }
                e.printStackTrace();
                return;
            }
            // Bytes read wait here until they make whole frames; count is how many are waiting.
            byte[] received = new byte[1074];
            int count = 0;
            while (true) {
                try {
                    // read blocks until bytes arrive and fills only the free tail; an
                    // end-of-stream -1 counts as 0 bytes, so the loop keeps going until the time
                    // limit.
                    count += Math.max(mInStream.read(received, count, received.length - count), 0);
                    // Byte 2 selects the frame type: 0 carries 32 ECG samples in bytes 3 to 34, 5
                    // carries heart rate in bytes 3 and 4. Each frame is parsed once all of it has
                    // arrived, then taken off the front; a byte that starts neither is dropped.
                    int length;
                    while (count >= 3 && count >= (length = received[0] != 'S' ? 1
                            : received[2] == 0 ? 35 : received[2] == 5 ? 5 : 1)) {
                        // Copies the first 35 bytes before the shift below overwrites them; a
                        // 5-byte frame uses only bytes 3 and 4 of this copy.
                        byte[] buffer = Arrays.copyOf(received, 35);
                        count -= length;
                        // Moves the unparsed bytes to the front; since the loop stops with at most
                        // 34 bytes waiting, the 1074-byte buffer always has room for the next
                        // read.
                        System.arraycopy(received, length, received, 0, count);
                        if (buffer[0] == 'S' && buffer[2] == 0) {
                            synchronized (lastList) {
                                for (int i = 3; i < 35; i++) {
                                    // Each signed byte, -128 to 127, is scaled by 1.05 * 1000 /
                                    // 286650: a byte of 100 gives about 0.366.
                                    float ecg = (float) (buffer[i] * 1.05 * 1000 / 286650);
                                    lastList.add(ecg);
                                }
                                // Posts a redraw whenever 100 or more samples are waiting, so
                                // several messages may queue before the handler drains the list.
                                if (lastList.size() >= ecgSize) {
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        } else if (buffer[0] == 'S' && buffer[2] == 5) {
                            byte h1 = buffer[3];
                            byte h2 = buffer[4];
                            // Two unsigned bytes, low byte first: h1 0x48 and h2 0x00 give 72.
                            int heart = Math.abs(((h2 & 0xFF) << 8) | (h1 & 0xFF));
                            hearts.add(heart);
                        }
                    }
                    // The session ends on the first read that returns more than measureTime after
                    // beganTime.
                    endTime = System.currentTimeMillis();
                    long timeCost = endTime - beganTime;
                    if (timeCost > measureTime) {
                        mHandler.sendEmptyMessage(1000);
                        break;
                    }
                    Thread.sleep(6);
                } catch (IOException e) {
                    // A closed socket, for example from cancel or delectConnectLinstance, lands
                    // here and ends the loop.
                    Log.i(TAG, "disconnected", e);
                    // cancel closes this thread's socket and reports a failure only while it is
                    // still connected.
                    if (mSocket.isConnected()) {
                        cancel();
                    }
                    break;
                } catch (InterruptedException e) {
                    // An interrupt or any other exception is printed and reading continues; only
                    // an I/O error or the time limit stops the loop.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Cleared under the outer instance lock once the loop exits, unless a newer thread
            // has replaced it.
            synchronized (MicroPortInfo.this) {
                if (mConnectThread == this) {
                    mConnectThread = null;
                }
            }
        }

        /**
         * Closing the socket makes a read blocked in run() throw IOException, which ends that
         * loop; a failure is reported each time the close succeeds.
         */
        public void cancel() {
            if (mSocket == null) {
                return;
            }
            try {
                mSocket.close();
                if (mmBleGattCallback != null)
                    mmBleGattCallback.onConnectFailure(new ConnectException(null, 0));
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }
}

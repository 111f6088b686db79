/*
 * Runs a single ECG recording session with a wearable patch through a native ECG SDK and reports
 * the result as JSON. When services are discovered it opens the SDK, enables notifications and
 * starts two polling threads: one asks the SDK for outgoing commands every 50 ms and writes them
 * to the patch, and one runs the SDK algorithm every 500 ms and drains wave samples into lastList.
 * parse feeds incoming notification bytes into the SDK. setData pages the buffered samples into
 * the views until dataCount reaches time. saveData then stops both threads, and two seconds later
 * the drawing is saved as an image and sent to the callback with the average heart rate.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.utils.BitmapUtil;
import cn.jalvovio.core.lib.bluetooth.view.ECGMainView;
import cn.jalvovio.core.lib.bluetooth.view.ECGView;

import com.mindray.ecgpatch.Calculation;
import com.mindray.ecgpatch.DeviceOperation;
import com.mindray.ecgpatch.Results;
import com.mindray.ecgpatch.acc.AccDataAnalyze;
import com.mindray.ecgpatch.acc.pedo_msg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mindray心电贴
 */
public class MyWearEcgInfo extends DeviceInfo {
    private String deviceName = "MrECGKV";
    /**
     * Zero means no heart-rate reading yet; the value is sent as avg_hr.
     */
    private int avg_heart = 0;
    private long beganTime = 0;
    /**
     * Not measured: saveData derives it from beganTime and time.
     */
    private long endTime = 0;
    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_NOTIFICATION_ID = "0000fff3-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_WRITE_ID = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * The SDK objects made here live as long as this instance and are reused by every session;
     * ecgMainView is drawn into off screen and later saved as the ECG image.
     */
    public MyWearEcgInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.mContext=mContext;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        lastList = new ArrayList<>();
        ecgMainView = new ECGMainView(mContext);

        deviceInterface = new DeviceOperation();
        calcInterface = new Calculation();
        resultInterface = new Results();
        accInterface = new AccDataAnalyze();
        accResult = new pedo_msg();
    }

    public MyWearEcgInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // Only the first discovery stores the callback, opens the SDK and enables notifications;
        // later discoveries skip this and only restart the session below.
        if (this.mIDeviceCallback == null) {
            this.mIDeviceCallback=mIDeviceCallback;
            deviceInterface.OpenMRWearEcgPatch();//Open ECG SDK
            accInterface.InitializeProgram();
            accInterface.ResetPedoResults();
            accInterface.ResetSleepResults();
            super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_NOTIFICATION_ID);
        }
        // Per-session reset, so a new recording starts with an empty buffer, a zero page count and
        // a blank drawing.
        isStop = 0;
        dataCount = 0;
        avg_heart = 0;
        lastList.clear();
        ecgMainView.removeAllViews();
        // Each loop runs only while its thread is the one held in the field, so assigning a new
        // thread here also ends any loop left from an earlier session.
        sdkThread = new Thread(new MindraySdkThread());
        sdkThreadRunning = true;
        sdkThread.start();
        commandThread= new Thread(new MindrayCommandThread());
        commandThreadRunning = true;
        commandThread.start();

        beganTime = System.currentTimeMillis();
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();

        // Each loop sees the cleared flag or field at its next wake, up to 500 ms later for the
        // SDK loop and 50 ms for the command loop.
        sdkThreadRunning = false;
        sdkThread=null;
        commandThreadRunning = false;
        commandThread=null;
    }

    @Override
    public void initRuikangDevice(Activity mActivity,View view) {
        super.initRuikangDevice(mActivity,view);
        if (view != null){
            // Any non-null view must be an ECGView or the cast throws ClassCastException.
            ecgView = (ECGView) view;
        }

    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Every write goes to the patch's write characteristic whatever the caller passes,
        // including the commands sent from commandHandle.
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_WRITE_ID, UUID_CHAR_VALUE);
    }

    /**
     * Left as no-ops; notification setup happens once in onServicesDiscovered through the
     * superclass method that takes explicit UUIDs.
     */
    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        // Only type 4 data is used, and only while collecting; the spaced hex text is packed into
        // bytes, for example "0A 1B" becomes {0x0A, 0x1B}, and the length argument is fixed at 20.
        if(UUID_TYPE==4&&isStop==0){
            String cmd=data.replaceAll(" ","");
            byte[] cmds=fromHexString(cmd);
            deviceInterface.SendDataIntoSDK(cmds,20);
        }
        // Always null; results reach the app later through the callback from mHandler.
        return null;
    }

    /**
     * Bound to the main looper, so the view is saved to an image on the UI thread; what 0 is
     * posted by saveData.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                String filePath = BitmapUtil.viewSaveToImage(mContext, ecgMainView);
                // If saving the image gives an empty path, nothing is reported.
                if(!TextUtils.isEmpty(filePath)){
                    JSONObject ecgObject = new JSONObject();
                    try {
                        ecgObject.put("deviceType", 13);
                        ecgObject.put("age", getAge(personBean.getBirthday()));
                        // Sex 1 maps to 0 and any other value to 1.
                        ecgObject.put("gender", personBean.getSex() == 1 ? 0 : 1);
                        ecgObject.put("height", personBean.getHeight());
                        ecgObject.put("weight", personBean.getWeight());

                        ecgObject.put("begin_time", beganTime);
                        ecgObject.put("end_time", endTime);
                        ecgObject.put("avg_hr", avg_heart);
                        ecgObject.put("ecg_img", filePath);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, ecgObject.toString(), true);
                    }
                }
            }
        }
    };

    /**
     * Created without a looper, so it runs on the looper of the thread that built this object;
     * each tick from MindraySdkThread triggers one algorithm pass.
     */
    Handler sdkHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            calcInterface.RunMRWearEcgPatchData();
            {
                calcInterface.RunMRWearEcgPatchAlg();
            }
            // o1 and o2 are handed to the SDK as holders for each sample; the loop drains samples
            // until the call stops returning 1, and only o1 is buffered.
            Short o1 = new Short((short) 0);
            Short o2 = new Short((short) 0);

            while (resultInterface.GetMRWearEcgWave(o1,o2) == 1)
            {
                if (isStop == 0) {
                    lastList.add(Float.parseFloat(o1.toString()));
                    // Once 100 samples are buffered, setData draws them in pages.
                    if (lastList.size() >= 100) {
                        setData();
                    }
                }
            }

            int resultupdateflag = resultInterface.GetResultUpdateFlag();
            if(resultupdateflag!=0){
            // -100 means there is no heart-rate value. Other values are blended with the previous
            // one by halving, so 70 then 80 gives 75, then 90 gives 82 after integer division;
            // recent readings weigh more than a true mean would.
            int tmp =resultInterface.GetMRWearEcgHR();
                if(tmp != -100){
                    if(avg_heart == 0){
                        avg_heart = tmp;
                    }else{
                        avg_heart = (avg_heart +tmp)/2;
                    }
                }
            }
        }
    };
    private boolean sdkThreadRunning = false;
    public class MindraySdkThread implements Runnable {
        @Override
        public void run() {
            // The identity check stops this loop once the field is nulled or replaced, even if the
            // flag is true again.
            while (sdkThreadRunning && Thread.currentThread() == sdkThread) {
                try {
                    Thread.sleep(500);
                    Message message = new Message();
                    message.what = 1;
                    sdkHandle.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Handler commandHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] cmd = new byte[20];
            for(int i=0;i<20;i++)
                cmd[i]=0;
            // The SDK fills the zeroed 20-byte buffer with the next command and returns its
            // length; only a positive length is sent to the patch.
            byte len =(byte)deviceInterface.GetCommandDataFromSDK(cmd,20);
            if(len>0){
               writeDataToCharacteristic(mIDeviceCallback,cmd);
            }
            super.handleMessage(msg);
        }

    };
    private boolean commandThreadRunning = false;

    public class MindrayCommandThread implements Runnable {
        @Override
        public void run() {
            while (commandThreadRunning && Thread.currentThread() == commandThread) {
                try {
                    Thread.sleep(50);
                    Message message = new Message();
                    message.what = 1;
                    commandHandle.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    DeviceOperation deviceInterface;
    Calculation calcInterface;
    Results resultInterface;
    AccDataAnalyze accInterface;
    pedo_msg accResult;
    private Thread sdkThread;
    private Thread commandThread;
    static {
        System.loadLibrary("EcgPatchSDK");
        System.loadLibrary("EcgPatchAccSDK");//lib加载外部包
    }
    /**
     * Two hex digits per byte, for example "0A1B" gives {10, 27}; with an odd length the last
     * digit is dropped, and null or blank input gives an empty array.
     */
    public byte[] fromHexString(String hexString) {
        if(hexString == null || "".equals(hexString.trim())){
            return new byte[0];
        }
        byte[] bytes = new byte[hexString.length()/2];
        for(int i = 0; i<bytes.length;i++){
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2*i,2*i+2),16);
        }
        return bytes;
    }
    /**
     * 根据出生日期，算出年龄
     *
     * @param birthDay
     * @return
     */
    private int getAge(String birthDay) {
        // If the birthday is not in yyyy-MM-dd form, birthDate stays null, cal keeps the current
        // date and the age comes out as 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDate = null;
        try {
            birthDate = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        if(birthDate!=null)
            cal.setTime(birthDate);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // The year difference drops by one when the birthday has not yet come this year: born in
        // month 5 with the current month 3 and a year difference of 30 gives 29.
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
     * Counts the 99-sample pages drawn in this session and is compared with time.
     */
    private  int dataCount = 0;
    private volatile List<Float> lastList;
    /**
     * 0 while collecting, 1 once the page limit is reached and 2 after saveData; parse and
     * sdkHandle only take data while it is 0.
     */
    private int isStop = 0;

    /**
     * 设置数据
     */
    private void setData() {
        // Each pass draws the first 99 samples and keeps the rest, so 250 buffered samples give
        // two pages and leave 52 for later.
        while (lastList.size() >= 100) {
            // Before drawing a page past the limit, collection stops and the session is saved; the
            // leftover samples are not drawn.
            if(dataCount >=time){
                isStop = 1;
                saveData();
                break;
            }
            dataCount++;
            ecgMainView.setData(lastList.subList(0, 99), 2048, 100.0F);
            if(ecgView!=null){
                ecgView.setData(lastList.subList(0,99));
                ecgView.setEcgDataMax(2048);
                ecgView.setEcgDataSize(100.0F);
            }
            // A new list from index 99 on, so later pages are not backed by the old list.
            lastList = new ArrayList<>(lastList.subList(99, lastList.size()));
        }
    }
    private ECGMainView ecgMainView;
    private ECGView ecgView;

    private void saveData() {
        sdkThreadRunning = false;
        sdkThread=null;
        commandThreadRunning = false;
        commandThread=null;
        isStop = 2;
        // The end time is computed, not read from the clock, as beganTime plus time times 1000 ms.
        endTime = beganTime + time*1000;
        // The two-second delay comes before the drawing is saved to an image on the main thread.
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

}

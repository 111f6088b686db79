/*
 * Drives Bluetooth LE device discovery for a band, forwarding each advertisement it receives to
 * the owning BleService through bleDeviceFound. On Lollipop and later, scan starts both the
 * BluetoothLeScanner and the legacy adapter scan, and stopScan stops both. Scan timing is shared
 * state: scan resets the counters and start time, and both callbacks compare each result's arrival
 * time against that start. A main-thread handler stops each scan after a fixed period. As written,
 * getWriteCharacter returns null, so sendCmd writes only where that method is overridden.
 */
package com.melsavia.blemidautumn.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.melsavia.blemidautumn.Constants;
import com.melsavia.blemidautumn.bean.WristBand;
import com.melsavia.blemidautumn.bluetooth.BleFactory;
import com.melsavia.blemidautumn.bluetooth.IBle;
import com.melsavia.blemidautumn.library.KLog;
import com.melsavia.blemidautumn.utils.BluetoothUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AbsBle implements IBle {
    /**
     * Fetched again from the adapter on every scan and stopScan, not cached from the constructor.
     */
    BluetoothLeScanner mBluetoothLeScanner;
    public WristBand mWristBand;
    private BleService mService;
    protected BluetoothAdapter mBtAdapter;
    protected boolean mIsConnected;
    protected boolean mIsScanning;
    protected boolean mIsConnecting;

    /**
     * In milliseconds. scan posts mStopScanRunnable with this delay, so a scan started at t=0
     * stops itself at t=10000.
     */
    protected static final long SCAN_PERIOD = 10000;
    /**
     * Set at the start of each scan. Callbacks measure each result's arrival against it.
     */
    protected long mLastScanTime;
    /**
     * Multiplied by 3 in the callbacks, giving a 15000 ms window after scan start during which
     * results are forwarded.
     */
    protected static final long CONNECT_DELAY_MILLIS =  5000;
    /**
     * Bound to the main looper, so the timed stopScan runs on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    protected List<BluetoothGattCharacteristic> characteristics;
    /**
     * Keyed by device address. isConnected and sendCmd look up the entry for
     * mWristBand.getAddress().
     */
    protected Map<String, BluetoothGatt> mBluetoothGatts;
    /**
     * Assigned only when BluetoothUtils.hasLollipop() is true.
     */
    protected MyScanCallback callback;
    protected static final int GATT_CLOSE_DELAY_MILLIS = 1000;
    /**
     * Counts results from both callbacks since the last scan began, and is logged before scan
     * resets it and on each stopScan.
     */
    protected long scanCount = 0;
    /**
     * Caps how many times late results can call stopScan: values 0 through 10 each trigger a call,
     * giving at most 11 per scan, after which late results are ignored.
     */
    protected int mStopCount =0 ;

    /**
     * If the device lacks the BLE feature, the service is notified and the constructor returns
     * early, leaving mBtAdapter and callback unset.
     */
    public AbsBle(BleService service){
        this.mService = service;

        if (!mService.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mService.bleNotSupported();
            return;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) mService.getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = bluetoothManager.getAdapter();
        // The service is notified, but construction continues without returning.
        if (mBtAdapter == null) {
            mService.bleNoBtAdapter();
        }
        if (BluetoothUtils.hasLollipop()){
            callback = new MyScanCallback();
        }
        //得到mBtAdapter，可用在后面检查手机是否已经打开蓝牙等操作
    }

    public WristBand getWristBand() {
        return mWristBand;
    }

    public void setWristBand(WristBand mWristBand) {
        this.mWristBand = mWristBand;
    }

    @Override
    public boolean adapterEnabled() {
        return false;
    }

    @Override
    public void setNeedReconnect(boolean needReconnect) {

    }

    @Override
    public void startScan(boolean filter) {
        // Delegates to the private scan, which does all the setup.
        KLog.d("-----------测试.----扫描");
        scan(filter);
    }

    @Override
    public void stopScan() {
        KLog.file("lastScanCount = "+scanCount);

        // The flag is cleared before the Bluetooth check, so the object reports not scanning even
        // when Bluetooth is off.
        this.mIsScanning = false;
        if (!BluetoothUtils.isEnabledBluetooth(mService)){
            return;
        }
        if (BluetoothUtils.hasLollipop()){
            mBluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();
            mBluetoothLeScanner.stopScan(callback);
        }
        try {
            // The legacy stop runs only when the adapter exists and is fully on, and any exception
            // is logged rather than thrown.
            if ((mBtAdapter != null) && (mBtAdapter.isEnabled()) && mBtAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBtAdapter.stopLeScan(mLeScanCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Cancels the pending timed stop so that no runnable stays queued after an explicit stop.
        mHandler.removeCallbacks(mStopScanRunnable);
    }

    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public boolean isConnected() {
        // A connection needs a band, a stored Gatt for its address, a non-empty characteristic
        // list and mIsConnected. Any exception counts as not connected.
        try {
            if (mWristBand==null){
                return false;
            }
            BluetoothGatt gatt = mBluetoothGatts.get(mWristBand.getAddress());
            if(gatt==null){
                return  false;
            }
            if(characteristics==null || characteristics.size()==0){
                return false;
            }
            return mIsConnected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean connect(String address) {
        return false;
    }

    @Override
    public boolean connect() {
        return false;
    }

    @Override
    public void disconnect(String address, boolean needCloseGatt) {
    }

    @Override
    public boolean discoverServices(String address) {
        return false;
    }

    @Override
    public void unbindDevice() {

    }

    /**
     * Callback for the Lollipop-and-later scanner, fed by the startScan calls in scan.
     */
    private class MyScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            scanCount++;
            long nowTime = System.currentTimeMillis();
            // Example: with a scan started at t=0, a result at t=16000 exceeds 15000, so it calls
            // stopScan instead of being forwarded.
            if(nowTime - mLastScanTime > CONNECT_DELAY_MILLIS*3){
                if(mStopCount> 10){
                    return;
                }
                mStopCount++;
                stopScan();
                return;
            }
            // Forwards the device, its signal strength and the raw advertisement bytes, with 0 as
            // the final argument.
            mService.bleDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(),0);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);

        }
    }

    /**
     * Legacy callback used by startLeScan. It applies the same 15-second cutoff and stop cap as
     * MyScanCallback.
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            scanCount++;
            long nowTime = System.currentTimeMillis();
            if(nowTime - mLastScanTime > CONNECT_DELAY_MILLIS*3){
                if(mStopCount> 10){
                    return;
                }
                mStopCount++;
                stopScan();
                return;
            }
            mService.bleDeviceFound(device, rssi, scanRecord,0);
        }
    };

    /**
     * Posted by scan with SCAN_PERIOD delay to end the scan automatically.
     */
    Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * The counters and start time are reset before the Bluetooth check, so they reset even when no
     * scan starts.
     */
    private void scan(boolean filter) {
        KLog.i("scan") ;
        KLog.file(" lastScanCount = "+scanCount);
        scanCount = 0;
        mStopCount = 0 ;
        mLastScanTime = System.currentTimeMillis();
        if (!BluetoothUtils.isEnabledBluetooth(mService)){
            return;
        }
        // Restarting stops the current scan first, which also clears the queued runnable before a
        // new one is posted.
        if (mIsScanning) {
           stopScan();
        }
        mHandler.removeCallbacks(mStopScanRunnable);
        mHandler.postDelayed(mStopScanRunnable, SCAN_PERIOD);
        mIsScanning = true;
        KLog.d("mLeScanCallback == null :" + (mLeScanCallback == null));
        if (BluetoothUtils.hasLollipop()){
            mBluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();
            ScanSettings setting = new ScanSettings.Builder().build();
            // The filter set depends on BleFactory.readSdkType. Values other than 3 and 1 fall
            // back to an unfiltered scan.
            if (filter){
                if (BleFactory.readSdkType(mService) == 3) {
                    List<ScanFilter> bleScanFilters = new ArrayList<>();
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.ZGUUID.BAND_SERVICE_MAIN_ZG_Parce).build());
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.CustomUUID.BAND_SERVICE_MAIN_Parcel).build());
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.CustomUUID.BAND_SERVICE_MAIN_Parcel).build());
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.R1UUID.BAND_SERVICE_R1_Parcel).build());
                    mBluetoothLeScanner.startScan(bleScanFilters, setting, callback);
                }else if (BleFactory.readSdkType(mService) == 1) {
                    List<ScanFilter> bleScanFilters = new ArrayList<>();
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.CustomUUID.BAND_SERVICE_MAIN_Parcel).build());
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.ZGUUID.BAND_SERVICE_MAIN_ZG_Parce).build());
                    bleScanFilters.add(new ScanFilter.Builder().setServiceUuid(Constants.R1UUID.BAND_SERVICE_R1_Parcel).build());
                    mBluetoothLeScanner.startScan(bleScanFilters, setting, callback);
                }else{
                    mBluetoothLeScanner.startScan(callback);
                }
            }else {
                mBluetoothLeScanner.startScan(callback);
            }
        }
        // This legacy scan starts after the Lollipop branch, so on newer systems both scanners run
        // with the same filter choice and both feed scanCount.
        if(filter){
            if (BleFactory.readSdkType(mService) == 3) {
                // Matches advertisements carrying any of these service UUIDs.
                UUID[] uuid ={Constants.CustomUUID.BAND_SERVICE_MAIN,Constants.ZGUUID.BAND_SERVICE_MAIN_ZG,Constants.R1UUID.BAND_SERVICE_MAIN_R1};
                mBtAdapter.startLeScan(uuid,mLeScanCallback);
            }else if (BleFactory.readSdkType(mService) == 1) {
                UUID[] uuid ={Constants.ZGUUID.BAND_SERVICE_MAIN_ZG,Constants.CustomUUID.BAND_SERVICE_MAIN,Constants.R1UUID.BAND_SERVICE_MAIN_R1};
                mBtAdapter.startLeScan(uuid,mLeScanCallback);
            }else {
                mBtAdapter.startLeScan(mLeScanCallback);
            }
        }else {
            mBtAdapter.startLeScan(mLeScanCallback);
        }

    }


    @Override
    public boolean isConnecting() {
        return mIsConnecting;
    }

    /**
     * Calls BluetoothGatt's non-public refresh method through reflection and returns its boolean
     * result. getMethod throws rather than returning null when the method is absent, so that case
     * lands in the catch and yields false.
     */
    protected boolean refreshDeviceCache(BluetoothGatt gatt){
        try {
            final Method refresh = BluetoothGatt.class.getMethod("refresh");
            if(refresh != null){
                boolean success = (Boolean) refresh.invoke(gatt);
                KLog.file("Refreshing result: " + success);
                return success;
            }
        }catch (Exception e){
            KLog.file("An exception occured while refreshing device " + e.toString());
        }
        return false;
    }

    /**
     * Linear search of the discovered characteristics by UUID that returns the first match, or
     * null when none matches or the list cannot be iterated.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID uuid){
        try {
            for (BluetoothGattCharacteristic characteristic : characteristics){
                if(characteristic.getUuid().equals(uuid)){
                    return  characteristic;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Returns null here, which makes sendCmd skip its write.
     */
    public BluetoothGattCharacteristic getWriteCharacter(){
        return null;
    }

    public BluetoothGattCharacteristic getNotifyCharacter(){
        return null;
    }

    /**
     * Sets the value and requests the write only when isConnected holds and both the Gatt and the
     * write characteristic exist. Otherwise the command is silently dropped.
     */
    public void sendCmd(byte[] cmd) {
        if (isConnected()) {
            BluetoothGatt bluetoothGatt = mBluetoothGatts.get(mWristBand.getAddress());
            BluetoothGattCharacteristic writeCha = getWriteCharacter() ;
            if(bluetoothGatt != null && writeCha != null){
                writeCha.setValue(cmd);
                bluetoothGatt.writeCharacteristic(writeCha);
            }
        }
    }
}

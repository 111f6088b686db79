/*
 * Turns one raw advertisement payload from a sport device into readable fields. The constructor
 * passes the bytes to decodeData, which applies a per-packet XOR decoding whose mode comes from a
 * header byte. decodeAdvData then slices the decoded bytes into counters, ids and status values
 * according to the device type at index 1. All decoding happens once, during construction, and the
 * setters only overwrite fields afterwards. checkData separately pulls the manufacturer-specific
 * block out of a full scan record without touching any field.
 */
package com.yk.sport.bean;

import com.yk.sport.TrainProject;
import com.yk.sport.utils.AppConstant;

import java.util.List;

public class WifiSportDataBean {

    //{"actionName":"坐姿划船","kcalFormula":"1.0","actionId":"1"}
    private String actionName,kcalFormula,actionId;

    public double getCircle_coefficient() {
        return circle_coefficient;
    }

    public void setCircle_coefficient(double circle_coefficient) {
        this.circle_coefficient = circle_coefficient;
    }

    private double circle_coefficient;  //圈系数

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Kept as a String, unlike the double weight in GymEquipmentData.TrainingMagicStickWs; this
     * class does no conversion.
     */
    private String weight;

    public int getCountUnit() {
        return countUnit;
    }

    public void setCountUnit(int countUnit) {
        this.countUnit = countUnit;
    }

    private int  countUnit;

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    private String  equipmentId;  //数据id

    public double getFormulaCoefficient() {
        return formulaCoefficient;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getKcalFormula() {
        return kcalFormula;
    }

    public void setKcalFormula(String kcalFormula) {
        this.kcalFormula = kcalFormula;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setFormulaCoefficient(double formulaCoefficient) {
        this.formulaCoefficient = formulaCoefficient;
    }

    private double formulaCoefficient;  //卡路里系数


    private static final String TAG = "YkBluetoothDevice";
    /**
     * Decoded fields start at 0, and a field that the packet's device type does not carry stays 0;
     * for example, a type 7 packet never sets mMs or mTurnsCount.
     */
    private int mYkDeviceID = 0;
    private int mStatus = 0;
    private int mValue = 0;
    /**
     * Set by decodeData to password % 5, which selects one of five decoding modes; it stays 0 when
     * decodeData returns early on a 0xFF password.
     */
    private int mKey = 0;
    private int mMs = 0;
    private int mTurnsCount = 0;

    private int mDeviceType = 0;
    private int mModuleType = 0;
    private int mMotionStatus = 0;
    private int mErrorCode = 0;
    private int mLowpower = 0;
    /**
     * Only filled for device type 4, from indices 4 to 7; null for every other type.
     */
    private byte[] mGymAddr;
    private byte[] mDecodeData;
    private long mSerialNum ;
    private long mTimeStamp ;
    private int mFirmwareVersion ;
    private byte[] bandID;
    private int mRotatoX, mRotatoY,mRotatoZ;//三轴角度
    private int timeUnit;
    private int maxForce,maxSpeed,maxRange;

    private int mHwVersion;
    private int mSwVersion;
    private int advType;
    private int mBattery = 0;

    private byte[] mac;
    private byte[] routerMac;
    private int rssi;
    private int advLen;
    private int sum;

    private String  mGymAddress;//场馆手环的devid
    private String userId;//存储用户id
    List<TrainProject> trainActionList;//训练内容

    /**
     * Six bytes are allocated on every decode but filled only for device types 6 to 120; other
     * types leave all six at 0.
     */
    private byte mDeviceIdByte[] ;
    private String locationDeviceId;

    public String getmGymAddress() {
        return mGymAddress;
    }

    public void setmGymAddress(String mGymAddress) {
        this.mGymAddress = mGymAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationDeviceId() {
        return locationDeviceId;
    }

    public void setLocationDeviceId(String locationDeviceId) {
        this.locationDeviceId = locationDeviceId;
    }

    public List<TrainProject> getTrainActionList() {
        return trainActionList;
    }

    public void setTrainActionList(List<TrainProject> trainActionList) {
        this.trainActionList = trainActionList;
    }

    public int getmFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setmFirmwareVersion(int mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public long getmSerialNum() {
        return mSerialNum;
    }

    public void setmSerialNum(long mSerialNum) {
        this.mSerialNum = mSerialNum;
    }

    public int getmKey() {
        return mKey;
    }

    public void setmKey(int mKey) {
        this.mKey = mKey;
    }

    public byte[] getBandID() {
        return bandID;
    }

    public void setBandID(byte[] bandID) {
        this.bandID = bandID;
    }

    /**
     * Decoding runs here, so short input throws ArrayIndexOutOfBoundsException. Type 4 reads up to
     * index 17, and other types 6 to 120 read up to index 16. Type 7 reads up to 17, and types 6
     * and 8 to 13 read up to 24. Any other type still reads index 6 as the password.
     */
    public WifiSportDataBean(byte[] advData) {
        decodeAdvData(advData);
    }

    /**
     * Returns a decoded copy of advData. Header bytes before actionType are copied unchanged. Each
     * later byte is combined with the password and with a key entry that cycles every 8 bytes, (i
     * - actionType) % 8. Type 4 keeps 4 header bytes and takes the password from index 3. Other
     * types keep 7 and take it from index 6.
     */
    private byte[] decodeData(byte[] advData) {
        mDeviceType = advData[1];
        byte[] deData = new byte[advData.length];
        int password;
        int actionType = -1;

        if(mDeviceType == 4)
        {
            password = advData[3] & 0xff;
            // The password is 0 to 255, so mKey is always 0 to 4 and one branch below always runs;
            // for example, 203 gives mode 3.
            mKey = password % 5;
            actionType = 4;
        }
        else
        {
            password = advData[6] & 0xff;
            if(password == 0xff)
            {
                // A 0xFF password skips decoding and hands back the input array itself, not a
                // copy.
                return advData;
            }
            mKey = password % 5;
            actionType = 7;
        }

        if(mKey == 0)
        {
            for(int i =0; i < deData.length; i++)
            {
                if(i < actionType)
                {
                    deData[i] = advData[i];
                }
                else
                {
                    // The (byte) cast keeps only the low 8 bits of the int-wide XOR.
                    deData[i] = (byte) (advData[i] ^ AppConstant.KEYS[(i - actionType) % 8] ^ password);
                }
            }
        }
        else if(mKey == 1)
        {
            for(int i =0; i < deData.length; i++)
            {
                if(i < actionType)
                {
                    deData[i] = advData[i];
                }
                else
                {
                    // The SSKeys row is password / 5 % 50, so 203 gives row 40 and 255 gives 51 %
                    // 50 = 1; the row is always 0 to 49.
                    deData[i] = (byte) (advData[i] ^ AppConstant.SSKeys[password / 5 % 50][(i - actionType) % 8]);
                }
            }
        }
        else if(mKey == 2)
        {
            for(int i =0; i < deData.length; i++)
            {
                if(i < actionType)
                {
                    deData[i] = advData[i];
                }
                else if(i == actionType)
                {
                    deData[i] = (byte) (advData[i] ^ AppConstant.KEYS[ 0] ^ password);
                }
                else
                {
                    // Modes 2 and 3 chain each byte to the previous raw input byte advData[i - 1],
                    // not the decoded one, so each byte depends only on the input; the first
                    // decoded byte uses the password instead.
                    deData[i] = (byte) (advData[i] ^ AppConstant.KEYS[(i - actionType) % 8] ^ advData[i - 1]);
                }
            }
        }
        else if(mKey == 3)
        {
            for(int i =0; i < deData.length; i++)
            {
                if(i < actionType)
                {
                    deData[i] = advData[i];
                }
                else if(i == actionType)
                {
                    deData[i] = (byte) (advData[i] ^ AppConstant.SSKeys[password / 5 % 50][(i - actionType) % 8] ^ password);
                }
                else
                {
                    deData[i] = (byte) (advData[i] ^ AppConstant.SSKeys[password / 5 % 50][(i - actionType) % 8] ^ advData[i - 1]);
                }
            }
        }
        else if(mKey == 4)
        {
            for(int i = 0; i < deData.length ; i++)
            {
                if(i < actionType)
                {
                    deData[i] = advData[i];
                }
                else
                {
                    // Mode 4 XORs with the password first and then subtracts the key entry; the
                    // (byte) cast wraps the int result modulo 256.
                    deData[i] = (byte) ((advData[i] ^ password) - AppConstant.KEYS[(i - actionType) % 8]);
                }
            }
        }
        return deData;
    }

    public int getmRotatoX() {
        return mRotatoX;
    }

    public void setmRotatoX(int mRotatox) {
        this.mRotatoX = mRotatox;
    }

    public int getmRotatoY() {
        return mRotatoY;
    }

    public void setmRotatoY(int mRotatoy) {
        this.mRotatoY = mRotatoy;
    }

    public int getmRotatoZ() {
        return mRotatoZ;
    }

    public void setmRotatoZ(int mRotatoz) {
        this.mRotatoZ = mRotatoz;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public int getMaxForce() {
        return maxForce;
    }

    public void setMaxForce(int maxForce) {
        this.maxForce = maxForce;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
    }

    /**
     * Uses two layouts. Type 4 holds big-endian values from index 4, while types 6 to 120 hold
     * little-endian values from offset 2. Any other type gets only mDeviceType, mKey, mDecodeData
     * and an all-zero mDeviceIdByte.
     */
    private void decodeAdvData(byte[] advData)
    {
        byte[] deData = decodeData(advData);
        mDecodeData = deData;
        mDeviceIdByte = new byte[6];
        int offset = 0;
        if(mDeviceType == 4)
        {
            //场馆设备信息:
            mGymAddr = new byte[4];
            mGymAddr[0] = deData[offset + 4];
            mGymAddr[1] = deData[offset + 5];
            mGymAddr[2] = deData[offset + 6];
            mGymAddr[3] = deData[offset + 7];

            // Big-endian 16-bit id from bytes 8 and 9, where the 0xFF00 mask drops sign extension;
            // for example, 0x92, 0x34 gives 0x9234 = 37428.
            mYkDeviceID = (deData[offset + 8] << 8) & 0xFF00;
            mYkDeviceID |= deData[offset + 9] & 0xFF;

            // Stored signed and unmasked, so a byte of 0x80 or above gives a negative module type
            // that matches none of the checks below.
            mModuleType = deData[offset + 10];

            // Byte 11 packs bit 7 motion, bit 6 low power, bits 5 to 3 error and bits 2 to 0
            // status; the masks strip sign extension, so 0xAB gives 1, 0, 5 and 3.
            mMotionStatus = (deData[offset + 11] >> 7) & 0x01;

            mLowpower = (deData[offset + 11] >> 6) & 0x01;

            mErrorCode = (deData[offset + 11] >> 3) & 0x07;

            mStatus = (deData[offset + 11] & 0x07);

            //计数器
            if(mModuleType == 1 || mModuleType == 5 || mModuleType == 2 || mModuleType == 10 ||
                    mModuleType == 7 || mModuleType == 11)
            {
                // 32-bit big-endian counter from bytes 12 to 15; a first byte of 0x80 or more
                // makes it negative.
                mValue = (mDecodeData[offset + 12] & 0xFF) << 24 & 0xFF000000;
                mValue |= (mDecodeData[offset + 13] << 16) & 0xFF0000;
                mValue |= (mDecodeData[offset + 14] << 8) & 0xFF00;
                mValue |= mDecodeData[offset + 15] & 0xFF;
            }

            // Modules 3 and 4 carry two big-endian 16-bit values, each 0 to 65535: bytes 12 and 13
            // go to mMs and bytes 14 and 15 to mTurnsCount.
            if(mModuleType == 3 || mModuleType == 4)
            {
                //节奏提示器， 定时器 ms
                mMs = (mDecodeData[offset + 12] & 0xFF) << 8 & 0xFF00;
                mMs |= mDecodeData[offset + 13] & 0xFF;
                //节奏提示器 计数器
                mTurnsCount = (mDecodeData[offset + 14] & 0xFF) << 8 & 0xFF00;
                mTurnsCount |= mDecodeData[offset + 15] & 0xFF;
            }
            // Battery and the following byte are taken signed without masking, so raw values above
            // 127 come out negative.
            mBattery = mDecodeData[offset + 16];
            mCalculatedRssiIn1m = mDecodeData[offset + 17];
        }
        else if(mDeviceType > 5 && mDeviceType < 121)
        {
            // Values below are little-endian, low byte first, so bytes 0x34, 0x12 give 0x1234 =
            // 4660.
            offset = 2;

            // Indices 2 to 5 lie in the header that decodeData copies raw, so these are read
            // undecoded; index 6, the password byte, is skipped.
            mTimeStamp = deData[offset + 0] & 0xFF;
            mTimeStamp |= ((deData[offset + 1] & 0xFF) << 8);

            mSerialNum = deData[offset + 2] & 0xFF;
            mSerialNum |= ((deData[offset + 3] & 0xFF) << 8);

            advType = deData[offset + 5] ;
            mFirmwareVersion = deData[offset + 6] ;

            // The id bytes sit at indices 9 to 14 in reverse order, so element 0 comes from index
            // 14 and element 5 from index 9.
            mDeviceIdByte[0] = deData[offset + 12 ];
            mDeviceIdByte[1] = deData[offset + 11 ];
            mDeviceIdByte[2] = deData[offset + 10];
            mDeviceIdByte[3] = deData[offset + 9 ];
            mDeviceIdByte[4] = deData[offset + 8 ];
            mDeviceIdByte[5] = deData[offset + 7 ];

            rssi = deData[offset + 13 ];

            mStatus = deData[offset + 14 ];

            // The per-type payload starts at index 17; a type in range but not listed, such as 14,
            // gets only the common fields above.
            if (mDeviceType == 7){
                mValue = deData[offset + 15 ] & 0xFF;
            }else if (mDeviceType == 8){
                // Two 32-bit values: turns from indices 17 to 20 and mMs from 21 to 24; a top byte
                // of 0x80 or more makes either one negative.
                mTurnsCount = deData[offset + 15 ] & 0xFF;
                mTurnsCount |= (deData[offset + 16] & 0xFF) << 8;
                mTurnsCount |= (deData[offset + 17] & 0xFF) << 16;
                mTurnsCount |= (deData[offset + 18] & 0xFF) << 24;
                mMs = deData[offset + 19] & 0xFF;
                mMs |= (deData[offset + 20] & 0xFF) << 8;
                mMs |= (deData[offset + 21] & 0xFF) << 16;
                mMs |= (deData[offset + 22] & 0xFF) << 24;
            }
            else if (mDeviceType == 9){
                // Four unsigned 16-bit values from index 17 on: the counter, then X, Y and Z
                // rotation.
                mValue = deData[offset + 15] & 0xFF;
                mValue |= (deData[offset + 16] & 0xFF) << 8;

                mRotatoX = deData[offset + 17] & 0xFF;
                mRotatoX |= (deData[offset + 18] & 0xFF) << 8;

                mRotatoY = deData[offset + 19] & 0xFF;
                mRotatoY |= (deData[offset + 20] & 0xFF) << 8;

                mRotatoZ = deData[offset + 21] & 0xFF;
                mRotatoZ |= (deData[offset + 22] & 0xFF) << 8;
            }
            else if(mDeviceType == 10){
                mValue = deData[offset + 15] & 0xFF;
                mValue |= (deData[offset + 16] & 0xFF) << 8;
                mValue |= (deData[offset + 17] & 0xFF) << 16;
                mValue |= (deData[offset + 18] & 0xFF) << 24;
            }
            else if(mDeviceType == 6 || mDeviceType == 11 || mDeviceType == 12||mDeviceType == 13){
                // Shared layout for these types, all unsigned: 16-bit mValue at 17 and 18,
                // timeUnit at 19, 16-bit maxForce at 20 and 21, maxSpeed at 22 and 16-bit maxRange
                // at 23 and 24.
                mValue = mDecodeData[offset + 15] & 0xFF;
                mValue |= (mDecodeData[offset + 16] << 8) & 0xff00;
                timeUnit = mDecodeData[offset + 17] & 0xFF;
                maxForce = mDecodeData[offset + 18] & 0xFF;
                maxForce |= (mDecodeData[offset + 19] << 8) & 0xff00;
                maxSpeed = mDecodeData[offset + 20] & 0xFF;
                maxRange = mDecodeData[offset + 21] & 0xFF;
                maxRange |= (mDecodeData[offset + 22] << 8) & 0xff00;

            }
        }
    }

    private int mCalculatedRssiIn1m =0 ;
    public byte[] getmDeviceIdByte() {
        return mDeviceIdByte;
    }

    public void setmDeviceIdByte(byte[] mDeviceIdByte) {
        this.mDeviceIdByte = mDeviceIdByte;
    }

    /**
     * Walks the advertising structures in a scan record, each a length byte, a type byte and
     * length - 1 data bytes. It returns a new array with the data of the first block whose type is
     * 0xFF. It returns null on a zero length, at the end of the record, or on a block that runs
     * past the end. For example, 02 01 06 05 FF AA BB CC DD gives AA BB CC DD.
     */
    public byte[] checkData(byte[] scanRecord) {
        byte[] data = null;
        int i = 0;
        while (i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0)
                break;
            // 0xFF marks the manufacturer-specific data block
            if (scanRecord[i + 1] == (byte) 0xFF) {
                if (i + 1 + len > scanRecord.length)
                    break;
                // len is at least 1 here, because 0 already broke the loop, so a length-1 block
                // yields an empty array.
                data = new byte[len - 1];
                System.arraycopy(scanRecord, i + 2, data, 0, len - 1);
                break;
            }
            // Jumps past the length byte and len more bytes; the check below also stops on
            // trailing zero padding.
            i += len + 1;
            if (i >= scanRecord.length || scanRecord[i] == 0)
                break;
        }
        return data;
    }

    public int getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public byte[] getmGymAddr() {
        return mGymAddr;
    }

    public void setmGymAddr(byte[] mGymAddr) {
        this.mGymAddr = mGymAddr;
    }

    public int getmModuleType() {
        return mModuleType;
    }

    public void setmModuleType(int mModuleType) {
        this.mModuleType = mModuleType;
    }

    public int getmYkDeviceID() {
        return mYkDeviceID;
    }

    public void setmYkDeviceID(int mYkDeviceID) {
        this.mYkDeviceID = mYkDeviceID;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    public int getmMs() {
        return mMs;
    }

    public int getmTurnsCount() {
        return mTurnsCount;
    }

    public void setmTurnsCount(int mTurnsCount) {
        this.mTurnsCount = mTurnsCount;
    }

    public void setmMs(int mMs) {
        this.mMs = mMs;
    }

    public byte[] getmDecodeData() {
        return mDecodeData;
    }

    public void setmDecodeData(byte[] mDecodeData) {
        this.mDecodeData = mDecodeData;
    }

    public byte[] getRouterMac() {
        return routerMac;
    }

    public void setRouterMac(byte[] routerMac) {
        this.routerMac = routerMac;
    }

    public byte[] getMac() {
        return mac;
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getAdvLen() {
        return advLen;
    }

    public void setAdvLen(int advLen) {
        this.advLen = advLen;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    /**
     * Holds the signed battery byte from type 4 packets; it stays 0 for other types unless set
     * here.
     */
    public int getmBattery() {
        return mBattery;
    }

    public void setmBattery(int mBattery) {
        this.mBattery = mBattery;
    }
}

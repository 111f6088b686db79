/*
 * Decodes raw manufacturer bytes from scale advertisements into three DTO layouts, one method per
 * layout. All three share the first six bytes: a display-flag byte, a scale-flag byte, then
 * little-endian weight and impedance. Each flag byte becomes an eight-character binary string
 * whose index 0 is the most significant bit, and getSubFlagValueAtIndex picks characters from it
 * and reads them back as a binary number. Multi-byte fields are copied into a small array with the
 * later byte first, so readUnSignedValueFromByteArray treats that byte as the high byte. The
 * methods keep no state and can be called in any order.
 */
package com.zalsarel.lib.core.scan.parser;

import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV1;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV3;

import java.util.Arrays;

public class ScanUtils {
    
    /**
     * Needs at least six bytes, since indexes 0 to 5 are read directly, and fewer throw
     * ArrayIndexOutOfBoundsException. With six to eleven bytes, Arrays.copyOfRange pads the MAC
     * with zero bytes.
     */
    public static DTOScaleManafactureV1 parserMOManufacturerFromAdvertisement(byte[] asciiByte) {
        DTOScaleManafactureV1 info = new DTOScaleManafactureV1();
        
        // Display Flag
        byte[] displayFlag = new byte[1];
        displayFlag[0] = asciiByte[0];
        info.setDisplayByte(asciiByte[0]);
        int displayFlagInt = readUnSignedValueFromByteArray(displayFlag);
        // Adding 0x100 before converting forces a ninth digit that substring(1) drops, so the
        // string always has eight digits: 0x05 gives 261, then "100000101", then "00000101".
        String displayFlagBinary = Integer.toBinaryString((displayFlagInt & 0xFF) + 0x100).substring(1);

        // Indexes 5, 6 and 7 of the string are bits 2, 1 and 0 of the byte, so each of these flags
        // is 0 or 1.
        info.setDspFlag(getSubFlagValueAtIndex(displayFlagBinary, 5));
        info.setTimeFlag(getSubFlagValueAtIndex(displayFlagBinary, 6));
        info.setWifiFlag(getSubFlagValueAtIndex(displayFlagBinary, 7));
        
        // Scale Flag
        byte[] scaleFlag = new byte[1];
        scaleFlag[0] = asciiByte[1];
        info.setScaleByte(asciiByte[1]);
        int scaleFlagInt = readUnSignedValueFromByteArray(scaleFlag);
        String binaryScale = Integer.toBinaryString((scaleFlagInt & 0xFF) + 0x100).substring(1);
        
        // Indexes 2-3, 4-5 and 6-7 are the bit pairs 5-4, 3-2 and 1-0, each giving a value from 0
        // to 3.
        info.setScaleModeFlag(getSubFlagValueAtIndex(binaryScale, 2, 3));
        info.setStatusFlag(getSubFlagValueAtIndex(binaryScale, 4,5));
        info.setDeviceFlag(getSubFlagValueAtIndex(binaryScale, 6,7));
        
        // Weight
        byte[] mWeight = new byte[2];
        // Byte 3 goes first so it becomes the high byte: byte 2 = 0x10 and byte 3 = 0x27 give
        // "2710", which is 10000.
        mWeight[0] = asciiByte[3];
        mWeight[1] = asciiByte[2];
        int weight = readUnSignedValueFromByteArray(mWeight);
        info.setWeight(weight);
        
        // Impedance
        byte[] mImpedance = new byte[2];
        mImpedance[0] = asciiByte[5];
        mImpedance[1] = asciiByte[4];
        int impedance = readUnSignedValueFromByteArray(mImpedance);
        info.setImpedance(impedance);
        
        // Mac Byte 6 - 11
        byte[] mMac = Arrays.copyOfRange(asciiByte, 6, 12);
        String mac = BinaryUtil.byteArrayToHexString(mMac);
        info.setMac(mac);
        
        return info;
    }
    
    /**
     * Needs at least ten bytes because byte 9 is read directly; a short MAC range is zero-padded
     * by copyOfRange.
     */
    public static DTOScaleManafactureV2 parserManufacturerFromAdvertisement(byte[] asciiByte) {
        DTOScaleManafactureV2 info = new DTOScaleManafactureV2();

        // Display Flag
        byte[] displayFlag = new byte[1];
        displayFlag[0] = asciiByte[0];
        int displayFlagInt = readUnSignedValueFromByteArray(displayFlag);
        String displayFlagBinary = Integer.toBinaryString((displayFlagInt & 0xFF) + 0x100).substring(1);

        // Two- and three-bit groups are read in binary by getSubFlagValueAtIndex, so bits
        // "1","1" become 3.
        info.setDisplayUpgradeFlag(getSubFlagValueAtIndex(displayFlagBinary, 0, 1));
        info.setDisplayFreshFlag(getSubFlagValueAtIndex(displayFlagBinary, 2, 3, 4));
        info.setDisplayWifiFlag(getSubFlagValueAtIndex(displayFlagBinary, 5, 6, 7));

        // Scale Flag
        byte[] scaleFlag = new byte[1];
        scaleFlag[0] = asciiByte[1];
        int scaleFlagInt = readUnSignedValueFromByteArray(scaleFlag);
        String binaryScale = Integer.toBinaryString((scaleFlagInt & 0xFF) + 0x100).substring(1);

        // Here the scale byte is read from its least significant end: index 7 is bit 0 and index 0
        // is bit 7.
        info.setScalePairFlag(getSubFlagValueAtIndex(binaryScale, 7));
        info.setScaleConnectFlag(getSubFlagValueAtIndex(binaryScale, 6));
        info.setScaleRecordFlag(getSubFlagValueAtIndex(binaryScale, 5));
        info.setScaleWeightFlag(getSubFlagValueAtIndex(binaryScale, 4));
        info.setScaleModeFlag(getSubFlagValueAtIndex(binaryScale, 2, 3));
        info.setScaleLockedFlag(getSubFlagValueAtIndex(binaryScale, 1));
        info.setScaleImpedianceFlag(getSubFlagValueAtIndex(binaryScale, 0));

        // Weight
        byte[] mWeight = new byte[2];
        mWeight[0] = asciiByte[3];
        mWeight[1] = asciiByte[2];
        int weight = readUnSignedValueFromByteArray(mWeight);
        info.setWeight(weight);

        // Impedance
        byte[] mImpedance = new byte[2];
        mImpedance[0] = asciiByte[5];
        mImpedance[1] = asciiByte[4];
        int impedance = readUnSignedValueFromByteArray(mImpedance);
        info.setImpedance(impedance);
        
        // Scale Power byte 6+7
        byte[] scalePowerBytes = new byte[2];
        scalePowerBytes[0] = asciiByte[7];
        scalePowerBytes[1] = asciiByte[6];
        int scalePower = readUnSignedValueFromByteArray(scalePowerBytes);
        info.setScalePower(scalePower);
        
        // Scale Charge status flag byte 8
        byte[] chargeStatusByte = new byte[1];
        chargeStatusByte[0] = asciiByte[8];
        // The charge byte is kept twice: as hex text for display and as the bit fields below.
        info.scaleChargeStatus = "0x" + BinaryUtil.byteArrayToHexString(chargeStatusByte);
        int scaleChargeStatus = readUnSignedValueFromByteArray(chargeStatusByte);
        String binaryChargeStatus = Integer.toBinaryString((scaleChargeStatus & 0xFF) + 0x100).substring(1);

        // Index 4 is bit 3 and index 5 is bit 2, while indexes 6-7 are bits 1-0, giving 0 to 3 for
        // the charge state.
        info.setScaleChargeProgress(getSubFlagValueAtIndex(binaryChargeStatus, 4));
        info.setScaleChargerPluged(getSubFlagValueAtIndex(binaryChargeStatus, 5));
        info.setScaleChargeState(getSubFlagValueAtIndex(binaryChargeStatus, 6, 7));
        
        // Manufacture reserved byte 9
        info.setReservedByte(asciiByte[9]);
        
        // Mac Byte 10 - 15
        byte[] mMac = Arrays.copyOfRange(asciiByte, 10, 16);
        String mac = BinaryUtil.byteArrayToHexString(mMac);
        info.setMac(mac);

        return info;
    }
    
    /**
     * Needs at least ten bytes on both branches, since each branch reads byte 9.
     */
    public static DTOScaleManafactureV3 parserM2ManufacturerFromAdvertisement(byte[] asciiByte) {
        DTOScaleManafactureV3 info = new DTOScaleManafactureV3();

        // Display Flag
        byte[] displayFlag = new byte[1];
        displayFlag[0] = asciiByte[0];
        int displayFlagInt = readUnSignedValueFromByteArray(displayFlag);
        String displayFlagBinary = Integer.toBinaryString((displayFlagInt & 0xFF) + 0x100).substring(1);

        info.setScaleWifiUpgradeFlag(getSubFlagValueAtIndex(displayFlagBinary, 0, 1));
        info.setScaleBleUpgradeFlag(getSubFlagValueAtIndex(displayFlagBinary, 2, 3, 4));
        info.setScaleWifiConfigFlag(getSubFlagValueAtIndex(displayFlagBinary, 5, 6, 7));

        // Scale Flag
        byte[] scaleFlag = new byte[1];
        scaleFlag[0] = asciiByte[1];
        int scaleFlagInt = readUnSignedValueFromByteArray(scaleFlag);
        String binaryScale = Integer.toBinaryString((scaleFlagInt & 0xFF) + 0x100).substring(1);

        info.setScalePairFlag(getSubFlagValueAtIndex(binaryScale, 7));
        info.setScaleConnectFlag(getSubFlagValueAtIndex(binaryScale, 6));
        info.setScaleRecordFlag(getSubFlagValueAtIndex(binaryScale, 5));
        info.setScaleWeightFlag(getSubFlagValueAtIndex(binaryScale, 4));
        info.setScaleModeFlag(getSubFlagValueAtIndex(binaryScale, 2, 3));
        info.setScaleLockedFlag(getSubFlagValueAtIndex(binaryScale, 1));
        info.setScaleImpedianceFlag(getSubFlagValueAtIndex(binaryScale, 0));

        // Weight
        byte[] mWeight = new byte[2];
        mWeight[0] = asciiByte[3];
        mWeight[1] = asciiByte[2];
        int weight = readUnSignedValueFromByteArray(mWeight);
        info.setWeight(weight);

        // Impedance byte 4+5 (bit 15 is the wechat mode flag)
        byte[] mImpedance = new byte[2];
        mImpedance[0] = asciiByte[5];
        mImpedance[1] = asciiByte[4];
        // Masking with 0x7FFF drops bit 15, which is bit 7 of byte 5: byte 4 = 0x34 and byte 5 =
        // 0x92 give 0x9234, masked to 0x1234, which is 4660.
        int impedance = readUnSignedValueFromByteArray(mImpedance) & 0x7FFF;
        info.setImpedance(impedance);
        
        // Impedance(MSB) byte 5 bit 7
        byte[] impMSB = new byte[1];
        impMSB[0] = asciiByte[5];
        int imp = readUnSignedValueFromByteArray(impMSB);
        String impMSBBinary = Integer.toBinaryString((imp & 0xFF) + 0x100).substring(1);
        
        // Index 0 of the string is bit 7 of byte 5, the same bit cleared from the impedance above;
        // in the example above it is 1.
        int hBit = getSubFlagValueAtIndex(impMSBBinary, 0);
        
        boolean isWechatMode = (hBit == 1);
        info.setWechatMode(isWechatMode);
        
        // Bytes 6 to 9 carry different fields depending on that bit, and this method does not set
        // the fields of the branch not taken.
        if (hBit == 0) {
            // Scale Data
            // Scale Power byte 6+7
            byte[] scalePowerBytes = new byte[2];
            scalePowerBytes[0] = asciiByte[7];
            scalePowerBytes[1] = asciiByte[6];
            int scalePower = readUnSignedValueFromByteArray(scalePowerBytes);
            info.setScalePower(scalePower);
            
            // Scale Charge status flag byte 8
            byte[] chargeStatusByte = new byte[1];
            chargeStatusByte[0] = asciiByte[8];
            info.scaleChargeStatus = "0x" + BinaryUtil.byteArrayToHexString(chargeStatusByte);
            int scaleChargeStatus = readUnSignedValueFromByteArray(chargeStatusByte);
            String binaryChargeStatus = Integer.toBinaryString((scaleChargeStatus & 0xFF) + 0x100).substring(1);

            info.setScaleChargeProgress(getSubFlagValueAtIndex(binaryChargeStatus, 4));
            info.setScaleChargerPluged(getSubFlagValueAtIndex(binaryChargeStatus, 5));
            info.setScaleChargeState(getSubFlagValueAtIndex(binaryChargeStatus, 6, 7));
            
            // Manufacture reserved byte 9
            info.setReservedByte(asciiByte[9]);
        } else {
            // Wechat Data
            // BFP byte 6 + 7
            byte[] wechatBFPBytes = new byte[2];
            wechatBFPBytes[0] = asciiByte[7];
            wechatBFPBytes[1] = asciiByte[6];
            int wechatBFP = readUnSignedValueFromByteArray(wechatBFPBytes);
            info.setBfpForWechat(wechatBFP);
            
            // BMI byte 8 + 9
            byte[] wechatBMIBytes = new byte[2];
            wechatBMIBytes[0] = asciiByte[9];
            wechatBMIBytes[1] = asciiByte[8];
            int wechatBMI = readUnSignedValueFromByteArray(wechatBMIBytes);
            info.setBmiForWechat(wechatBMI);
            
        }
        
        // Mac Byte 10 - 15
        byte[] mMac = Arrays.copyOfRange(asciiByte, 10, 16);
        String mac = BinaryUtil.byteArrayToHexString(mMac);
        info.setMac(mac);

        return info;
    }
    
    /**
     * Joins the characters at the given positions of src and parses them. Each index must lie
     * inside src or charAt throws, and an empty index list parses "" and throws
     * NumberFormatException. One bit yields 0 or 1, and two bits yield 0, 1, 2 or 3.
     */
    public static Integer getSubFlagValueAtIndex(String src, int ... indexes) {
        StringBuilder sb = new StringBuilder();
        
        // Indexes are appended in the order given, so the first becomes the most significant
        // digit: with '1' at index 2 and '0' at index 3, passing 2, 3 yields 2, while 3, 2 yields
        // 1.
        for (int i = 0; i < indexes.length; ++i) {
            int index = indexes[i];
            
            sb.append(Character.toString(src.charAt(index)));
        }
        
        // the picked bit characters are read as binary digits
        Integer result = Integer.valueOf(sb.toString(), 2);
        
        return result;
    }
    
    /**
     * Parses the hex text of the array as base 16, so the first element is the high byte. For the
     * one- and two-byte arrays used here the result is non-negative, at most 255 or 65535.
     */
    public static int readUnSignedValueFromByteArray(byte[] bytes) {
        Integer uintValue = Integer.parseInt(BinaryUtil.byteArrayToHexString(bytes), 16);
        return uintValue;
    }
    
    /**
     * byteValue keeps only the low eight bits of the unsigned result, so 200 (0xC8) becomes -56,
     * and for a two-byte array the first element is dropped.
     */
    private static byte readSignedValueFromByteArray(byte[] bytes) {
        Integer uintValue = readUnSignedValueFromByteArray(bytes);
        
        Byte signedValue = uintValue.byteValue();

        return signedValue;
    }
    
    /**
     * Returns a new array and leaves the input unchanged, and an empty array gives an empty array.
     * Reversing {b2, b3} gives the {b3, b2} order that the parsers build by hand for weight and
     * impedance.
     */
    public static byte[] reverseByte(byte[] bytes) {
        int length = bytes.length;
        
        byte[] reverseBytes = new byte[length];
        
        for (int k = 0; k < length; ++k) {
            reverseBytes[k] = bytes[length - k - 1];
        }
        
        return reverseBytes;
    }
}

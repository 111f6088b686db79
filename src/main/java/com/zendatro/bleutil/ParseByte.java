/*
 * Walks a BLE advertisement as a run of length-type-data structures. It keeps the name from type
 * 0x09 and, from type 0xFF, a signed 16-bit temperature and a battery byte.
 */
package com.zendatro.bleutil;

/** 广播解析
 *
 */
public class ParseByte {
    private String devname = null;
    private int temperature = 0;
    private byte battery = 0;
    public ParseByte(byte[] advData) {
        // An out-of-range structure ends parsing in the empty catch, keeping fields already read.
        // A null name, 0 temperature or 0 battery therefore means not found.
        try {
            // 每个AD结构：长度字节 + 类型 + 数据
            for (int index = 0; index < advData.length - 1; index++) {
                int length = advData[index];
                int type = advData[index + 1];
                if(type == (byte)0x09){
                    byte[] buff = new byte[length - 1];
                    System.arraycopy(advData, index + 2, buff, 0, buff.length);
                    devname = new String(buff);
                }else if(type == (byte)0xFF){
                    // Uses the last three bytes of a 0xFF structure: battery, then temperature low
                    // and high byte. Example: low 00, high FF gives 65280, which becomes -256.
                    byte btmp = advData[index + length - 1];
                    byte atmp = advData[index + length];
                    temperature = ((atmp&0xFF)<<8)+(btmp&0xFF);
                    if(temperature > 32768){
                        temperature = temperature - 65535 - 1;
                    }
                    battery = advData[index + length - 2] ;
                }
                // Skips the data bytes; with the loop's own increment, index lands on the next
                // length byte.
                index += length;
            }
        } catch (Exception e) {

        }
    }

    public String getDevname() {
        return devname;
    }
    public int getTemperature() {
        return temperature;
    }
    public byte getBattery() {
        return battery;
    }
}

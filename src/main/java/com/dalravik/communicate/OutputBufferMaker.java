/*
 * Turns the command byte sequences for the configured measure type into 16-bit audio sample
 * buffers and caches them for playback. The constructor stores the samples-per-bit and chunk size
 * in static fields, reads the measure type and builds that type's command buffers. getInstance
 * returns the last constructed instance and rebuilds the buffers whenever the configured measure
 * type differs from the one they were built for. setOutputBuf builds each buffer: it inserts extra
 * zero bits after runs of ones, shapes each bit as sine segments and then passes the result
 * through SmoothWindow's moving average, and getOutputBuf maps a command number to its cached
 * buffer.
 */
package com.dalravik.communicate;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioConstants;
import com.dalravik.common.AudioUtils;
import com.dalravik.common.CmdInfo;

public class OutputBufferMaker {
    
    private static final String TAG = "OutputBufferMaker";

    /**
     * Every constructor call sets this to the newest instance; getInstance returns null until one
     * has been constructed.
     */
    private static OutputBufferMaker mInstance = null;

    /* 询问地址 */
    private static short[] queryIdBuf = null;

    /* 开始测量 */
    private static short[] startMeasureBuf = null;

    /* 黑体测量 */
    private static short[] blackbodyMeasureBuf = null;

    /* 血糖仪重复测量 */
    private static short[] repeatMeasureBuf = null;

    /* 耳温枪校正初始 */
    private static short[] adjustStartBuf = null;

    /* 耳温枪校正环境温度 */
    private static short[] adjustEnvtmpBuf = null;

    /* 耳温枪校正25度 */
    private static short[] adjust25Buf = null;

    /* 耳温枪校正37度 */
    private static short[] adjust37Buf = null;

    /**
     * Samples per encoded bit; PostCMDThread passes 32. It is static, so a later constructor call
     * changes it for every buffer built afterwards.
     */
    private static int sampleRate;
    /**
     * Output buffers are sized in whole multiples of this value so they can be written in equal
     * chunks of this length.
     */
    private static int minBufSize;
    /**
     * The measure type the cached buffers were last built for; getInstance compares it with the
     * configured one.
     */
    private static String measureType;

    /**
     * One window serves every buffer build; its width is read from the configuration when the
     * instance is created.
     */
    private SmoothWindow mSmoothWindow = new SmoothWindow(AudioConfigurations
            .getFirstSmoothWindowWidth());

    /**
     * Moving-average filter applied sample by sample to a finished waveform to round off the joins
     * between sine segments.
     */
    protected class SmoothWindow {

        /* 设置窗的宽度 */
        private int WIDTH = AudioConfigurations.getFirstSmoothWindowWidth();

        public SmoothWindow() {
            super();
        }

        public SmoothWindow(int width) {
            this.WIDTH = width;
        }

        public void setWindowWidth(int windowWidth) {
            this.WIDTH = windowWidth;
        }

        /**
         * 算平滑
         * 
         * @param ary 输入的数组
         * @param length 数组长度
         * @param index 要平滑的数组下标
         * @return 返回下标为index的数的平滑通过得到的结果
         */
        public short smooth(short[] ary, int length, int index) {
            // Arrays shorter than the window are returned unfiltered, one sample at a time.
            if (length < WIDTH)
                return ary[index];
            int sum = 0;
            // Example: with WIDTH 5 and index 1, samples 0 to 2 are summed and divided by 3; index
            // 0 returns its own value.
            if (index < WIDTH / 2) {// 当数组下标小于WIDTH/2时，取数组下标的2倍为宽满足对称性
                for (int i = 0; i < index * 2 + 1; i++) {
                    sum += ary[i];
                }
                return (short) (sum / (index * 2 + 1));
            } else if (index >= WIDTH / 2 && index < length - WIDTH / 2) {// 当数组下标位于中间时正常处理
                sum = 0;
                // For an odd WIDTH the window is centred on index; for an even WIDTH such as 4 it
                // spans index-2 to index+1. The sum is kept in an int and the quotient truncates
                // toward zero before the cast back to short.
                for (int i = index - WIDTH / 2; i < index - WIDTH / 2 + WIDTH; i++) {
                    sum += ary[i];
                }
                return (short) (sum / WIDTH);
            } else {// 当数组下标大于等于数组长度-WIDTH/2时，取数组下标的可选择最大范围为宽满足对称性
                sum = 0;
                // add is the number of samples after index, so the window stays symmetric: with
                // length 100, index 98 averages samples 97 to 99, and index 99 returns its own
                // sample.
                int add = length - index - 1;
                for (int i = index - add; i <= index + add; i++) {
                    sum += ary[i];
                }
                return (short) (sum / (add * 2 + 1));
            }
        }
    }

    /**
     * Overwrites the shared static settings and buffers, then registers itself as the instance
     * getInstance returns, so any earlier instance also sees the new buffers.
     */
    public OutputBufferMaker(int sampleRate, int minBufSize) {
        OutputBufferMaker.sampleRate = sampleRate;
        OutputBufferMaker.minBufSize = minBufSize;
        measureType = AudioConfigurations.getMeasureType();
        setAllOutputBuf();
        mInstance = this;
    }

    /**
     * Returns null rather than creating an instance, because building one needs the
     * samples-per-bit and chunk size. The measure type check lets a configuration change take
     * effect on the next lookup.
     */
    public static OutputBufferMaker getInstance() {
        if (mInstance == null) {
            return null;
        } else {
            // 当设备类型改变时，更改cmd
            if (!measureType.equals(AudioConfigurations.getMeasureType())) {
                measureType = AudioConfigurations.getMeasureType();
                mInstance.setAllOutputBuf();
            }
            return mInstance;
        }
    }

    /**
     * Command numbers 1, 2 and 4 to 9 map to cached buffers; 3 and any other value give null. A
     * buffer that setAllOutputBuf has never built is also null.
     */
    public short[] getOutputBuf(int cmdtype) {
        short[] outbuf = null;
        switch (cmdtype) {
        case 1:
            outbuf = getQueryIdBuf();
            break;
        case 2:
            outbuf = getStartMeasureBuf();
            break;
        case 4:
            outbuf = getBlackbodyMeasureBuf();
            break;
        case 5:
            outbuf = getRepeatMeasureBuf();
            break;
        case 6:
            outbuf = getAdjustStartBuf();
            break;
        case 7:
            outbuf = getAdjustEnvtmpBuf();
            break;
        case 8:
            outbuf = getAdjust25Buf();
            break;
        case 9:
            outbuf = getAdjust37Buf();
            break;
        }
        return outbuf;
    }

    /**
     * 设置所有指令的缓存区
     *
     * */
    private void setAllOutputBuf() {
        AudioUtils.printInfo(TAG, "measure type changed and make new cmd buffer: " + measureType);
        // Ear temperature rebuilds commands 1, 2, 4, 6, 7, 8 and 9, and blood sugar rebuilds
        // commands 1, 2 and 5. Any other measure type rebuilds nothing, and buffers not listed for
        // the current type are not touched here.
        if (measureType.equals("EarTemperatureMachine")) {
            setQueryIdBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(1)));

            setStartMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(2)));

            setBlackbodyMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(4)));

            setAdjustStartBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(6)));

            setAdjustEnvtmpBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(7)));

            setAdjust25Buf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(8)));

            setAdjust37Buf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(9)));
        } else if (measureType.equals("BloodSugarMachine")) {
            setQueryIdBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(1)));

            setStartMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(2)));

            setRepeatMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType).get(5)));
        }
    }

    /**
     * 函数说明（将指令编成音频）：
     * 
     * @param buffer 以字节为单位的数组，方法将它编码为音频指令
     * 
     * */
    private short[] setOutputBuf(short[] buffer) {
        // Reserves 9 bit slots of sampleRate samples for each command byte, rounded up to whole
        // minBufSize chunks. For example, 8 bytes at 32 samples per bit with a chunk of 1024 gives
        // 2304/1024 = 2, plus 1, so 3072 samples. Samples that are never written stay 0.
        short[] bufferTmp = new short[(buffer.length * 9 * sampleRate / minBufSize + 1) * minBufSize];
        // count is declared outside the byte loop, so a run of ones carries over into the next
        // byte.
        int count = 0; // 连续1的个数
        int bit = 8; // 每个字节8位，补0后增加，每个字节开始时重置
        int allbitcount = 0; // 当前总buffer下标
        // The previous bit value, used to detect a level change between adjacent bits, including
        // across byte boundaries.
        char lastbitChar = '0';

        // Only bytes from start to end inclusive, as reported by CmdInfo, get zeros inserted; the
        // others are encoded as their plain 8 bits.
        CmdInfo tmpCmdInfo = AudioUtils.getCmdInfo(buffer);

        for (int i = 0; i < buffer.length; i++) {
            bit = 8;
            // Ten slots hold the 8 data bits plus two spare slots for inserted zeros; the copy
            // array uses the same length.
            char[] sendByte = {
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0'
            }; // 补位准备
            char[] tmpSendByte = {
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0',
                    '0'
            };
            char[] reallySendByte = null;

            // toBinaryString drops leading zeros, so 0x1F gives "11111", and the loop below
            // right-aligns it into slots 3 to 7.
            reallySendByte = Integer.toBinaryString(buffer[i]).toCharArray();

            for (int p = 0; p < reallySendByte.length; p++) {
                sendByte[8 - reallySendByte.length + p] = reallySendByte[p]; // 字节如果小于8位则在前面补0成8位
            }

            if (i >= tmpCmdInfo.start && i <= tmpCmdInfo.end) {
                // 若出现为本次指令中的字节，则根据串口规范增加bit
                for (int m = 0; m < bit; m++) {
                    if (sendByte[m] == '1') {
                        count++;
                    } else {
                        count = 0;
                    }
                    // 根据串口规范，检查是否有5个1，如果有，在1后面补一个0
                    if (count == 5) {
                        bit++;// 表现在：for循环会多循环一次
                        count = 0;
                        System.arraycopy(sendByte,m+1,tmpSendByte,0,sendByte.length-m-2); //保存指针后面的数
                        sendByte[m+1] = '0'; //补零（第5个1后面）
                        System.arraycopy(tmpSendByte,0,sendByte,m+2,sendByte.length-m-2); //重新赋值
                    }
                }
            }
            // Each bit fills sampleRate samples starting at allbitcount + k*sampleRate. The inner
            // loop writes the first half at offset j and the second half at j+16, which is half a
            // bit when sampleRate is 32.
            int shang = 0;
            for (int k = 0; k < bit; k++) {
                char bitnow = sendByte[k]; // 当前串口bit
                // Seeding lastbitChar with the very first bit means that bit never counts as a
                // change. A change there would write at (k-1)*sampleRate + j + 16, which is
                // negative while allbitcount is 0. Later bytes at k = 0 reach back into the
                // previous byte's last bit instead.
                if (i == 0 && k == 0) {
                    lastbitChar = sendByte[k];
                }
                for (int j = 0; j < sampleRate / 2; j++) { // 每个bit前半段的采样点
                    if (sendByte[k] == '1') { // 串口bit为1
                        // At a level change, the second half of the previous bit and the first
                        // half of this one are rewritten at sin(πj/32), half the usual rate. This
                        // forms one long negative lobe across the boundary, followed by a positive
                        // half cycle in this bit's second half.
                        if (bitnow != lastbitChar) { // 与上一个bit不相同，则需要跳变
                            shang = -(32755); // 下降沿部分缓存区赋值
                            bufferTmp[(k - 1) * sampleRate + allbitcount + j + 16] = (short) (shang * Math
                                    .sin(0.5 * (2 * Math.PI / 32) * j));
                            shang = -(32755);
                            bufferTmp[k * sampleRate + allbitcount + j] = (short) (shang * Math
                                    .sin(0.5
                                            * (2 * Math.PI / 32) * j + Math.PI / 2)); // 上升沿部分缓存区赋值
                            shang = -(32755); // 补足一个周期的缓存区
                            bufferTmp[k * sampleRate + allbitcount + j + 16] = (short) (shang * Math
                                    .sin(0.5
                                            * (4 * Math.PI / 32) * j + Math.PI));
                        } else {
                            // 否则不需要跳变，只是补上一个周期
                            shang = -(32755);
                            // With no level change, a 1 is one full cycle of sin(πj/16) over 32
                            // samples, negative half first and then positive.
                            bufferTmp[k * sampleRate + allbitcount + j] = (short) (shang * Math
                                    .sin(0.5 * (4 * Math.PI / 32) * j));
                            shang = -(32755);
                            bufferTmp[k * sampleRate + allbitcount + j + 16] = (short) (shang * Math
                                    .sin(0.5
                                            * (4 * Math.PI / 32) * j + Math.PI));
                        }
                    } else { // 串口bit为0
                        // This mirrors the 1 case: a change to 0 forms one long positive lobe
                        // across the boundary, followed by a negative half cycle.
                        if (bitnow != lastbitChar) { // 与上个bit不相等，需要跳变
                            shang = -(32755); // 下降沿部分（有些反）
                            bufferTmp[(k - 1) * sampleRate + allbitcount + j + 16] = (short) (shang * Math
                                    .sin(0.5
                                            * (2 * Math.PI / 32) * j + Math.PI));
                            shang = -(32755); // 上升沿部分（有些反）
                            bufferTmp[k * sampleRate + allbitcount + j] = (short) (shang * Math
                                    .sin(0.5
                                            * (2 * Math.PI / 32) * j + Math.PI / 2 + Math
                                            .PI)); // 上升沿部分（有些反）
                            shang = -(32755);
                            bufferTmp[k * sampleRate + allbitcount + j + 16] = (short) (shang * Math
                                    .sin(0.5 * (4 * Math.PI / 32) * j)); // 上升沿部分（有些反）
                        } else { // 不需要跳变，只补上一个周期
                            // A repeated 0 is a full cycle of the opposite polarity to a repeated
                            // 1, positive half first and then negative.
                            shang = -(32755);
                            bufferTmp[k * sampleRate + allbitcount + j] = (short) (shang * Math
                                    .sin(0.5
                                            * (4 * Math.PI / 32) * j + Math.PI));
                            shang = -(32755);
                            bufferTmp[k * sampleRate + allbitcount + j + 16] = (short) (shang * Math
                                    .sin(0.5 * (4 * Math.PI / 32) * j)); // 上升沿部分（有些反）
                        }
                    }
                }
                lastbitChar = bitnow;
            }

            // Advancing by bit rather than 8 keeps the waveform continuous when a zero was
            // inserted into this byte.
            allbitcount += bit * sampleRate; // 当前字节的所有bit编码完成
        }
        AudioUtils.printLogInfo(TAG, "setOutputBuf(int[] cmd) executed");
        // Smoothing reads only the unfiltered bufferTmp and writes to a separate array, so each
        // average uses raw neighbours rather than already smoothed values.
        short[] buffer2 = new short[bufferTmp.length];
        for (int i = 0; i < bufferTmp.length; i++) {
            buffer2[i] = mSmoothWindow.smooth(bufferTmp, bufferTmp.length, i);
        }
        return buffer2;
    }

    private static short[] getQueryIdBuf() {
        return queryIdBuf;
    }

    private static void setQueryIdBuf(short[] queryIdBuf) {
        OutputBufferMaker.queryIdBuf = queryIdBuf;
    }

    private static short[] getStartMeasureBuf() {
        return startMeasureBuf;
    }

    private static void setStartMeasureBuf(short[] startMeasureBuf) {
        OutputBufferMaker.startMeasureBuf = startMeasureBuf;
    }

    private static short[] getBlackbodyMeasureBuf() {
        return blackbodyMeasureBuf;
    }

    private static void setBlackbodyMeasureBuf(short[] blackbodyMeasureBuf) {
        OutputBufferMaker.blackbodyMeasureBuf = blackbodyMeasureBuf;
    }

    private static short[] getRepeatMeasureBuf() {
        return repeatMeasureBuf;
    }

    private static void setRepeatMeasureBuf(short[] repeatMeasureBuf) {
        OutputBufferMaker.repeatMeasureBuf = repeatMeasureBuf;
    }

    private static short[] getAdjustStartBuf() {
        return adjustStartBuf;
    }

    private static void setAdjustStartBuf(short[] adjustStartBuf) {
        OutputBufferMaker.adjustStartBuf = adjustStartBuf;
    }

    private static short[] getAdjustEnvtmpBuf() {
        return adjustEnvtmpBuf;
    }

    private static void setAdjustEnvtmpBuf(short[] adjustEnvtmpBuf) {
        OutputBufferMaker.adjustEnvtmpBuf = adjustEnvtmpBuf;
    }

    private static short[] getAdjust25Buf() {
        return adjust25Buf;
    }

    private static void setAdjust25Buf(short[] adjust25Buf) {
        OutputBufferMaker.adjust25Buf = adjust25Buf;
    }

    private static short[] getAdjust37Buf() {
        return adjust37Buf;
    }

    private static void setAdjust37Buf(short[] adjust37Buf) {
        OutputBufferMaker.adjust37Buf = adjust37Buf;
    }

}

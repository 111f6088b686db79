/*
 * Turns a DisplayConfig into the display settings command. The constructor stores the config and
 * lets the base class build and frame the message. createResponseData writes one flag byte, then
 * refresh intervals, city, sync interval, time zone, base time, weather mode, power-saving window,
 * daylight saving values and server index, 29 bytes in all.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.utils.DisplayConfigBuffer;

public class DisplayConfigResponse extends BaseAppResponseV2 {

	private DisplayConfig displayConfig;

	public DisplayConfigResponse(DisplayConfig deviceConfig) {
		// Must be assigned before initializeAuthResponse, which calls createResponseData.
		this.displayConfig = deviceConfig;
		initializeAuthResponse();
	}

	@Override
	public byte[] getResponseCommandId() {
		// 48 is 0x30.
		return new byte[] { (byte) 0x90, 48 };// 设置设备参数命令
	}

	@Override
	public byte[] getRealDataBody() {
		return createResponseData();
	}

	private byte[] createResponseData() {
		DisplayConfigBuffer buffer = new DisplayConfigBuffer(29);

		// Each matching setting sets one bit; LB with a 12-hour clock gives 0x05, while only the
		// weight unit is compared ignoring case.
		byte flagNothing = 0;
		// BOOL0:单位为LB(0 KG)
		String weightUnit = displayConfig.getWeightUnit();
		if ("LB".equalsIgnoreCase(weightUnit)) {
			flagNothing = resetBitForByte(flagNothing, 0);
		}
		
		// BOOL1:温度单位为华氏1(摄氏度0)
		String tempUnit = displayConfig.getTempUnit();
		if ("F".equalsIgnoreCase(tempUnit)) {
			flagNothing = resetBitForByte(flagNothing, 1);
		}

		// BOOL2  时间显示12小时制 1
		String timeFormat = displayConfig.getTimeFormat();
		if ("12".equals(timeFormat)) {
			flagNothing = resetBitForByte(flagNothing, 2);
		}
		
		//BOOL3 设置背景颜色为黑色
		String backgroundColor = displayConfig.getBackgroundColor();
		if ("B".equals(backgroundColor)) {
			flagNothing = resetBitForByte(flagNothing, 3);
		}
		buffer.putByte(flagNothing);//1个字节标识
		
		// 室外刷新频率
		buffer.putShort((short) (Integer.valueOf(displayConfig.getOutdoorFreq()).intValue()));
		
		// 室内刷新频率
		buffer.putShort((short) Integer.valueOf(displayConfig.getIndoorFreq()).intValue());

		// 城市cityId
		buffer.putShort((short) Integer.valueOf(displayConfig.getCityId()).intValue());
		
		// 同步时间间隔
		buffer.putByte((byte) displayConfig.getTimeSyncFreq());

		// 时区
		buffer.putShort(Integer.valueOf(displayConfig.getTimeZone()).shortValue());
		
		// 天气数据同步基础时间
		buffer.putInt(displayConfig.getBaseTime());
		
		// 天气显示模式
		buffer.putByte(Integer.valueOf(displayConfig.getWeatherPttern()).byteValue());
		
		// 省电时间
		buffer.putShort(byteToShort(displayConfig.getPowerStart()));
		buffer.putShort(byteToShort(displayConfig.getPowerEnd()));
		
		//夏令时
		buffer.putByte(displayConfig.getDstOffset());
		buffer.putInt(displayConfig.getDstFrom());
		buffer.putInt(displayConfig.getDstTo());
		
		buffer.putByte(displayConfig.getServerIndex());

		return buffer.getBytes();
	}
	
	//用2个字节组成一个short
	public static short byteToShort(byte[] b)  
	{  
		// b[0] is the low byte and b[1] the high byte; {30, 1} gives 286.
		short s0 = (short) (b[0] & 0xff);// 最低位   
		short s1 = (short) (b[1] & 0xff);   
		s1 <<= 8;   
		return (short) (s0 | s1);   
	} 
	
	/**
	 *入口参数:src:需要处理的字节
	 * pos 第几位需要改为1
	 * 
	 * 
	 * 返回参数：将Src的第Pos位修改为1 返回, 其余位不变
	 */
	private static byte resetBitForByte(byte src, int pos) {
	  // Sets bit pos and leaves the other bits; 0x01 with pos 2 gives 0x05.
	  byte des = (byte) (0x01 << pos | src);
	  return des;
	}


}

/*
 * Groups the public fields that describe one device: an availability flag, the device and channel
 * types, the owning device number, an int array named childTypes, and its cached Worker, Discovery
 * and service class.
 */
package com.sellarel.mcloud.background;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Discovery;
import com.sellarel.mcloud.background.abHelper.Worker;

public class DeviceState {
// 用于标记设备的可用状态
	public boolean enabled;

	// 设备类型，范围在DeviceType范围内的值
	public DeviceType deviceType;

	// 设备通道，范围在ChannelType  范围内的值
	public BFactory.ChannelType channelType;

	// deviceType的归属设备
	public int deviceNum;

	public int[] childTypes;

	// 缓存连接管理对象
	public Worker worker;

	// 搜索管理对象
	public Discovery discovery;

	// 业务服务类
	public Class<?> serviceClass;
}

/*
 * Lists the states of a device data source, each holding a message that toString returns in place
 * of the constant name.
 */
package cn.priravex.sport.utils;

public enum DataSourceState {
  DEVICE_BlUE_TOOTH_ERROR("数据源蓝牙,蓝牙链接异常"),
  DEVICE_BlUE_TOOTH_NOT_OPEN("数据源蓝牙,蓝牙未开启"),
  DEVICE_HAVE("有绑定设备"),
  DEVICE_NULL("无绑定设备");

  private DataSourceState(String msg){
    this.msg =msg;
  }

  private String msg;

  @Override
  public String toString() {
    //默认直接输出对应于名称字符串
    return msg;
  }
}

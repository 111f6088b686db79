/*
 * Elder-care calls keyed by device_sn and device_no. Adding a contact reports an int status
 * through MiaoElderLinstener, while the three position and alert queries return untyped Object
 * data through MiaoElderDataLinstener.
 */
package cn.jalvovio.lib;

import cn.jalvovio.lib.listeners.MiaoElderDataLinstener;
import cn.jalvovio.lib.listeners.MiaoElderLinstener;

/**
 * Elder-care manager of the device SDK (implemented by cn.jalvovio.core.lib.MiaoHealthElderImpl).
 */
public interface MiaoHealthElder {

    void addEdlerContact(String device_sn, String device_no, String name, String mobile, MiaoElderLinstener miaoElderLnstener);

    void getElderPosition(String device_sn, String device_no, MiaoElderDataLinstener miaoElderDataLinstener);

    void getElderPositionList(String device_sn, String device_no, MiaoElderDataLinstener miaoElderDataLinstener);

    void getElderAlert(String device_sn, String device_no, MiaoElderDataLinstener miaoElderDataLinstener);
}

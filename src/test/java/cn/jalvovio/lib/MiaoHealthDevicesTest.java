package cn.jalvovio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.DeviceListBean;
import cn.jalvovio.lib.model.DeviceTypeBean;
import cn.jalvovio.lib.model.FunctionInfoBean;

/** Job J1: the device SDK facade against the open-platform stand-in (catalogue, bind, my devices, unbind). */
// AppContext (the manifest's Application) is not compiled yet: a plain Application for now.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiaoHealthDevicesTest {

    /** Runs one SDK call with a listener of the given type; the value of its answer, or "error CODE". */
    @SuppressWarnings("unchecked")
    private static <T> Object answer(Class<T> type, Consumer<T> request) throws InterruptedException {
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        request.accept((T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            }
            answers.offer(method.getName().equals("onError") ? "error " + args[0] : args == null ? "ok" : args[0]);
            return null;
        }));
        Object answer = answers.poll(20, TimeUnit.SECONDS);
        assertTrue("no answer", answer != null);
        return answer;
    }

    @Test
    public void catalogueBindMyDevicesAndUnbind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        assertEquals("error 1002", answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", "AA:01", l)));
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700001", l)));

        ArrayList<DeviceTypeBean> types = (ArrayList<DeviceTypeBean>) answer(MiaoDeviceTypeListener.class, health::fetchDeviceTypeList);
        assertEquals("血压计", types.get(0).getType_name());
        DeviceListBean bp = (DeviceListBean) answer(MiaoDeviceListListener.class, l -> health.fetchDeviceList(types.get(0).getId(), 1, l));
        assertEquals("YUWELL_BP", bp.getData().get(0).getDevice_sn());
        DeviceListBean glucose = (DeviceListBean) answer(MiaoDeviceListListener.class, l -> health.fetchDeviceListByFunction(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, l));
        assertEquals(1, glucose.getTotal());

        assertEquals(1, answer(MiaoCheckBindListener.class, l -> health.checkDevice("YUWELL_BP", "AA:01", l)));
        assertEquals("AA:01", answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", "AA:01", l)));
        assertEquals(2, answer(MiaoCheckBindListener.class, l -> health.checkDevice("YUWELL_BP", "AA:01", l)));
        assertEquals("AA:02", answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", "AA:02", l)));
        assertEquals(1, answer(MiaoSetDataSourceListener.class, l -> health.setDeviceDataSource("YUWELL_BP", "AA:02", DataTypeEnum.DATA_BLOOD_PRESSURE, 1, l)));

        BindDeviceListBean mine = (BindDeviceListBean) answer(MiaoUserDeviceListListener.class, l -> health.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_PRESSURE, 1, l));
        assertEquals(2, mine.getData().size());
        assertEquals(0, ((FunctionInfoBean) mine.getData().get(0).getFunction_info().get(0)).getData_source());
        assertEquals(1, ((FunctionInfoBean) mine.getData().get(1).getFunction_info().get(0)).getData_source());

        assertEquals(1, answer(MiaoUnBindListener.class, l -> health.unbindDevice("YUWELL_BP", "AA:01", l)));
        mine = (BindDeviceListBean) answer(MiaoUserDeviceListListener.class, l -> health.fetchUserDeviceList(null, 1, l));
        assertEquals("AA:02", mine.getData().get(0).getDevice_no());
        assertEquals(1, mine.getTotal());
    }
}

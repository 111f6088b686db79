package cn.priravex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host: binding one of the app's own services creates it (once per process) and hands its
 * binder to the connection, as Android does for BIND_AUTO_CREATE.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowBindService extends ShadowContextImpl {
    private static final Map<Application, Map<ComponentName, Service>> CREATED = new WeakHashMap<>();

    @Implementation
    @Override
    @SuppressWarnings("unchecked")
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            Map<ComponentName, Service> services = CREATED.computeIfAbsent(app, a -> new HashMap<>());
            if (!services.containsKey(component)) {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                    Service service = Robolectric.buildService(type, intent).create().get();
                    services.put(component, service);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            // each bind hands over the binder of the service it names (not the last one bound)
            shadowOf(app).setComponentNameAndServiceForBindService(component, services.get(component).onBind(intent));
        }
        return super.bindService(intent, connection, flags);
    }
}

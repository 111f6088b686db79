/*
 * Subscribers are kept in one static map from event class to callback list, and a single lock
 * guards that map. post takes a snapshot of the list under the lock and then calls the callbacks
 * outside it, on the posting thread. Callbacks may therefore subscribe, unsubscribe or post again
 * while an event is being delivered. Such changes take effect from the next post, not the one in
 * progress.
 */
package cn.galvilio.icdevicemanager.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish/subscribe between the parts of the SDK (manager, workers, BLE handler): post hands an
 * event at once to every callback subscribed to the event's class, in subscription order.
 */
public class ICNotificationCenter {

    /** Receives the events of the subscribed class. */
    public interface ICNotificationCallBack {
        void onNotificationCallBack(ICBaseEvent event);
    }

    private static final Map<Class<?>, List<ICNotificationCallBack>> SUBSCRIBERS = new HashMap<>();

    public static void subscribe(Class<? extends ICBaseEvent> eventClass, ICNotificationCallBack callBack) {
        synchronized (SUBSCRIBERS) {
            List<ICNotificationCallBack> list = SUBSCRIBERS.get(eventClass);
            if (list == null) {
                list = new ArrayList<>();
                SUBSCRIBERS.put(eventClass, list);
            }
            // A second subscription of the same callback is ignored, so it never receives one
            // event twice.
            if (!list.contains(callBack)) {
                list.add(callBack);
            }
        }
    }

    public static void unsubscribe(Class<? extends ICBaseEvent> eventClass, ICNotificationCallBack callBack) {
        synchronized (SUBSCRIBERS) {
            List<ICNotificationCallBack> list = SUBSCRIBERS.get(eventClass);
            if (list != null) {
                // Unsubscribing a callback that was never subscribed does nothing; emptied lists
                // stay in the map.
                list.remove(callBack);
            }
        }
    }

    public static void post(ICBaseEvent event) {
        if (event == null) {
            return;
        }
        List<ICNotificationCallBack> targets;
        synchronized (SUBSCRIBERS) {
            // The lookup uses the event's exact runtime class, so subscribers to a superclass do
            // not receive events of its subclasses.
            List<ICNotificationCallBack> list = SUBSCRIBERS.get(event.getClass());
            // The copy lets callbacks change subscriptions during delivery without disturbing this
            // loop, and the lock is not held while they run.
            targets = list == null ? new ArrayList<ICNotificationCallBack>() : new ArrayList<>(list);
        }
        for (ICNotificationCallBack callBack : targets) {
            callBack.onNotificationCallBack(event);
        }
    }
}

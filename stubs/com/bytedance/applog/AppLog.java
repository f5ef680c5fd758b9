/*
 * Stand-in for the analytics SDK's AppLog (com.bytedance.applog), which no registry serves:
 * it keeps a device id and records the events it is given, in memory.
 */
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppLog {
    public static class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final String DID = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private static final List<Event> EVENTS = new ArrayList<>();
    private static IOaidObserver oaidObserver;

    public static String getDid() {
        return DID;
    }

    public static String getAid() {
        return "";
    }

    public static String getIid() {
        return DID;
    }

    public static void onEventV3(String event, JSONObject params) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(event, params));
        }
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /**
     * Hands the observer the device id as its OAID at once, where the SDK reports the device's own
     * OAID.
     */
    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
        if (observer != null) {
            IOaidObserver.Oaid oaid = new IOaidObserver.Oaid();
            oaid.id = DID;
            observer.onOaidLoaded(oaid);
        }
    }
}

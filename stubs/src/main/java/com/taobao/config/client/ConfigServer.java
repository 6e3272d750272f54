/*
 * Keeps the latest data per dataId and group in static maps and calls observers synchronously,
 * under the class lock, on setObserver and on each publish.
 */
package com.taobao.config.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the config server and its client, in this process: keeps the latest data of each
 * dataId and group and pushes it to every observer of a registered subscriber.
 */
public final class ConfigServer {

    private static final Map<List<String>, List<Object>> data = new HashMap<List<String>, List<Object>>();
    private static final Map<List<String>, List<DataObserver>> observers = new HashMap<List<String>, List<DataObserver>>();

    public static Subscriber register(SubscriberRegistration registration) {
        final String dataId = registration.getDataId();
        final List<String> key = Arrays.asList(dataId, registration.getGroup());
        return new Subscriber() {
            @Override
            public void setObserver(DataObserver observer) {
                synchronized (ConfigServer.class) {
                    observers.computeIfAbsent(key, k -> new ArrayList<DataObserver>()).add(observer);
                    if (null != data.get(key)) {
                        observer.onData(dataId, data.get(key));
                    }
                }
            }
        };
    }

    public static synchronized void publish(String dataId, String group, Object... published) {
        List<String> key = Arrays.asList(dataId, group);
        List<Object> latest = Arrays.asList(published);
        data.put(key, latest);
        if (null != observers.get(key)) {
            for (DataObserver observer : observers.get(key)) {
                observer.onData(dataId, latest);
            }
        }
    }
}

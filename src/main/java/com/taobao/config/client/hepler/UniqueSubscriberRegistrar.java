package com.taobao.config.client.hepler;

import com.taobao.config.client.SubscriberRegistration;
import com.taobao.rseries.RSeriesParallelConifg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers one UniqueSubscriber per dataId and group and waits for its first data.
 */
public class UniqueSubscriberRegistrar {

    /** Default wait for the first data, in milliseconds. */
    public static final int DEFALUT_WAIT_TIME = 3000;

    private static final Map<List<String>, UniqueSubscriber> subscribers = new HashMap<List<String>, UniqueSubscriber>();

    /**
     * A registration in the default group; null for a null dataId.
     */
    public static SubscriberRegistration createSubscriberRegistration(String dataId) {
        return null == dataId ? null : new SubscriberRegistration(dataId);
    }

    /**
     * Registers and waits up to waitTime ms for the first data; without it, the subscriber is still
     * returned. With useCache, one registered before is returned as it is.
     */
    public static UniqueSubscriber register(SubscriberRegistration registration, int waitTime, boolean useCache) {
        UniqueSubscriber subscriber = subscribe(registration, useCache);
        subscriber.waitFirstData(waitTime);
        return subscriber;
    }

    /**
     * Registers every config, then waits for all of them within one waitTime in total.
     */
    public static void parallelRegister(List<RSeriesParallelConifg> configList, int waitTime, boolean useCache) {
        List<UniqueSubscriber> registered = new ArrayList<UniqueSubscriber>();
        for (RSeriesParallelConifg config : configList) {
            SubscriberRegistration registration = createSubscriberRegistration(config.getDataId());
            if (null != config.getGroupName()) {
                registration.setGroup(config.getGroupName());
            }
            registered.add(subscribe(registration, useCache));
        }
        waitFirstData(registered, waitTime);
    }

    public static UniqueSubscriber getUniqueSubscriber(String dataId) {
        return getUniqueSubscriber(dataId, SubscriberRegistration.DEFAULT_GROUP);
    }

    public static synchronized UniqueSubscriber getUniqueSubscriber(String dataId, String groupName) {
        return subscribers.get(Arrays.asList(dataId, groupName));
    }

    private static synchronized UniqueSubscriber subscribe(SubscriberRegistration registration, boolean useCache) {
        List<String> key = Arrays.asList(registration.getDataId(), registration.getGroup());
        UniqueSubscriber subscriber = subscribers.get(key);
        if (!useCache || null == subscriber) {
            subscriber = new UniqueSubscriber(registration);
            subscribers.put(key, subscriber);
        }
        return subscriber;
    }

    private static void waitFirstData(List<UniqueSubscriber> registered, int waitTime) {
        long deadline = System.currentTimeMillis() + waitTime;
        for (UniqueSubscriber subscriber : registered) {
            subscriber.waitFirstData(deadline - System.currentTimeMillis());
        }
    }
}

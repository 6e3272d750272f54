package com.taobao.config.client.hepler;

import com.taobao.config.client.ConfigServer;
import com.taobao.config.client.DataObserver;
import com.taobao.config.client.Subscriber;
import com.taobao.config.client.SubscriberRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * The one subscriber of a dataId and group, shared by every bean that asks for it: keeps the latest
 * data and hands it to each observer set on it.
 */
public class UniqueSubscriber implements Subscriber, DataObserver {

    private static final Logger log = Logger.getLogger(UniqueSubscriber.class);

    private final List<DataObserver> observers = new ArrayList<DataObserver>();
    private final CountDownLatch firstData = new CountDownLatch(1);
    private final SubscriberRegistration registration;
    private List<Object> data;

    UniqueSubscriber(SubscriberRegistration registration) {
        this.registration = registration;
        ConfigServer.register(registration).setObserver(this);
    }

    @Override
    public synchronized void setObserver(DataObserver observer) {
        observers.add(observer);
        if (null != data) {
            observer.onData(registration.getDataId(), data);
        }
    }

    @Override
    public synchronized void onData(String dataId, List<Object> data) {
        this.data = data;
        for (DataObserver observer : observers) {
            observer.onData(dataId, data);
        }
        firstData.countDown();
    }

    /**
     * Waits up to timeout ms for the first data, and warns when none came.
     */
    void waitFirstData(long timeout) {
        try {
            if (firstData.await(timeout, TimeUnit.MILLISECONDS)) {
                return;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log.warn("no first data for dataId " + registration.getDataId() + " group " + registration.getGroup());
    }
}

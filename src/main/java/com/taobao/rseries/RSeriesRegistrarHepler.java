/*
 * Base for beans that need a config subscriber for one dataId. init resolves the subscriber and
 * passes it to the subclass through setSubscriber, failing with a RuntimeException if the dataId
 * or the resulting subscriber is null. With a shared RSeriesParallelRegistrar set, the subscriber
 * is fetched from that registrar. Without one, a registration is created and registered on the
 * spot using this bean's group, wait time and cache flag, so those properties must be set before
 * init.
 */
package com.taobao.rseries;

import com.taobao.config.client.Subscriber;
import com.taobao.config.client.SubscriberRegistration;
import com.taobao.config.client.hepler.UniqueSubscriberRegistrar;

import org.apache.log4j.Logger;

public abstract class RSeriesRegistrarHepler {

    private static final Logger log = Logger.getLogger(RSeriesRegistrarHepler.class);
    
    private RSeriesParallelRegistrar parallelRegistrar;
    private int waitTime = UniqueSubscriberRegistrar.DEFALUT_WAIT_TIME;
    private String groupName;
    private boolean useCache;
    
    public void init() {
        if (null != getDataId()) {
            Subscriber subscriber = registerSubscriber();
            if (null != subscriber) {
                setSubscriber(subscriber);
            } else {
                log.error("init fail error: register subscriber is Null");
                throw new RuntimeException("init fail error: register subscriber is Null");
            }

        } else {
            log.error("init fail error: DataIdis Null");
            throw new RuntimeException("init fail error: DataId is Null");
        }
    }
    
    /**
     * Applies the group only when it is non-null, in both paths. In the parallel path this bean's
     * waitTime and useCache are not used; the lookup passes only dataId and group.
     */
    private Subscriber registerSubscriber() {
        Subscriber subscriber = null;
        if (null != getParallelRegistrar()) {
            if (null != getGroupName()) {
                subscriber = getParallelRegistrar().getUniqueSubscriber(getDataId(), getGroupName());
            } else {
                subscriber = getParallelRegistrar().getUniqueSubscriber(getDataId());
            }
        } else {
            // Treats a null registration as fatal rather than falling back, so init never reaches
            // setSubscriber without a registration.
            SubscriberRegistration registration = UniqueSubscriberRegistrar.createSubscriberRegistration(getDataId());
            if (null == registration) {
                // registration is null
                log.error("registerSubscriber error : registration is Null");
                throw new RuntimeException("registerSubscriber error : registration is Null");
            }
            if (null != getGroupName()) {
                registration.setGroup(getGroupName());
            }
            subscriber = UniqueSubscriberRegistrar.register(registration, getWaitTime(),isUseCache());
        }
        return subscriber;
    }

    /**
     * Called by init only with a non-null subscriber.
     */
    public abstract void setSubscriber(Subscriber subscriber);

    /**
     * Must return non-null by the time init runs, or init throws.
     */
    public abstract String getDataId();

    public RSeriesParallelRegistrar getParallelRegistrar() {
        return parallelRegistrar;
    }

    public void setParallelRegistrar(RSeriesParallelRegistrar parallelRegistrar) {
        this.parallelRegistrar = parallelRegistrar;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}

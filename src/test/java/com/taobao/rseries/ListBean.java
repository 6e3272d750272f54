package com.taobao.rseries;

import com.taobao.config.client.DataObserver;
import com.taobao.config.client.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's bean: its target is a list of the data last received for its dataId.
 */
public class ListBean extends RSeriesProxyFactoryBean {

    private final String dataId;

    public ListBean(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Creates a bean as a container does: sets its properties, then calls init().
     */
    public static ListBean create(String dataId, RSeriesParallelRegistrar registrar, String groupName) {
        ListBean bean = new ListBean(dataId);
        bean.setParallelRegistrar(registrar);
        bean.setGroupName(groupName);
        bean.init();
        return bean;
    }

    @Override
    public String getDataId() {
        return dataId;
    }

    @Override
    public void setSubscriber(Subscriber subscriber) {
        subscriber.setObserver(new DataObserver() {
            @Override
            public void onData(String dataId, List<Object> data) {
                setTarget(new ArrayList<Object>(data));
            }
        });
    }

    @SuppressWarnings("unchecked")
    public List<Object> list() {
        return (List<Object>) getProxy();
    }
}

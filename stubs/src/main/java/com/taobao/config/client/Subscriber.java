package com.taobao.config.client;

/**
 * Stand-in for the config server client: hands the data of one dataId and group to its observer,
 * the data already there and all published later.
 */
public interface Subscriber {

    void setObserver(DataObserver observer);
}

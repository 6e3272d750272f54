package com.taobao.config.client;

import java.util.List;

/**
 * Stand-in for the config server client: receives the data published for a dataId.
 */
public interface DataObserver {

    void onData(String dataId, List<Object> data);
}

/*
 * Collects R-series subscriptions so they can be registered together. Short type names are checked
 * against RSeriesDataIdEnum, and each is wrapped into a config object placed ahead of the
 * explicitly supplied configs. The combined list goes to
 * UniqueSubscriberRegistrar.parallelRegister with one wait time and cache flag. The
 * getUniqueSubscriber methods read subscribers back from that same registrar by dataId, optionally
 * with a group.
 */
package com.taobao.rseries;

import com.taobao.config.client.hepler.UniqueSubscriber;
import com.taobao.config.client.hepler.UniqueSubscriberRegistrar;

import java.util.ArrayList;
import java.util.List;

public class RSeriesParallelRegistrar {
    
    /**
     * Default wait handed to parallelRegister; setWaitTime can override it before init.
     */
    private int waitTime =  UniqueSubscriberRegistrar.DEFALUT_WAIT_TIME;
    private List<String> typeList = new ArrayList<String>();
    private List<RSeriesParallelConifg> configList = new ArrayList<RSeriesParallelConifg>();
    private boolean useCache;

    /**
     * Fails fast with a RuntimeException before anything is registered if any type is unknown. An
     * empty typeList passes the check, and then only configList is registered.
     */
    public void init() {
        
        if (!checkType()) {
            throw new RuntimeException("RSeriesParallelRegistrar init error: type is Error");
        }

        List<RSeriesParallelConifg> mergeList = mergeTypeToConfig();

        UniqueSubscriberRegistrar.parallelRegister(mergeList, waitTime,useCache);
    }

    public UniqueSubscriber getUniqueSubscriber(String dataId) {
        return UniqueSubscriberRegistrar.getUniqueSubscriber(dataId);
    }
    
    public UniqueSubscriber getUniqueSubscriber(String dataId,String groupName) {
        return UniqueSubscriberRegistrar.getUniqueSubscriber(dataId,groupName);
    }

    /**
     * Stops at the first type with no enum match; for example ["R-TFS", "R-X"] returns false at
     * the second entry.
     */
    private boolean checkType() {
        boolean checkResult = true;
        for (String type : getTypeList()) {
            if (null == RSeriesDataIdEnum.getDataIdEnumByType(type)) {
                checkResult = false;
                break;
            }
        }
        return checkResult;
    }

    /**
     * Sets only the type on each generated config. The result lists all typeList entries first and
     * then configList, with no duplicate removal, so a type given in both places appears twice.
     */
    private List<RSeriesParallelConifg> mergeTypeToConfig() {
        List<RSeriesParallelConifg> mergeList = new ArrayList<RSeriesParallelConifg>();
        for (String type : getTypeList()) {
            RSeriesParallelConifg rspc = new RSeriesParallelConifg();
            rspc.setType(type);
            mergeList.add(rspc);
        }
        
        mergeList.addAll(getConfigList());
        return mergeList;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public List<RSeriesParallelConifg> getConfigList() {
        return configList;
    }

    public void setConfigList(List<RSeriesParallelConifg> configList) {
        this.configList = configList;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isUseCache() {
        return useCache;
    }

}

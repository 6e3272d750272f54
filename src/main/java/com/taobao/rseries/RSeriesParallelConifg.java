package com.taobao.rseries;

/**
 * One subscription of RSeriesParallelRegistrar: a type, or an explicit dataId, and a group.
 */
public class RSeriesParallelConifg {

    private String type;
    private String dataId;
    private String groupName;

    /**
     * The dataId set on this config, else the dataId of its type's constant; null when neither is
     * known.
     */
    public String getDataId() {
        RSeriesDataIdEnum dataIdEnum = RSeriesDataIdEnum.getDataIdEnumByType(type);
        if (null == dataId && null != dataIdEnum) {
            return dataIdEnum.getDataId();
        }
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

package com.taobao.config.client;

/**
 * Stand-in for the config server client: what a subscriber asks for, a dataId and a group.
 */
public class SubscriberRegistration {

    public static final String DEFAULT_GROUP = "DEFAULT_GROUP";

    private final String dataId;
    private String group = DEFAULT_GROUP;

    public SubscriberRegistration(String dataId) {
        this.dataId = dataId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}

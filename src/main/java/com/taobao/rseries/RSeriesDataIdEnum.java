/*
 * Maps each short R-series type name to the config dataId that type subscribes to. It offers
 * linear lookups in either direction, and each returns null when nothing matches.
 */
package com.taobao.rseries;

public enum RSeriesDataIdEnum {
    
    R_JDBC_DATA_ID("R-JDBC","com.taobao.rjdbc.datasource.config"),
    R_TFS_DATA_ID("R-TFS","com.taobao.tfs.server.nameserver.config"),
    R_FEED_DATA_ID("R-FEED","com.taobao.searchengine.server.feedserver.config"),
    R_SEARCH_DATA_ID("R-SEARCH","com.taobao.searchengine.server.mergeserverconfig"),
    R_CHECK_CODE_DATA_ID("R-CHECK-CODE","com.taobao.rcheckcode.config"),
    R_PAGE_CACHE_DATA_ID("R-PAGE-CACHE","com.taobao.pagecache.config"),
    ;

    private String type;
    private String dataId;

    private RSeriesDataIdEnum(String type, String dataId) {
        this.type = type;
        this.dataId = dataId;
    }

    /**
     * Scans all constants in declaration order and compares the stored type with equals, so
     * matching is exact and case-sensitive. A null or unknown type yields null; for example
     * "R-TFS" returns R_TFS_DATA_ID but "r-tfs" returns null.
     */
    public static RSeriesDataIdEnum getDataIdEnumByType(String type) {
        for (RSeriesDataIdEnum enumObj : values()) {
            if (enumObj.getType().equals(type)) {
                return enumObj;
            }
        }
        return null;
    }

    /**
     * Does the same linear scan keyed on dataId, needing an exact match and returning null when
     * the dataId is absent.
     */
    public static RSeriesDataIdEnum getDataIdEnumByDataId(String dataId) {
        for (RSeriesDataIdEnum enumObj : values()) {
            if (enumObj.getDataId().equals(dataId)) {
                return enumObj;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}

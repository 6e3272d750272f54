package com.taobao.rseries.stat;

/**
 * MBean view of StatMonitor. statType takes the names the proxy handler records, such as CallStat
 * and FailStat.
 */
public interface StatMonitorMBean {
    
    /**
     * 重置统计信息
     */
    public void resetStat();
    
    /**
     * 获取统计的时长
     */
    public long getStatDuration();
    
    /**
     * 获取统计结果
     * @param className 类名
     * @param methodName 方法名
     * @param statType 统计类型(如 CallStat, FailStat)
     */
    public String getStatResult(String className,String methodName,String statType);
    
    /**
     * 获取时长
     */
    public long getDuration();

}

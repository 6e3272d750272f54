/*
 * Counts calls and sums their times per className, methodName and statType in one process-wide
 * instance, which its constructor registers on the platform MBean server so the stats can be read
 * and reset over JMX. Each key maps to a count and a total in ms, created on first use by any add
 * method, and every access to the map goes through the instance lock.
 */
package com.taobao.rseries.stat;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Keeps a count and a total time per className, methodName and statType; registered once on the
 * platform MBean server under OBJECT_NAME.
 */
public class StatMonitor implements StatMonitorMBean {

    private static final Logger log = Logger.getLogger(StatMonitor.class);

    public static final String OBJECT_NAME = "com.taobao.rseries:type=StatMonitor";

    /**
     * Built when the class is initialized, which also registers the MBean; if registration fails,
     * the error is only logged and the instance still counts locally.
     */
    private static final StatMonitor instance = new StatMonitor();

    /**
     * Key is [className, methodName, statType], compared element by element; value is {count,
     * total ms}.
     */
    private final Map<List<String>, long[]> stats = new HashMap<List<String>, long[]>();
    private final long startTime = System.currentTimeMillis();
    /**
     * Volatile because getStatDuration reads it without the lock that resetStat writes it under.
     */
    private volatile long statStartTime = startTime;

    private StatMonitor() {
        try {
            ManagementFactory.getPlatformMBeanServer().registerMBean(this, new ObjectName(OBJECT_NAME));
        } catch (Exception e) {
            log.error("StatMonitor register MBean error", e);
        }
    }

    public static StatMonitor getInstance() {
        return instance;
    }

    /**
     * Makes the stat exist with nothing counted.
     */
    public synchronized void addStat(String className, String methodName, String statType) {
        stat(className, methodName, statType);
    }

    public synchronized void addOneStat(String className, String methodName, String statType) {
        // Counts one without adding time, so a stat fed only here shows time=0ms.
        stat(className, methodName, statType)[0]++;
    }

    /**
     * Counts one and adds value ms to the total time.
     */
    public synchronized void addStat(String className, String methodName, String statType, long value) {
        long[] stat = stat(className, methodName, statType);
        stat[0]++;
        stat[1] += value;
    }

    private long[] stat(String className, String methodName, String statType) {
        // Only called from synchronized methods; the HashMap relies on that lock.
        return stats.computeIfAbsent(Arrays.asList(className, methodName, statType), key -> new long[2]);
    }

    @Override
    public synchronized String getStatResult(String className, String methodName, String statType) {
        long[] stat = stats.get(Arrays.asList(className, methodName, statType));
        // Null when the stat was never added or was cleared by resetStat; otherwise, for example,
        // count=3,time=45ms.
        return null == stat ? null : "count=" + stat[0] + ",time=" + stat[1] + "ms";
    }

    @Override
    public synchronized void resetStat() {
        stats.clear();
        statStartTime = System.currentTimeMillis();
    }

    @Override
    public long getStatDuration() {
        return System.currentTimeMillis() - statStartTime;
    }

    @Override
    public long getDuration() {
        return System.currentTimeMillis() - startTime;
    }
}

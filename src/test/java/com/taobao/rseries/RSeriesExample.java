/*
 * Runs the whole flow in one process. It publishes data for two dataIds and registers the R-JDBC
 * and R-TFS types in parallel. It then builds one bean through the registrar and one that
 * subscribes by itself, calls each bean's list proxy including one failing call, and reads the
 * call and failure stats back through a JMX proxy of StatMonitor.
 */
package com.taobao.rseries;

import com.taobao.config.client.ConfigServer;
import com.taobao.config.client.SubscriberRegistration;
import com.taobao.rseries.stat.StatMonitor;
import com.taobao.rseries.stat.StatMonitorMBean;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.List;

import javax.management.JMX;
import javax.management.ObjectName;

/**
 * Does a caller's part for every job, as a bean container would.
 */
public class RSeriesExample {

    public static void main(String[] args) throws Exception {
        String jdbc = RSeriesDataIdEnum.getDataIdEnumByType("R-JDBC").getDataId();
        String pageCache = RSeriesDataIdEnum.getDataIdEnumByType("R-PAGE-CACHE").getDataId();
        // Published before init, so the JDBC subscriber gets its first data at once; nothing is
        // published for R-TFS, so its wait can use up the 200 ms.
        ConfigServer.publish(jdbc, SubscriberRegistration.DEFAULT_GROUP, "db1", "db2");
        ConfigServer.publish(pageCache, "PAGE", "cache1");

        RSeriesParallelRegistrar registrar = new RSeriesParallelRegistrar();
        registrar.setTypeList(Arrays.asList("R-JDBC", "R-TFS"));
        registrar.setWaitTime(200);
        registrar.init();
        RSeriesParallelRegistrar unknown = new RSeriesParallelRegistrar();
        unknown.setTypeList(Arrays.asList("R-UNKNOWN"));
        try {
            // A type with no dataId constant is expected to make init throw; the message is
            // printed and the run goes on.
            unknown.init();
        } catch (RuntimeException e) {
            System.out.println("R-UNKNOWN: " + e.getMessage());
        }

        List<Object> list = null;
        for (ListBean bean : new ListBean[] {ListBean.create(jdbc, registrar, null),
                ListBean.create(pageCache, null, "PAGE")}) {
            System.out.println(bean.getDataId() + " received " + bean.getTarget());
            list = bean.list();
            System.out.println("size() = " + list.size() + ", get(0) = " + list.get(0));
        }
        try {
            // After the loop, list is the page cache proxy holding one element, so this is get(1),
            // out of range.
            list.get(list.size());
        } catch (RuntimeException e) {
            System.out.println("get(" + list.size() + ") failed: " + e);
        }

        // OBJECT_NAME is a compile-time constant, so reading it does not initialize StatMonitor;
        // the lookup works only if StatMonitor was initialized before.
        StatMonitorMBean monitor = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
                new ObjectName(StatMonitor.OBJECT_NAME), StatMonitorMBean.class);
        String className = list.getClass().getSimpleName();
        for (String method : new String[] {"size", "get"}) {
            for (String statType : new String[] {"CallStat", "FailStat"}) {
                // Prints null for any pair that was never recorded.
                System.out.println(className + "." + method + " " + statType + ": "
                        + monitor.getStatResult(className, method, statType));
            }
        }
        System.out.println("stat duration: " + monitor.getStatDuration() + "ms");
    }
}

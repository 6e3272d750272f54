/*
 * Checks that a bean's list proxy records calls and failures in StatMonitor, and that the counts,
 * read back through a JMX proxy, follow resetStat.
 */
package com.taobao.rseries;

import static org.junit.Assert.*;

import com.taobao.config.client.ConfigServer;
import com.taobao.config.client.SubscriberRegistration;
import com.taobao.rseries.stat.StatMonitor;
import com.taobao.rseries.stat.StatMonitorMBean;

import java.lang.management.ManagementFactory;
import java.util.List;

import javax.management.JMX;
import javax.management.ObjectName;

import org.junit.Test;

public class RSeriesProxyFactoryBeanTest {

    @Test
    public void proxyCountsCallsAndFailuresReadOverJmx() throws Exception {
        ConfigServer.publish("test.proxy", SubscriberRegistration.DEFAULT_GROUP, "a");
        // The group is null, yet get(0) below must see "a", published under DEFAULT_GROUP.
        List<Object> list = ListBean.create("test.proxy", null, null).list();
        StatMonitorMBean monitor = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
                new ObjectName(StatMonitor.OBJECT_NAME), StatMonitorMBean.class);
        // Clears counts left by other tests or by creating the bean, so the expected counts start
        // from zero.
        monitor.resetStat();
        String className = list.getClass().getSimpleName();

        assertEquals("a", list.get(0));
        // After one successful get, FailStat already exists with a zero count, not null.
        assertEquals("count=0,time=0ms", monitor.getStatResult(className, "get", "FailStat"));
        try {
            list.get(5);
            fail();
        } catch (IndexOutOfBoundsException e) {
        }
        assertEquals("count=1,time=0ms", monitor.getStatResult(className, "get", "FailStat"));
        // Two get calls were made, but only one is expected under CallStat.
        assertTrue(monitor.getStatResult(className, "get", "CallStat").startsWith("count=1,"));

        monitor.resetStat();
        assertNull(monitor.getStatResult(className, "get", "CallStat"));
        // getStatDuration measures from the last resetStat, getDuration from construction.
        assertTrue(monitor.getStatDuration() <= monitor.getDuration());
    }
}

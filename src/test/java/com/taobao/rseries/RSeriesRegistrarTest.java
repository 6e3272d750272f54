/*
 * Checks the dataId lookup of the type constants, the parallel registrar's subscriptions and
 * shared wait, beans that take a subscriber from the registrar or register themselves, subscriber
 * reuse, and the cases that must throw. ConfigServer and the subscriber map are static, so data
 * and subscribers stay visible from one test to the next, and most tests use their own dataIds.
 */
package com.taobao.rseries;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.taobao.config.client.ConfigServer;
import com.taobao.config.client.SubscriberRegistration;
import com.taobao.config.client.hepler.UniqueSubscriber;
import com.taobao.config.client.hepler.UniqueSubscriberRegistrar;

import org.junit.Test;

public class RSeriesRegistrarTest {

    private static final String JDBC = RSeriesDataIdEnum.R_JDBC_DATA_ID.getDataId();

    /**
     * dataIdAndGroup must hold pairs; an odd count fails at i + 1.
     */
    private static RSeriesParallelRegistrar registrar(int waitTime, String type, String... dataIdAndGroup) {
        RSeriesParallelRegistrar registrar = new RSeriesParallelRegistrar();
        registrar.setTypeList(asList(type));
        for (int i = 0; i < dataIdAndGroup.length; i += 2) {
            RSeriesParallelConifg config = new RSeriesParallelConifg();
            config.setDataId(dataIdAndGroup[i]);
            config.setGroupName(dataIdAndGroup[i + 1]);
            registrar.getConfigList().add(config);
        }
        registrar.setWaitTime(waitTime);
        return registrar;
    }

    @Test
    public void dataIdLookup() {
        assertSame(RSeriesDataIdEnum.R_TFS_DATA_ID, RSeriesDataIdEnum.getDataIdEnumByType("R-TFS"));
        assertSame(RSeriesDataIdEnum.R_JDBC_DATA_ID, RSeriesDataIdEnum.getDataIdEnumByDataId(JDBC));
        // Type lookup is case sensitive.
        assertNull(RSeriesDataIdEnum.getDataIdEnumByType("r-tfs"));
    }

    @Test
    public void parallelRegistrarHandsSubscribersToBeans() {
        // Published before init, so each subscriber has data before its wait starts.
        ConfigServer.publish(JDBC, SubscriberRegistration.DEFAULT_GROUP, "jdbc");
        ConfigServer.publish("test.explicit", "G", "explicit");
        RSeriesParallelRegistrar registrar = registrar(1000, "R-JDBC", "test.explicit", "G");
        registrar.init();
        // The test expects each bean to take the registrar's subscriber for its dataId and group,
        // so the group passed must match the config, G for test.explicit.
        assertEquals(asList("jdbc"), ListBean.create(JDBC, registrar, null).getTarget());
        assertEquals(asList("explicit"), ListBean.create("test.explicit", registrar, "G").getTarget());
    }

    @Test
    public void parallelRegisterWaitsOnceForAll() {
        long start = System.currentTimeMillis();
        // Three dataIds have no data. Waiting 300 ms each would take about 900 ms, but with one
        // shared deadline the first wait uses it up and the others get zero or less, so under 600
        // ms.
        registrar(300, "R-TFS", "test.none1", null, "test.none2", null).init();
        assertTrue(System.currentTimeMillis() - start < 600);
    }

    @Test
    public void beanRegistersItselfAndFollowsLaterData() {
        ConfigServer.publish("test.self", "G", "first");
        ListBean bean = ListBean.create("test.self", null, "G");
        assertEquals(asList("first"), bean.getTarget());
        // The stub delivers each publish synchronously, so the new target is visible on the next
        // line.
        ConfigServer.publish("test.self", "G", "second");
        assertEquals(asList("second"), bean.getTarget());
    }

    @Test
    public void registerReusesOnlyWithCache() {
        SubscriberRegistration registration = UniqueSubscriberRegistrar.createSubscriberRegistration("test.cache");
        // A wait of 0 returns at once, after a warning, since test.cache has no data.
        UniqueSubscriber first = UniqueSubscriberRegistrar.register(registration, 0, true);
        assertSame(first, UniqueSubscriberRegistrar.register(registration, 0, true));
        // Without the cache, a new subscriber is built and replaces the map entry for the same
        // key.
        assertNotSame(first, UniqueSubscriberRegistrar.register(registration, 0, false));
    }

    @Test
    public void unknownTypeRegistersNothing() {
        try {
            registrar(0, "R-NONE", "test.unknown", null).init();
            fail();
        } catch (RuntimeException expected) {
            // The config's null group leaves it in DEFAULT_GROUP, where this lookup searches; null
            // means nothing was subscribed for it.
            assertNull(UniqueSubscriberRegistrar.getUniqueSubscriber("test.unknown"));
        }
    }

    @Test(expected = RuntimeException.class)
    public void nullDataIdThrows() {
        ListBean.create(null, null, null);
    }

    @Test(expected = RuntimeException.class)
    public void dataIdTheRegistrarLacksThrows() {
        // The registrar holds only R-TFS and was never initialized, so it has no subscriber for
        // test.absent.
        ListBean.create("test.absent", registrar(0, "R-TFS"), null);
    }
}

/*
 * Round-trips an IContainerBean through AbstractMFMgmtBeanFactory and the shared container's
 * directory service. The tests save scalar values, nested types, keyed entries and a reference to
 * another bean, then reload the bean to compare, edit it and delete it. They also cover how unset
 * attributes behave with and without a default. Each test builds its own factory through the
 * static factory().
 */
package com.bradetec.mf.mgmtapi.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.gen.AbstractMFMgmtBeanFactory;
import com.bradetec.stubs.StandInContainer;

import org.junit.jupiter.api.Test;

class ContainerBeanTest
{
    static AbstractMFMgmtBeanFactory factory() throws Exception
    {
        AbstractMFMgmtBeanFactory factory = new AbstractMFMgmtBeanFactory();
        factory.connect(new DirectoryServiceProxy(StandInContainer.shared().connect(), StandInContainer.DS_NAME));
        return factory;
    }

    @Test
    void containerBeanIsSavedReloadedListedAndDeleted() throws Exception
    {
        AbstractMFMgmtBeanFactory factory = factory();
        IContainerBean bean = factory.createContainerBean("/BeanTest/Containers/ct1");
        bean.setMaxThreads(50);
        bean.setJvmHome("/opt/jdk");
        // 3000000000 is above the int maximum of 2147483647, so this checks that the value is
        // stored as a long.
        bean.setLogFileSizeThreshold(3000000000L);
        bean.setLogToConsole(true);
        bean.getMonitoring().setStatusPollInterval(30);
        IContainerBean.IMetricsCollectionType metrics = bean.createMetrics();
        metrics.setRefreshInterval(60);
        bean.setMetrics(metrics);
        // Changed after setMetrics, yet the reload below expects 5, so the bean saves the same
        // metrics object that was set on it.
        metrics.setCollectionInterval(5);
        IContainerBean.ISystemPropertiesType props = bean.createSystemProperties();
        props.addEntry("user.language", "en");
        bean.setSystemProperties(props);
        // The entry is created from the components map and filled in before it is added under the
        // key "AGENT".
        IContainerBean.IStartupParams agent = bean.getComponents().createEntry();
        agent.setAutoStart(true);
        bean.getComponents().addEntry("AGENT", agent);
        factory.saveContainerBean(bean);
        assertTrue(factory.getContainerBeanNames().contains("/BeanTest/Containers/ct1"));

        IContainerBean loaded = factory.getContainerBean("/BeanTest/Containers/ct1");
        assertEquals(50, loaded.getMaxThreads());
        // A stored value wins over the "none" default.
        assertEquals("/opt/jdk", loaded.getJvmHome("none"));
        assertEquals(3000000000L, loaded.getLogFileSizeThreshold());
        assertTrue(loaded.getLogToConsole());
        assertEquals(30, loaded.getMonitoring().getStatusPollInterval());
        assertEquals(60, loaded.getMetrics().getRefreshInterval());
        assertEquals(5, loaded.getMetrics().getCollectionInterval());
        assertEquals("en", loaded.getSystemProperties().getEntry("user.language"));
        assertTrue(loaded.getComponents().getEntry("AGENT").getAutoStart());
        // The metadata reports Integer as the attribute's type.
        assertEquals(Integer.class, loaded.getMaxThreadsMetaData().getType());

        loaded.setMaxThreads(10);
        // Deleting the entry and saving removes it from the store, so the reloaded map throws for
        // that key.
        loaded.getSystemProperties().deleteEntry("user.language");
        factory.saveContainerBean(loaded);
        loaded = factory.getContainerBean("/BeanTest/Containers/ct1");
        assertEquals(10, loaded.getMaxThreads());
        IContainerBean.ISystemPropertiesType reloaded = loaded.getSystemProperties();
        assertThrows(AttributeNotFoundException.class, () -> reloaded.getEntry("user.language"));

        factory.deleteContainerBean(loaded);
        assertFalse(factory.getContainerBeanNames().contains("/BeanTest/Containers/ct1"));
    }

    @Test
    void unsetAttributesAreNotFoundOrTheirDefault() throws Exception
    {
        IContainerBean bean = factory().createContainerBean("/BeanTest/Containers/ct2");
        // A getter without a default throws for an unset attribute, while the overload with a
        // default returns the default, such as 7 here.
        assertThrows(AttributeNotFoundException.class, bean::getTraceMask);
        assertEquals(7, bean.getTraceMask(7));
        assertEquals("a.log", bean.getLogFile("a.log"));
        assertEquals(1000, bean.getCache().getPersistentBlobCacheSize(1000));
        // The nested type exists even when unset, but its attributes are not found.
        assertThrows(AttributeNotFoundException.class, () -> bean.getCentralConnection().getRequestTimeout());
    }

    @Test
    void faultTolerancePeerReferenceLoadsThePeerBean() throws Exception
    {
        AbstractMFMgmtBeanFactory factory = factory();
        IContainerBean primary = factory.createContainerBean("/BeanTest/Containers/ftPrimary");
        IContainerBean backup = factory.createContainerBean("/BeanTest/Containers/ftBackup");
        // The backup is saved first so the reference to it can be resolved when the primary is
        // reloaded.
        factory.saveContainerBean(backup);
        // When no peer is set, the defaulting getter returns the null it was given.
        assertNull(primary.getFaultToleranceParameters().getFaultTolerancePeerRef(null));
        primary.getFaultToleranceParameters().setFaultTolerancePeerRef(backup);
        factory.saveContainerBean(primary);

        // The getter without a default loads the referenced bean, which is why it can be cast to
        // IContainerBean.
        IContainerBean peer = (IContainerBean)factory.getContainerBean("/BeanTest/Containers/ftPrimary")
            .getFaultToleranceParameters().getFaultTolerancePeerRef();
        assertEquals("/BeanTest/Containers/ftBackup", peer.getConfigBeanName());
    }
}

/*
 * Drives AgentProxy against the agent registered under StandInContainer.AGENT_NAME on the shared
 * container. One static client serves all the tests. The tests cover attributes, ping, shutdown
 * and restart with their state notifications, enabling and disabling metrics and alerts, and how a
 * failed operation is reported. Each test that changes the agent's state puts it back, to Online
 * with no metrics or alerts enabled, for the tests that follow.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.MetricsFactory;
import com.bradetec.mf.common.metrics.impl.Alert;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;
import com.bradetec.stubs.StandInContainer;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.RuntimeMBeanException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AgentProxyTest
{
    private static JMSConnectorClient s_client;
    private static AgentProxy s_agent;

    @BeforeAll
    static void connect() throws Exception
    {
        s_client = StandInContainer.shared().connect();
        s_agent = new AgentProxy(s_client, StandInContainer.AGENT_NAME);
    }

    @AfterAll
    static void disconnect()
    {
        s_client.disconnect();
    }

    /**
     * Splits a dotted name into its parts, so "system.memory.CurrentUsage" gives three components.
     */
    static IMetricIdentity id(String name)
    {
        return MetricsFactory.createMetricIdentity(name.split("\\."));
    }

    @Test
    void containerRuntimeThroughItsAgent() throws Exception
    {
        s_agent.setTraceMask(Integer.valueOf(6));
        assertEquals(Integer.valueOf(6), s_agent.getTraceMask());
        assertEquals("/Containers/DomainManager", s_agent.getConfigID());
        assertEquals("are you there", s_agent.ping("are you there"));

        BlockingQueue<Notification> received = new LinkedBlockingQueue<>();
        NotificationListener listener = (notification, handback) -> received.add(notification);
        s_agent.addNotificationListener(listener, null, null);
        try
        {
            // Shutdown takes the agent Offline and clears its startup-complete flag, and the agent
            // notifies with its own ObjectName as the source.
            s_agent.shutdown();
            assertEquals("Offline", s_agent.getStateString());
            assertFalse(s_agent.getStartupComplete());
            Notification notification = received.poll(10, SECONDS);
            assertEquals("system.state.Offline", notification.getType());
            assertEquals(StandInContainer.AGENT_NAME, notification.getSource());
        }
        finally
        {
            // Restarts in finally so later tests find the agent Online.
            s_agent.restart();
        }
        assertEquals("Online", s_agent.getStateString());
        // the notification may come after the reply to restart: wait for it before removing the listener
        assertEquals("system.state.Online", received.poll(10, SECONDS).getType());
        s_agent.removeNotificationListener(listener);
    }

    @Test
    void enablingAndDisablingMetricsAndAlerts()
    {
        IMetricIdentity memory = id("system.memory.CurrentUsage");
        IMetricIdentity threads = id("system.threads.CurrentTotal");
        IMetricIdentity[] both = { memory, threads };
        s_agent.enableMetrics(both);
        // A null argument returns every enabled metric; comparing as sets ignores order.
        assertEquals(Set.of(both), Set.of(s_agent.getEnabledMetrics(null)));
        s_agent.disableMetrics(new IMetricIdentity[] { threads });
        // With a list given, only the enabled metrics from that list come back, so disabling
        // threads leaves memory.
        assertArrayEquals(new IMetricIdentity[] { memory }, s_agent.getEnabledMetrics(both));
        assertArrayEquals(new IMetricIdentity[] { memory }, s_agent.getActiveMetrics(both));

        IAlert alert = new Alert(memory, true, 1024);
        s_agent.enableAlerts(new IAlert[] { alert });
        assertArrayEquals(new IAlert[] { alert }, s_agent.getEnabledAlerts(new IMetricIdentity[] { memory }));
        // Alerts are looked up by metric, so asking for threads finds none.
        assertEquals(0, s_agent.getEnabledAlerts(new IMetricIdentity[] { threads }).length);
        s_agent.disableAlerts(new IAlert[] { alert });
        s_agent.disableMetrics(both);
        assertEquals(0, s_agent.getEnabledAlerts(null).length);
        // Everything enabled here is disabled again, so both lookups come back empty.
        assertEquals(0, s_agent.getEnabledMetrics(null).length);
    }

    @Test
    void aFailedOperationSurfacesAsProxyRuntimeException()
    {
        // An unknown component name makes the operation fail, and the proxy wraps the
        // RuntimeMBeanException, whose cause is an IllegalArgumentException.
        ProxyRuntimeException e = assertThrows(ProxyRuntimeException.class, () -> s_agent.reloadComponent("NO SUCH COMPONENT"));
        assertInstanceOf(RuntimeMBeanException.class, e.getTargetException());
        assertInstanceOf(IllegalArgumentException.class, e.getTargetException().getCause());
        // The failure is also kept as the last error, holding the component name, until clearError
        // sets the level back to "None".
        assertTrue(s_agent.getLastError().contains("NO SUCH COMPONENT"));
        s_agent.clearError();
        assertEquals("None", s_agent.getLastErrorLevelString());
    }
}

/*
 * Drives AgentManagerProxy against the agent manager registered under
 * StandInContainer.AGENT_MANAGER_NAME on the shared container. One static client serves all the
 * tests and is closed after the last one. The tests cover attributes, stop and start with their
 * state notification, collective state looked up by config ID and by runtime ID, and a collective
 * setAttribute and invoke over the containers of CONTAINER.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.stubs.AgentManagerStandIn.CollectiveOpStatus;
import com.bradetec.stubs.StandInContainer;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AgentManagerProxyTest
{
    /**
     * The config ID of the one container the collective calls target.
     */
    private static final String CONTAINER = "/Containers/DomainManager";
    private static JMSConnectorClient s_client;
    private static AgentManagerProxy s_manager;

    @BeforeAll
    static void connect() throws Exception
    {
        s_client = StandInContainer.shared().connect();
        s_manager = new AgentManagerProxy(s_client, StandInContainer.AGENT_MANAGER_NAME);
    }

    @AfterAll
    static void disconnect()
    {
        s_client.disconnect();
    }

    @Test
    void agentManagerRuntime() throws Exception
    {
        s_manager.setMetricsRefreshInterval(Integer.valueOf(15));
        assertEquals(Integer.valueOf(15), s_manager.getMetricsRefreshInterval());

        BlockingQueue<Notification> received = new LinkedBlockingQueue<>();
        NotificationListener listener = (notification, handback) -> received.add(notification);
        // Registered before stop so that the Offline notification is not missed.
        s_manager.addNotificationListener(listener, null, null);
        try
        {
            s_manager.stop();
            // After stop, the state reads as 0 and the first notification is of type
            // system.state.Offline.
            assertEquals(Short.valueOf((short)0), s_manager.getState());
            assertEquals("system.state.Offline", received.poll(10, SECONDS).getType());
        }
        finally
        {
            // Restarts in finally so that the other tests always find the manager Online.
            s_manager.start();
            s_manager.removeNotificationListener(listener);
        }
        assertEquals("Online", s_manager.getStateString());
    }

    @Test
    void collectiveStateAndOperationsCoverTheKnownContainers() throws Exception
    {
        assertEquals("[Domain1.DomainManager=Online]", Arrays.toString(s_manager.getCollectiveState()));
        assertEquals(1, s_manager.getCollectiveState(CONTAINER).length);
        // An unknown config ID gives an empty array, not an error.
        assertEquals(0, s_manager.getCollectiveState("/Containers/Elsewhere").length);
        IState[] states = s_manager.getCollectiveState(new String[] { "Domain1.DomainManager", "Domain1.Gone" });
        // An unknown runtime ID keeps its place in the result with an Unknown state instead of
        // being left out.
        assertEquals("Domain1.Gone=Unknown", states[1].toString());

        // Called with sync TRUE, it returns a status once it has finished; 5000 is the timeout.
        assertNotNull(s_manager.setAttribute(CONTAINER, "TraceMask", Integer.valueOf(3), Boolean.TRUE, Long.valueOf(5000)));
        // Read back through the container's own agent to show that the collective set reached it.
        assertEquals(Integer.valueOf(3), new AgentProxy(s_client, StandInContainer.AGENT_NAME).getTraceMask());
        Object status = s_manager.invoke(CONTAINER, "ping", new Object[] { "hi" }, new String[] { "java.lang.String" }, Boolean.TRUE, Long.valueOf(5000));
        // m_results holds one entry per matched container; index 0 is the ping reply from the only
        // one.
        assertEquals("hi", ((CollectiveOpStatus)status).m_results[0]);
    }
}

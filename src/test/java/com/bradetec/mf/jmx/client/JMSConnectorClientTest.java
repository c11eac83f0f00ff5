/*
 * Exercises JMSConnectorClient against the shared StandInContainer. It covers attribute and
 * operation calls, remote exceptions, a reply the client refuses to read, timeouts with orphaned
 * replies, filtered notifications with handbacks, subscription expiry and renewal, connection
 * listener events, and reconnection after an outage. Each test gets its own client from connect()
 * and disconnects it afterwards. The Counter MBean is registered only once under NAME on the
 * shared MBeanServer, so its value carries over from test to test. m_listener pushes each
 * notification with its handback into m_received for the tests to poll.
 */
package com.bradetec.mf.jmx.client;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.comm.ConnectTimeoutException;
import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.stubs.StandInContainer;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.JMRuntimeException;
import javax.management.MBeanException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JMSConnectorClientTest
{
    /**
     * Built through name(), which turns the checked ObjectName exception into an unchecked one so
     * it can be used in a static initializer.
     */
    static final ObjectName NAME = name(StandInContainer.NAMESPACE + ":ID=JMS TEST");

    /** the test MBean: an attribute, operations, notifications */
    public static class Counter extends NotificationBroadcasterSupport
    {
        /**
         * Kept between tests because the Counter is registered once, so tests set it before
         * reading it.
         */
        private int m_value;
        public int getValue() { return m_value; }
        public void setValue(int value) { m_value = value; }
        /**
         * Adds delta, then sends a notification of the caller's type using the new value as its
         * sequence number; for example, a value of 5 with add(3, "t") returns 8 and notifies with
         * 8.
         */
        public int add(int delta, String type) { m_value += delta; sendNotification(new Notification(type, this, m_value)); return m_value; }
        /**
         * Delays the reply so the tests can make a client timeout expire before it arrives.
         */
        public String sleep(long millis) throws InterruptedException { Thread.sleep(millis); return "slept"; }
        /**
         * Throws a checked Exception, which comes back to the caller as the target of an
         * MBeanException.
         */
        public void fail(String message) throws Exception { throw new Exception(message); }
        /**
         * Returns a java.net.URI, the reply type used to check what the client does with a class
         * outside its trusted packages.
         */
        public java.net.URI where() { return java.net.URI.create("tcp://127.0.0.1:2506"); }
    }

    StandInContainer m_container;
    JMSConnectorClient m_client;
    /**
     * Raw queue of Object[] { notification, handback } pairs filled by m_listener.
     */
    LinkedBlockingQueue m_received = new LinkedBlockingQueue();
    NotificationListener m_listener = (notification, handback) -> m_received.add(new Object[] { notification, handback });

    @BeforeEach
    void connect() throws Exception
    {
        m_container = StandInContainer.shared();
        // Keeps the isRegistered check and the register call together, so two test instances
        // cannot both find NAME free and register it twice.
        synchronized (JMSConnectorClientTest.class)
        {
            if (!m_container.getMBeanServer().isRegistered(NAME))
            {
                m_container.register(NAME, new Counter());
            }
        }
        // Each test gets a new client, which disconnect() closes again.
        m_client = m_container.connect();
    }

    @AfterEach
    void disconnect()
    {
        m_client.disconnect();
    }

    @Test
    void attributesAndOperationsReachTheRemoteMBean() throws Exception
    {
        assertTrue(m_client.isConnected());
        m_client.setAttribute(NAME, new Attribute("Value", 5));
        assertEquals(5, m_client.getAttribute(NAME, "Value"));
        // The signature names the primitive "int" for delta; the value set to 5 just above plus 3
        // gives the 8 returned.
        assertEquals(8, m_client.invoke(NAME, "add", new Object[] { 3, "t" }, new String[] { "int", String.class.getName() }));
        AttributeList values = new AttributeList();
        values.add(new Attribute("Value", 9));
        // setAttributes returns the attributes it actually set; here that is the single Value.
        assertEquals(1, m_client.setAttributes(NAME, values).size());
        assertEquals(9, ((Attribute) m_client.getAttributes(NAME, new String[] { "Value" }).get(0)).getValue());
        assertTrue(m_client.isRegistered(NAME));
        // Null name and null query match every registered MBean.
        assertTrue(m_client.queryNames(null, null).contains(NAME));
        assertEquals(1, m_client.queryMBeans(NAME, null).size());
        assertEquals(Counter.class.getName(), m_client.getMBeanInfo(NAME).getClassName());
    }

    @Test
    void remoteExceptionsComeBackAsThrown() throws Exception
    {
        ObjectName unknown = name(StandInContainer.NAMESPACE + ":ID=NONE");
        // A missing MBean throws InstanceNotFoundException itself, not a communication wrapper.
        assertThrows(InstanceNotFoundException.class, () -> m_client.getAttribute(unknown, "Value"));
        assertFalse(m_client.isRegistered(unknown));
        MBeanException e = assertThrows(MBeanException.class,
            () -> m_client.invoke(NAME, "fail", new Object[] { "bad" }, new String[] { String.class.getName() }));
        // The target exception is the one fail threw, so its "bad" message survives the round
        // trip.
        assertEquals("bad", e.getTargetException().getMessage());
    }

    @Test
    void aReplyOfAClassOutsideTheTrustedPackagesIsNotRead()
    {
        // The reply to where() cannot be read on the client, so the call fails with a JMSException
        // as its cause.
        CommunicationException e = assertThrows(CommunicationException.class,
            () -> m_client.invoke(NAME, "where", new Object[0], new String[0]));
        assertTrue(e.getCause() instanceof javax.jms.JMSException);
    }

    @Test
    void requestsTimeOutAndLateRepliesAreOrphaned() throws Exception
    {
        CommunicationException e = assertThrows(CommunicationException.class,
            () -> m_client.invoke(name("Domain1.Nobody:ID=X"), "op", new Object[0], new String[0], 300));
        assertTrue(e.getCause() instanceof InvokeTimeoutException);

        LinkedBlockingQueue orphans = new LinkedBlockingQueue();
        // Set before the call below so the late reply has somewhere to go.
        m_client.setOrphanedReplyListener(reply -> orphans.add(reply));
        e = assertThrows(CommunicationException.class,
            () -> m_client.invoke(NAME, "sleep", new Object[] { 800L }, new String[] { "long" }, 200));
        assertTrue(e.getCause() instanceof InvokeTimeoutException);
        // The late "slept" result goes to the orphaned-reply listener, not to the caller that
        // timed out.
        assertEquals("slept", orphans.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void notificationsReachTheListenerWithItsHandbackUntilRemoved() throws Exception
    {
        NotificationFilterSupport filter = new NotificationFilterSupport();
        filter.enableType("wanted");
        // The filter lets through only type "wanted", and "hb" should come back as the handback.
        m_client.addNotificationListener(NAME, m_listener, filter, "hb");
        // This one is filtered out, so the first entry polled has to be the "wanted" one.
        emit("other");
        emit("wanted");
        Object[] received = (Object[]) m_received.poll(5, TimeUnit.SECONDS);
        assertEquals("wanted", ((Notification) received[0]).getType());
        // The source arrives as the MBean's ObjectName, not the Counter object.
        assertEquals(NAME, ((Notification) received[0]).getSource());
        assertEquals("hb", received[1]);

        m_client.removeNotificationListener(NAME, m_listener, filter, "hb");
        emit("wanted");
        // After removal, no notification should arrive within 500 ms.
        assertNull(m_received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    void subscriptionExpiresUnlessRenewed() throws Exception
    {
        m_client.setNotificationSubscriptionRenewalInterval(2);
        // The subscription is made with a 500 lease, so it lapses well before the 1000 ms sleep
        // ends.
        m_client.addNotificationListener(NAME, m_listener, null, null, 500);
        Thread.sleep(1000);
        emit("t");
        // Emitted at about 1 s, after the lease has lapsed and before the renewal at 2 s, so
        // nothing arrives.
        assertNull(m_received.poll(300, TimeUnit.MILLISECONDS));
        Thread.sleep(1700);   // the renewal at 2 s subscribes again
        emit("t");
        assertNotNull(m_received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void connectionListenerHearsOfDisconnectAndFailureAndBadAddressFailsConnect() throws Exception
    {
        LinkedBlockingQueue events = new LinkedBlockingQueue();
        // Records each event as a string, so the order and kind of events can be polled and
        // checked.
        IConnectionListener listener = new IConnectionListener()
        {
            public void onFailure(Exception e) { events.add("failed"); }
            public void onReconnect(String node) { events.add(node); }
            public void onDisconnect() { events.add("disconnected"); }
            public void onNotificationListenerRenewalFailure(Exception e) { events.add(e); }
        };
        m_client.setConnectionListener(listener);
        // onDisconnect is queued before disconnect returns, which is why poll() is called without
        // a wait.
        m_client.disconnect();
        assertFalse(m_client.isConnected());
        assertEquals("disconnected", events.poll());
        // Calls after a disconnect fail straight away instead of trying to reach the broker.
        assertThrows(IllegalStateException.class, () -> m_client.getAttribute(NAME, "Value"));

        // setProperty returns the previous value, so a second container starts on port 61698.
        String port = System.setProperty("mf.standin.port", "61698");
        StandInContainer other = StandInContainer.start();
        // Puts back the previous port, or 61699 when none was set, before anything else starts a
        // container.
        System.setProperty("mf.standin.port", port == null ? "61699" : port);
        JMSConnectorClient client = new JMSConnectorClient();
        client.connect(other.getAddress());
        client.setConnectionListener(listener);
        // Stopping the broker under the connected client should report "failed" within 5 s and
        // leave it disconnected.
        other.stop();
        assertEquals("failed", events.poll(5, TimeUnit.SECONDS));
        assertFalse(client.isConnected());

        Hashtable env = new Hashtable();
        // Nothing listens on port 1, so the 1000 ms connect timeout ends the attempt.
        env.put("ConnectionURLs", "tcp://127.0.0.1:1");
        JMRuntimeException e = assertThrows(JMRuntimeException.class,
            () -> new JMSConnectorClient().connect(new JMSConnectorAddress(env), 1000));
        assertTrue(e.getCause() instanceof ConnectTimeoutException);
    }

    @Test
    void clientReconnectsAfterAnOutageAndSubscriptionsResume() throws Exception
    {
        // A separate port, 61697, so this outage does not touch the shared container.
        String port = System.setProperty("mf.standin.port", "61697");
        StandInContainer other = StandInContainer.start();
        JMSConnectorClient client = new JMSConnectorClient();
        client.connect(other.getAddress());
        LinkedBlockingQueue events = new LinkedBlockingQueue();
        client.setConnectionListener(new IConnectionListener()
        {
            public void onFailure(Exception e) { events.add("failed"); }
            public void onReconnect(String node) { events.add("reconnected"); }
            public void onDisconnect() { events.add("disconnected"); }
            public void onNotificationListenerRenewalFailure(Exception e) { }
        });
        // Renews every 1 s, so the subscription comes back soon after the reconnect.
        client.setNotificationSubscriptionRenewalInterval(1);
        client.addNotificationListener(StandInContainer.AGENT_NAME, m_listener, null, null);
        other.stop();
        assertEquals("failed", events.poll(5, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
        // Restarted while the property still holds 61697, so it comes back at the address the
        // client keeps retrying; only then is the property restored.
        other = StandInContainer.start();
        System.setProperty("mf.standin.port", port == null ? "61699" : port);
        try
        {
            assertEquals("reconnected", events.poll(10, TimeUnit.SECONDS));
            assertEquals("one", client.invoke(StandInContainer.AGENT_NAME, "ping", new Object[] { "one" }, new String[] { String.class.getName() }));
            Object[] received = null;
            // Each restart makes the agent notify, but only notifications sent after a renewal has
            // subscribed again arrive, so the loop keeps trying for up to about 10 s.
            for (int i = 0; i < 10 && received == null; i++)   // the next renewal subscribes again
            {
                client.invoke(StandInContainer.AGENT_NAME, "restart", new Object[0], new String[0]);
                received = (Object[]) m_received.poll(1, TimeUnit.SECONDS);
            }
            assertEquals(StandInContainer.AGENT_NAME, ((Notification) received[0]).getSource());
            client.disconnect();
            assertEquals("disconnected", events.poll());
        }
        finally
        {
            // Stops the second container even when an assertion fails, so it does not outlive the
            // test.
            other.stop();
        }
    }

    private void emit(String type) throws Exception
    {
        // Adds 1 so that each call sends one notification of the given type.
        m_client.invoke(NAME, "add", new Object[] { 1, type }, new String[] { "int", String.class.getName() });
    }

    private static ObjectName name(String name)
    {
        try
        {
            return new ObjectName(name);
        }
        catch (Exception e)
        {
            // Turns the checked exception into an unchecked one so name() can be used in field
            // initializers and lambdas.
            throw new IllegalArgumentException(e);
        }
    }
}

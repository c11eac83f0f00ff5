package com.bradetec.mf.comm.jms;

import com.bradetec.mf.comm.ConnectTimeoutException;
import com.bradetec.mf.comm.IConnectionListener;
import com.bradetec.mf.comm.IRetryCallback;
import com.bradetec.mf.comm.InvokeTimeoutCommsException;
import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.mf.jmx.client.IOrphanedReplyListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.transport.TransportListener;

/**
 * Sends management requests to containers over JMS and waits for their replies.
 * A request is an ObjectMessage carrying { namespace, target, operation, params, signature }
 * sent to the queue named after the container's namespace (qualified as
 * "<managementNode>::<namespace>" when a management node is set). The reply comes back on a
 * temporary queue, matched by correlation ID, carrying the result, or the exception thrown
 * when its EXCEPTION_PROPERTY is true. Notifications forwarded by containers arrive on a
 * second temporary queue as { delegate, notification, handback }. After an outage the failover
 * transport connects again, restoring both temporary queues under their names, and the
 * connection listener hears onReconnect.
 */
public class ConnectorClient
{
    /**
     * The default wait for a reply, 30000 ms. It is also the failover transport's timeout, so a
     * send waits at most this long for a lost connection.
     */
    public static final long    REQUEST_TIMEOUT_DEFAULT = 30000;
    /** boolean property of a reply that carries an exception */
    public static final String  EXCEPTION_PROPERTY = "MFException";
    /** trace mask bit: print requests and their outcome on System.out */
    public static final int     TRACE_REQUESTS = 0x2;
    /** the packages whose classes a message body may hold, beside ActiveMQ's own (org.apache.activemq.SERIALIZABLE_PACKAGES) */
    private static final String[] TRUSTED_PACKAGES = { "java.util", "java.math", "javax.management", "com.bradetec" };

    private String                  m_name;
    private long                    m_requestTimeout = REQUEST_TIMEOUT_DEFAULT;
    private long                    m_connectTimeout;
    private long                    m_socketConnectTimeout;
    private String                  m_managementNode;
    private int                     m_traceMask;
    private IConnectionListener     m_connectionListener;
    private IOrphanedReplyListener  m_orphanedReplyListener;
    private IRetryCallback          m_retryCallback;
    private Connection              m_connection;
    private Session                 m_session;
    private MessageProducer         m_producer;
    private Destination             m_replyQueue;
    private Destination             m_notificationQueue;
    /**
     * The flags are written by JMS and transport threads and read by the threads waiting in
     * invoke.
     */
    private volatile boolean        m_connected;
    private volatile boolean        m_closing;
    private volatile boolean        m_interrupted;
    private long                    m_lastRequestID;
    private HashMap                 m_pendingReplies = new HashMap();          // correlation ID -> reply Message (null while awaited)
    private HashMap                 m_notificationDelegates = new HashMap();   // delegate -> itself

    public ConnectorClient(String name)
    {
        m_name = name;
    }

    public void setRequestTimeout(long milliseconds)
    {
        m_requestTimeout = milliseconds;
    }

    public void setConnectTimeout(long milliseconds)
    {
        m_connectTimeout = milliseconds;
    }

    public void setSocketConnectTimeout(long milliseconds)
    {
        m_socketConnectTimeout = milliseconds;
    }

    public void setManagementNode(String managementNode)
    {
        m_managementNode = managementNode;
    }

    public void setConnectionListener(IConnectionListener listener)
    {
        m_connectionListener = listener;
    }

    public IOrphanedReplyListener getOrphanedReplyListener()
    {
        return m_orphanedReplyListener;
    }

    public void setOrphanedReplyListener(IOrphanedReplyListener listener)
    {
        m_orphanedReplyListener = listener;
    }

    public void registerRetryCallback(IRetryCallback callback)
    {
        m_retryCallback = callback;
    }

    public void deregisterRetryCallback()
    {
        m_retryCallback = null;
    }

    public void setTraceMask(int mask)
    {
        m_traceMask = mask;
    }

    public int getTraceMask()
    {
        return m_traceMask;
    }

    public boolean isConnected()
    {
        return m_connected;
    }

    /**
     * Connects to the first reachable broker of env's "ConnectionURLs", trying them again
     * until the timeout (or else the connect timeout) passes; with neither, tries each once.
     * Once connected, a lost connection is tried again, in the same order, until close().
     */
    public void connect(Hashtable env, long timeout) throws Exception
    {
        String urls = (String) env.get("ConnectionURLs");
        // The start-up attempts are max(1, wait / 500): a wait of 10000 ms gives 20 attempts, and
        // a wait of 0 or below 500 ms gives one.
        long wait = (timeout > 0) ? timeout : m_connectTimeout;
        String[] list = urls.split(",");
        StringBuffer brokers = new StringBuffer();
        for (int i = 0; i < list.length; i++)
        {
            String url = list[i].trim();
            if (m_socketConnectTimeout > 0)
            {
                // A URL with no query gains "?connectionTimeout=5000" and one with a query gains
                // "&connectionTimeout=5000". With a socket timeout of 0 the URL is left unchanged.
                url += (url.indexOf('?') < 0 ? "?" : "&") + "connectionTimeout=" + m_socketConnectTimeout;
            }
            brokers.append(i == 0 ? "" : ",").append(url);
        }
        // a round of the URLs each 500 ms until the wait is over; a message waits for a lost connection at most the request timeout
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("failover:(" + brokers + ")?randomize=false"
            + "&initialReconnectDelay=500&useExponentialBackOff=false&startupMaxReconnectAttempts=" + Math.max(1, wait / 500)
            + "&timeout=" + m_requestTimeout);
        // A reply or notification body whose classes lie outside these packages fails to be read
        // with a JMSException.
        factory.setTrustedPackages(trustedPackages(factory));
        m_connection = factory.createConnection((String) env.get("DefaultUser"), (String) env.get("DefaultPassword"));
        try
        {
            // A failure to reach a broker here is thrown as a ConnectTimeoutException, with the
            // JMS exception as its cause.
            m_session = m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        }
        catch (JMSException failure)
        {
            ConnectTimeoutException e = new ConnectTimeoutException("Failed to connect to " + urls);
            e.initCause(failure);
            throw e;
        }

        // Clearing m_connected and waking the waiters makes pending invokes fail at once rather
        // than wait out their timeout. While closing, no failure is reported.
        m_connection.setExceptionListener(new ExceptionListener()
        {
            public void onException(JMSException e)
            {
                m_connected = false;
                wakeWaiters();
                if (!m_closing && m_connectionListener != null)
                {
                    m_connectionListener.onFailure(e);
                }
            }
        });
        ((ActiveMQConnection) m_connection).addTransportListener(new TransportListener()
        {
            public void onCommand(Object command)
            {
            }

            public void onException(IOException e)
            {
                // the exception listener hears of it
            }

            // m_interrupted is set so that transportResumed counts only a resume after this
            // interruption as a reconnect. Meanwhile send refuses requests.
            public void transportInterupted()
            {
                m_interrupted = true;
                m_connected = false;
                wakeWaiters();
                if (!m_closing && m_connectionListener != null)
                {
                    m_connectionListener.onFailure(new JMSException("Connection to the management broker interrupted"));
                }
            }

            public void transportResumed()
            {
                // A resume that comes while closing leaves the client disconnected and reports
                // nothing.
                if (m_interrupted && !m_closing)
                {
                    m_interrupted = false;
                    m_connected = true;
                    if (m_connectionListener != null)
                    {
                        m_connectionListener.onReconnect(((ActiveMQConnection) m_connection).getBrokerName());
                    }
                }
            }
        });
        // The producer has no destination because each send names its own queue.
        m_producer = m_session.createProducer(null);
        m_replyQueue = m_session.createTemporaryQueue();
        m_notificationQueue = m_session.createTemporaryQueue();
        // replies and notifications each have their own session so a listener may invoke
        m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(m_replyQueue).setMessageListener(new MessageListener()
        {
            public void onMessage(Message message)
            {
                onReply(message);
            }
        });
        m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(m_notificationQueue).setMessageListener(new MessageListener()
        {
            public void onMessage(Message message)
            {
                onNotification(message);
            }
        });
        // The connection starts only after both listeners are set, so no message arrives without
        // its listener. Until then send refuses.
        m_connection.start();
        m_connected = true;
    }

    /**
     * No more synchronous requests: the ones waiting give up.
     */
    public void closePending()
    {
        // The connection stays open, but every invoke now gives up waiting and throws
        // InvokeTimeoutCommsException.
        m_closing = true;
        wakeWaiters();
    }

    public void close()
    {
        // The state is read before it is cleared, so onDisconnect is heard only when the
        // connection was up, and not after a failure or a second close.
        boolean wasConnected = m_connected;
        // m_closing is set before closing so that listener calls caused by the close report no
        // failure.
        m_closing = true;
        m_connected = false;
        wakeWaiters();
        if (m_connection != null)
        {
            try
            {
                m_connection.close();
            }
            catch (JMSException e)
            {
                // closing anyway
            }
            m_connection = null;
        }
        if (wasConnected && m_connectionListener != null)
        {
            m_connectionListener.onDisconnect();
        }
    }

    public Object invoke(String service, String namespace, String target, String operation, Object[] params, String[] signature)
        throws Exception
    {
        return invoke(service, namespace, target, operation, params, signature, 0);
    }

    /**
     * Sends the request and waits for its reply; service is always "jmx". A timeout of 0
     * means the request timeout. Returns the result or throws the exception replied.
     */
    public Object invoke(String service, String namespace, String target, String operation, Object[] params, String[] signature, long timeout)
        throws Exception
    {
        if (timeout <= 0)
        {
            timeout = m_requestTimeout;
        }
        String correlationID;
        synchronized (m_pendingReplies)
        {
            // The IDs run name-1, name-2 and so on; the counter is raised under the lock because
            // invokes run concurrently.
            correlationID = m_name + "-" + (++m_lastRequestID);
        }
        // Each retry resends under the same correlation ID, so a late reply to an earlier attempt
        // answers the current one.
        do
        {
            Message reply = null;
            synchronized (m_pendingReplies)
            {
                // The ID is registered before sending, so a fast reply is not taken for an orphan.
                m_pendingReplies.put(correlationID, null);
            }
            try
            {
                // A time to live of 0 means the request never expires in the broker, even after
                // the wait here ends.
                send(namespace, target, operation, params, signature, correlationID, 0);
                trace("request " + correlationID + ": " + operation + " on " + namespace);
                synchronized (m_pendingReplies)
                {
                    long deadline = System.currentTimeMillis() + timeout;
                    // notifyAll wakes every waiter, so time left is recomputed from the deadline
                    // after each wake. The loop ends on the reply, the deadline, connection loss
                    // or closing.
                    for (long left = timeout; left > 0 && m_connected && !m_closing; left = deadline - System.currentTimeMillis())
                    {
                        if ((reply = (Message) m_pendingReplies.get(correlationID)) != null)
                        {
                            break;
                        }
                        m_pendingReplies.wait(left);
                    }
                    // The map is read again because a reply may have arrived as the deadline
                    // passed.
                    reply = (Message) m_pendingReplies.get(correlationID);
                }
            }
            finally
            {
                synchronized (m_pendingReplies)
                {
                    // The ID is removed on every path, so a reply coming later goes to the
                    // orphaned reply listener.
                    m_pendingReplies.remove(correlationID);
                }
            }
            if (reply != null)
            {
                Object value = ((ObjectMessage) reply).getObject();
                trace("reply " + correlationID + ": " + value);
                // An exception reply's body is cast to Exception and thrown.
                if (reply.getBooleanProperty(EXCEPTION_PROPERTY))
                {
                    throw (Exception) value;
                }
                return value;
            }
            // Connection loss and closing end the call without consulting the retry callback; only
            // a plain timeout is retried.
            if (!m_connected || m_closing)
            {
                throw new InvokeTimeoutCommsException("Connection lost before the reply to " + operation + " on " + namespace);
            }
            trace("timeout " + correlationID);
        }
        while (m_retryCallback != null && m_retryCallback.nextRetry());
        throw new InvokeTimeoutException("No reply to " + operation + " on " + namespace + " within " + timeout + " ms");
    }

    /**
     * Sends the request without waiting for a reply; a timeout above 0 is its time to live.
     */
    public void invokeOneway(String service, String namespace, String target, String operation, Object[] params, String[] signature, long timeout)
        throws Exception
    {
        // With no correlation ID the request carries no reply-to.
        send(namespace, target, operation, params, signature, null, timeout);
    }

    public Destination getNotificationDestination()
    {
        return m_notificationQueue;
    }

    /**
     * Registers a delegate to receive the notifications forwarded to it (matched by equals).
     */
    public void addNotificationDelegate(NotificationListener delegate)
    {
        synchronized (m_notificationDelegates)
        {
            // The delegate is its own key, so body[0] of a notification finds the registered
            // instance by equals. An equal delegate replaces the earlier value.
            m_notificationDelegates.put(delegate, delegate);
        }
    }

    public void removeNotificationDelegate(NotificationListener delegate)
    {
        synchronized (m_notificationDelegates)
        {
            m_notificationDelegates.remove(delegate);
        }
    }

    private void send(String namespace, String target, String operation, Object[] params, String[] signature, String correlationID, long timeToLive)
        throws Exception
    {
        if (!m_connected)
        {
            throw new InvokeTimeoutCommsException("Not connected");
        }
        // For example, node "mn1" and namespace "Domain.ctr" give the queue "mn1::Domain.ctr".
        String queue = (m_managementNode == null) ? namespace : m_managementNode + "::" + namespace;
        // Invoking threads share one session, so creating and sending a message are serialized on
        // it.
        synchronized (m_session)
        {
            // Containers read the body in this order; keep it in step with them.
            ObjectMessage message = m_session.createObjectMessage(new Object[] { namespace, target, operation, params, signature });
            if (correlationID != null)
            {
                message.setJMSCorrelationID(correlationID);
                message.setJMSReplyTo(m_replyQueue);
            }
            m_producer.send(m_session.createQueue(queue), message, DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, timeToLive);
        }
    }

    private void onReply(Message message)
    {
        try
        {
            synchronized (m_pendingReplies)
            {
                // Only an ID still awaited is filled in. Replies to timed-out or unknown requests
                // fall through as orphans.
                if (m_pendingReplies.containsKey(message.getJMSCorrelationID()))
                {
                    m_pendingReplies.put(message.getJMSCorrelationID(), message);
                    m_pendingReplies.notifyAll();
                    return;
                }
            }
            trace("orphaned reply " + message.getJMSCorrelationID());
            if (m_orphanedReplyListener != null)
            {
                m_orphanedReplyListener.onOrphanedReply(((ObjectMessage) message).getObject());
            }
        }
        catch (JMSException e)
        {
            trace("unreadable reply: " + e);
        }
    }

    private void onNotification(Message message)
    {
        try
        {
            Object[] body = (Object[]) ((ObjectMessage) message).getObject();
            NotificationListener delegate;
            synchronized (m_notificationDelegates)
            {
                // A notification for an unregistered delegate is dropped. The delegate is called
                // outside the lock, so it may add or remove delegates.
                delegate = (NotificationListener) m_notificationDelegates.get(body[0]);
            }
            if (delegate != null)
            {
                delegate.handleNotification((Notification) body[1], body[2]);
            }
        }
        catch (Exception e)
        {
            // as with JMX, a listener's failure does not reach the notification source
            trace("notification not delivered: " + e);
        }
    }

    /**
     * The factory's trusted packages and TRUSTED_PACKAGES: a reply or notification of another class is not read.
     */
    public static List trustedPackages(ActiveMQConnectionFactory factory)
    {
        // The list is a copy, so the factory's own list is left as it was until set.
        ArrayList trusted = new ArrayList(factory.getTrustedPackages());
        trusted.addAll(Arrays.asList(TRUSTED_PACKAGES));
        return trusted;
    }

    private void wakeWaiters()
    {
        // notifyAll needs the monitor; woken waiters re-check m_connected and m_closing.
        synchronized (m_pendingReplies)
        {
            m_pendingReplies.notifyAll();
        }
    }

    private void trace(String text)
    {
        if ((m_traceMask & TRACE_REQUESTS) != 0)
        {
            System.out.println(m_name + " " + text);
        }
    }
}

package com.bradetec.mf.jmx.client;

import com.bradetec.mf.comm.IRetryCallback;
import com.bradetec.mf.comm.InvokeTimeoutCommsException;
import com.bradetec.mf.comm.jms.ConnectorClient;
import com.bradetec.mf.comm.jms.DurableConnector;
import com.bradetec.mf.common.util.ObjectNameHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.JMRuntimeException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

// todo: who is doing what with renewal threads - fix null renewal thread issues
// todo: handle errors on renewal calls
// todo: put universal try/catch around renewal loop
// todo: close
// todo: concurrency
// todo: have renewal thread stop renewals when com connection is closed - mark subscriptions?
// todo: add ability to set specific renewal intervals

/**
 * This is the concrete implementation of the IRemoteMBeanServer interface
 * which interacts with SonicMF-enabled Sonic containers via JMS.
 */
public class JMSConnectorClient implements IRemoteMBeanServer
{
    /**
     * volatile because renewal threads and removeNotificationListener read it without holding this
     * client's monitor.
     */
    private volatile boolean                m_isClosing                 = false;
    protected ConnectorClient               m_connector;
    private boolean                         m_failWhenDisconnected      = false;
    private JMSConnectorAddress             m_address;
    private String                          m_serverIdentity;
    private HashMap                         m_mBeanToLocalListeners = new HashMap();                    // MBeanCanonicalName -> HashMap(NotificationListener -> NotificationListenerDelegate)
    /**
     * Holds at most one renewal thread per canonical name. A thread keeps running only while it is
     * a value in this map, and the map is read and changed under m_mBeanToLocalListeners.
     */
    private HashMap                         m_mBeanToSubscriptionRenewalThreads = new HashMap();        // MBeanCanonicalName -> Thread
    private HashMap                         m_notificationSourceUsages = new HashMap();                 // keyed by MBeanCanonicalName
    private Set                             m_renewalFailures           = Collections.synchronizedSet(new HashSet());   // renewal threads add and remove concurrently
    private long                            m_connectTimeout;
    private long                            m_socketConnectTimeout;
    private long							m_requestTimeout = ConnectorClient.REQUEST_TIMEOUT_DEFAULT;
    /**
     * Held in milliseconds, like the renewal interval and request timeout; the seconds-based
     * accessors convert.
     */
    private long                            m_notificationSubscriptionTimeout           = DurableConnector.DURABLE_SUBSCRIPTION_TTL;
    private long                            m_notificationSubscriptionRenewalInterval   = 30000;
    private boolean                         m_useOnewaySubscriptionRequests             = false;

    /** used for passing as a compound handback ID on NotificationListener subscriptions */
    static final char                       COMPOUND_HANDBACK_ID_DELIMITER              = 0x08;

    // name of the remote operation used to add or renew a notification subscription
    private static final String             ADD_NOTIFICATION_LISTENER_METHOD_NAME       = "addNotificationListener";
    private static final Object[]           EMPTY_PARAMS_ARRAY                          = new Object[] {};
    private static final String[]           EMPTY_SIGNATURE_ARRAY                       = new String[] {};
    private static final String             OBJECT_CLASSNAME                            = Object.class.getName();
    private static final String             STRING_CLASSNAME                            = String.class.getName();
    private static final String             OBJECT_ARRAY_CLASSNAME                      = Object[].class.getName();
    private static final String             STRING_ARRAY_CLASSNAME                      = String[].class.getName();
    private static final String             LONG_CLASSNAME                              = Long.class.getName();
    private static final String             OBJECTNAME_CLASSNAME                        = ObjectName.class.getName();
    private static final String             ATTRIBUTE_CLASSNAME                         = Attribute.class.getName();
    private static final String             ATTRIBUTELIST_CLASSNAME                     = AttributeList.class.getName();
    private static final String             NOTIFICATIONLISTENER_CLASSNAME              = NotificationListener.class.getName();
    private static final String             NOTIFICATIONFILTER_CLASSNAME                = NotificationFilter.class.getName();
    private static final String             QUERYEXP_CLASSNAME                          = QueryExp.class.getName();
    /**
     * Matches, by position, the four arguments sent by the four-argument
     * removeNotificationListener. The timeout variant below adds the Long that renewSubscription
     * sends last.
     */
    private static final String[]           ADDREMOVE_NOTIFICATION_LISTENER_SIGNATURE   = new String[] 
                                                    { OBJECTNAME_CLASSNAME, NOTIFICATIONLISTENER_CLASSNAME, NOTIFICATIONFILTER_CLASSNAME, OBJECT_CLASSNAME };
    private static final String[]           ADDREMOVE_NOTIFICATION_LISTENER_WITH_TIMEOUT_SIGNATURE   = new String[] 
                                                    { OBJECTNAME_CLASSNAME, NOTIFICATIONLISTENER_CLASSNAME, NOTIFICATIONFILTER_CLASSNAME, OBJECT_CLASSNAME, LONG_CLASSNAME };

    private IConnectionListener             m_connectionListener;
    private IExceptionListener              m_exceptionListener;


    /**
     * Connects to the server denoted by the specified connection address.
     * This method is declared synchronized because it's a state changing
     * call.
     * @param   address  The connection address denoting the server to
     *                   connect to.
     * @return  The serverIdentity actually used for establishing the
     *          connection.
     * @throws  IllegalArgumentException  if connection address is already
     *                                    specified and new one differs
     * @throws  IllegalStateException     if client is already connected
     * @throws  JMRuntimeException        if an exception occurs when
     *                                    connecting
     */
    public synchronized String connect(JMSConnectorAddress address)
    {
        return connect(address, 0L);
    }

    public synchronized String connect(JMSConnectorAddress address, long timeout)
    {
        // m_address is kept across disconnect(). Once one connect() has succeeded, every later
        // connect() must pass an equal address; the first call accepts any address.
        if (m_address != null && !address.equals(m_address))
        {
            throw new IllegalArgumentException(
                "Cannot connect with a different address.");
        }
        if (m_connector != null)
        {
            throw new IllegalStateException(
                "Already connected");
        }

        // Each connect() creates a new ConnectorClient. Timeouts set on this client earlier are
        // copied to it here, and later setter calls push straight to it.
        m_connector = new ConnectorClient("JMXCLIENT");
        m_connector.setRequestTimeout(m_requestTimeout);
        m_connector.setConnectTimeout(m_connectTimeout);
        m_connector.setSocketConnectTimeout(m_socketConnectTimeout);

        String managementNode = address.getManagementNode();
        // A null or empty management node leaves the ConnectorClient's own setting unchanged.
        if (managementNode != null && managementNode.length() > 0)
        {
            m_connector.setManagementNode(managementNode);
        }
        m_connector.setConnectionListener(new com.bradetec.mf.comm.IConnectionListener()
        {
            public String lrn;

            // Both listeners are told about the failure, and either one may be null.
            public void onFailure(java.lang.Exception e)
            {
                if (m_connectionListener != null)
                {
                    m_connectionListener.onFailure(e);
                }
                if (m_exceptionListener != null)
                {
                    m_exceptionListener.onException(e);
                }
            }

            public void onReconnect(String localRoutingNode)
            {
                // The routing node is stored in a field of this listener object so the handler
                // thread below can read it when it runs.
                lrn = localRoutingNode;

                // Do all reconnection processing on a separate event thread
                // so the caller of onReconnect() is not blocked.
                Thread reconnectHandler = new Thread("JMSConnectorClient - Reconnect Handler")
                {
                    public void run()
                    {
                        // This takes this client's monitor first, and
                        // restartSubscriptionRenewalThreads then takes m_mBeanToLocalListeners.
                        // disconnect() and onDisconnect() take the same two locks in the same
                        // order.
                        synchronized (JMSConnectorClient.this)
                        {
                            // Threads restarted here wait only 1000 ms before their first renewal,
                            // so subscriptions are refreshed soon after a reconnect.
                            restartSubscriptionRenewalThreads();
                            if (m_connectionListener != null)
                            {
                                m_connectionListener.onReconnect(lrn);
                            }
                        }
                    }
                };
                // A daemon thread, so a pending reconnect handler does not keep the JVM alive.
                reconnectHandler.setDaemon(true);
                reconnectHandler.start();
            }

            public void onDisconnect()
            {
                // Unlike onReconnect, this runs on the caller's thread and blocks until this
                // client's monitor is free.
                synchronized (JMSConnectorClient.this)
                {
                    // Renewal threads are interrupted and forgotten while disconnected. The
                    // listener maps are kept so onReconnect can restart one thread per MBean.
                    stopSubscriptionRenewalThreads();
                    if (m_connectionListener != null)
                    {
                        m_connectionListener.onDisconnect();
                    }
                }
            }
        });

        try
        {
            // will throw if there's a problem
            m_connector.connect(address.getEnv(), timeout);
        }
        catch (Exception e)
        {
            // Closing and nulling the connector on failure leaves the client in the not-connected
            // state, so connect() can be called again.
            if (m_connector != null)
            {
                m_connector.close();
                m_connector = null;
            }
            
            JMRuntimeException jmre = new JMRuntimeException(e.getMessage());
            try
            {
                // The cause is attached through reflection. If that fails, the JMRuntimeException
                // is still thrown, carrying only the message.
                Method method = jmre.getClass().getMethod("initCause", new Class[] { Throwable.class });
                method.invoke(jmre, new Object[] { e });
            }
            catch (Exception ex)
            {
                // ignore - if there's no initCause method for this Throwable, then don't worry about it
            }
            throw jmre;
        }
        // a previous disconnect() must not keep a new connection in closing state
        m_isClosing = false;
        // Address and identity are recorded only after a successful connect. A null server
        // identity makes testOperationSupported() reject the server-wide operations.
        m_address = address;
        m_serverIdentity = address.getServerIdentity();
        return m_serverIdentity;
    }
    
    public IExceptionListener getExceptionListener() 
    {
        return m_exceptionListener;
    }
    
    public synchronized void setExceptionListener(IExceptionListener listener)  
    {
        m_exceptionListener = listener;
    }        

    public IConnectionListener getConnectionListener() 
    {
        return m_connectionListener;
    }
    
    public synchronized void setConnectionListener(IConnectionListener listener)  
    {
        m_connectionListener = listener;
    }
    
    /**
     * Needs a live connector: m_connector is null before connect() and after disconnect().
     */
    public IOrphanedReplyListener getOrphanedReplyListener() 
    {
        return m_connector.getOrphanedReplyListener();
    }
    
    public synchronized void setOrphanedReplyListener(IOrphanedReplyListener listener)  
    {
        // Applies to the current connector only. connect() creates a new ConnectorClient without
        // it, so it must be set again after a new connect().
        m_connector.setOrphanedReplyListener(listener);      
    }        

    public synchronized void disconnect()
    {
        if (m_connector == null)
        {
            return;
        }
        
        // m_isClosing is set before any cleanup. Renewal threads, renewSubscription and concurrent
        // removeNotificationListener calls then stop sending requests or stop treating failures as
        // errors. Only a successful connect() resets it.
        m_isClosing = true;
        m_connector.closePending();

        // For every registered listener, ask the remote side to remove it
        // and close the local delegate, then wake up and drop all renewal
        // threads. All access to the renewal structures should be
        // synchronized on the lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // Close all the notification delegates
            Iterator componentMbeans = m_mBeanToLocalListeners.keySet().iterator();
            while (componentMbeans.hasNext())
            {
                String componentCanonicalName = (String) componentMbeans.next();
                HashMap listenerDelegateMap = 
                    (HashMap) m_mBeanToLocalListeners.get(componentCanonicalName);
                Iterator listeners = listenerDelegateMap.keySet().iterator();
                while (listeners.hasNext())
                {
                    NotificationListener listener = 
                        (NotificationListener) listeners.next();
                    NotificationListenerDelegate delegate =
                        (NotificationListenerDelegate) listenerDelegateMap.get(listener);

                    try
                    {
                        // Notify the remote side
                        ObjectName objectName = new ObjectName(componentCanonicalName);
                        // Each remote removal is oneway and its failure is ignored, so an
                        // unreachable server cannot stop local cleanup. The delegate is closed in
                        // every case.
                        m_connector.invokeOneway("jmx", 
                                                   getMFNamespace(objectName), 
                                                   componentCanonicalName, 
                                                   "removeNotificationListener", 
                                                   new Object[]
                                                       { objectName,
                                                         delegate },
                                                   new String[]
                                                       { OBJECTNAME_CLASSNAME,
                                                         NOTIFICATIONLISTENER_CLASSNAME },
                                                  m_requestTimeout);
                    }
                    catch (Exception e)
                    {
                        // Can't let cleanup on the remote side stop the client
                        // side.  Just ignore it and continue
                    }
                    
                    // Close the delegate locally
                    delegate.close();
                }
            }
            
            // Clear the MBean to local listener mapping
            m_mBeanToLocalListeners.clear();
            
            // kill all the renewal threads
            Iterator threads = m_mBeanToSubscriptionRenewalThreads.values().iterator();
            while (threads.hasNext())
            {
                Object thread = threads.next();
                // Each renewal thread waits on its own monitor, so notify() must hold that
                // monitor. The thread map is cleared right after, so a woken thread finds itself
                // missing and ends.
                synchronized (thread)
                {
                    thread.notify();                
                }
            }
            m_mBeanToSubscriptionRenewalThreads.clear();      
        
        }  // End synchronized(m_mBeanToLocalListeners)

        // The connector is closed only after all removal requests have been sent through it.
        // Nulling it makes later calls fail testConnector() and lets connect() run again.
        m_connector.close();
        m_connector = null;
    }
    
    /**
     * Set the request timeout (in milliseconds).
     * 
     * Sets the timeout for synchronous request/reply messages. Values below
     * 10000 are raised to 10000.
     * 
     * @param milliseconds  the timeout period in milliseconds
     */
    public void setRequestTimeout(long milliseconds)
    {
        // todo: fix this to fail on negative values
        m_requestTimeout = (milliseconds >= 10000) ? milliseconds : 10000;
        // Values below 10000 ms are raised to 10000: 2500 or -1 becomes 10000, while 15000 stays.
        // A live connector gets the new value at once; otherwise connect() copies it.
        if (m_connector != null)
        {
            m_connector.setRequestTimeout(m_requestTimeout);
        }
    }
    
    /**
     * Get the request timeout (in milliseconds).
     */
    public long getRequestTimeout()
    {
        return m_requestTimeout;
    }
    
    /**
     * Set the notification subscription timeout (in seconds).
     * 
     * Notification listener subscriptions on the remote notification source
     * expire after this timeout unless they are renewed. A renewal thread
     * periodically renews the subscriptions during the life of the client.
     * 
     * As a rule of thumb, the timeout should be no shorter than twice the 
     * renewal interval to ensure that normal transient delays in JMS don't
     * cause the subscriptions to expire.
     * 
     * @param seconds  the timeout period for notification subscriptions in seconds.
     */
    public void setNotificationSubscriptionTimeout(long seconds)
    {
        // Stored in milliseconds; for example, 120 becomes 120000. It is the default for
        // addNotificationListener and is read by every renewal. Timeouts already set on existing
        // delegates are not changed.
        m_notificationSubscriptionTimeout = seconds * 1000;
    }
    
    public long getNotificationSubscriptionTimeout()
    {
        // Integer division. A millisecond value that is not a multiple of 1000 is truncated; for
        // example, 1500 reads back as 1.
        return m_notificationSubscriptionTimeout / 1000;
    }
    
    /**
     * 
     * Set the renewal interval (in seconds) for Notification Listener subscriptions.
     * 
     * @see setNotificationSubscriptionTimeout
     * 
     * @param interval The renewal interval (in seconds) for Notification Listener subscriptions
     */
     public void setNotificationSubscriptionRenewalInterval(long interval)
     {
        // Stored in milliseconds; for example, 30 becomes 30000, the default. Every renewal thread
        // reads it at each wait. 0 makes wait(0) block until notified or interrupted, and a
        // negative value makes wait() throw IllegalArgumentException in the renewal thread.
        m_notificationSubscriptionRenewalInterval = interval * 1000;
     }

    public long getNotificationSubscriptionRenewalInterval()
    {
        return m_notificationSubscriptionRenewalInterval / 1000;
    }

    /**
     * Set whether requests invoked on connector instance should fail if
     * the instance is currently disconnected.
     * 
     * @param  failWhenDisconnected  whether to fail when disconnected
     */
    public void setFailWhenDisconnected(boolean failWhenDisconnected)
    {
        m_failWhenDisconnected = failWhenDisconnected;
    }

    /**
     * Get whether requests invoked on connector instance should fail if
     * the instance is currently disconnected.
     */
    public boolean getFailWhenDisconnected()
    {
        return m_failWhenDisconnected;
    }

    /*****************************************************************************

        MBeanServerConnection methods - todo: re-consider integer vs long in methods with timeout arg

    *****************************************************************************/

    /**
     * Instantiates an object and registers it with the specified object name
     * on the remote MBean server. The call returns an ObjectInstance
     * representing the newly created object.
     */
    public ObjectInstance createMBean(
        String className, 
        ObjectName objectName)
        throws ReflectionException,
               InstanceAlreadyExistsException,
               MBeanRegistrationException,
               MBeanException,
               NotCompliantMBeanException
    {
        return createMBean(className, objectName, EMPTY_PARAMS_ARRAY, EMPTY_SIGNATURE_ARRAY);
    }
    
    /**
     * Instantiates an object with the given constructor parameters and
     * registers it with the specified object name on the remote MBean server.
     * If an exception occurs when trying to create and register the object,
     * this exception is re-thrown, and no object is registered. The call
     * returns an ObjectInstance representing the newly created object.
     */
    public ObjectInstance createMBean(
        String className, 
        ObjectName objectName,
        Object[] params,
        String[] signature)
        throws ReflectionException,
               InstanceAlreadyExistsException,
               MBeanRegistrationException,
               MBeanException,
               NotCompliantMBeanException
    {
        checkNotNull("className", className);
        checkNotNull("objectName", objectName);
        checkNotNull("params", params);
        checkNotNull("signature", signature);

        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        ObjectInstance returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (ObjectInstance) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "createMBean",
                new Object[] 
                    { className,
                      objectName,
                      params,
                      signature },
                new String[] 
                    { STRING_CLASSNAME,
                      OBJECTNAME_CLASSNAME,
                      OBJECT_ARRAY_CLASSNAME,
                      STRING_ARRAY_CLASSNAME });
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (InstanceAlreadyExistsException iaee)
        {
            throw iaee;
        }
        catch (MBeanRegistrationException mre)
        {
            throw mre;
        }
        catch (MBeanException mbe)
        {
            throw mbe;
        }
        catch (NotCompliantMBeanException ncme)
        {
            throw ncme;
        }
        catch (Exception e)
        {
            // Declared JMX exceptions from the remote side pass through unchanged. Runtime
            // exceptions are rethrown as they are, and any other checked exception is wrapped in
            // CommunicationException. The other remote calls follow the same pattern.
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed createMBean");
        }
        return returnValue;
    }
    
    
    /**
     * Instantiates an object using the class loader specified by its
     * ObjectName and registers it with the specified object name on the
     * remote MBean server. The call returns an ObjectInstance representing
     * the newly created object.
     */
    public ObjectInstance createMBean(
        String className, 
        ObjectName objectName,
        ObjectName loaderName)
        throws ReflectionException,
               InstanceAlreadyExistsException,
               MBeanRegistrationException,
               MBeanException,
               NotCompliantMBeanException,
               InstanceNotFoundException
    {
        return createMBean(className, objectName, loaderName, EMPTY_PARAMS_ARRAY, EMPTY_SIGNATURE_ARRAY);
    }

    /**
     * Instantiates an object using the class loader specified by its
     * ObjectName, with the given constructor parameters, and registers it
     * with the specified object name on the remote MBean server. If an
     * exception occurs when trying to create and register the object, this
     * exception is re-thrown, and no object is registered. The call returns
     * an ObjectInstance representing the newly created object.
     */
    public ObjectInstance createMBean(
        String className, 

        ObjectName objectName,
        ObjectName loaderName,
        Object[] params,
        String[] signature)
        throws ReflectionException,
               InstanceAlreadyExistsException,
               MBeanRegistrationException,
               MBeanException,
               NotCompliantMBeanException,
               InstanceNotFoundException
    {
        checkNotNull("className", className);
        checkNotNull("objectName", objectName);
        checkNotNull("params", params);
        checkNotNull("signature", signature);

        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        ObjectInstance returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (ObjectInstance) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "createMBean",
                new Object[] 
                    { className,
                      objectName,
                      loaderName,
                      params,
                      signature },
                new String[] 
                    { STRING_CLASSNAME,
                      OBJECTNAME_CLASSNAME,
                      OBJECTNAME_CLASSNAME,
                      OBJECT_ARRAY_CLASSNAME,
                      STRING_ARRAY_CLASSNAME });
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (InstanceAlreadyExistsException iaee)
        {
            throw iaee;
        }
        catch (MBeanRegistrationException mre)
        {
            throw mre;
        }
        catch (MBeanException mbe)
        {
            throw mbe;
        }
        catch (NotCompliantMBeanException ncme)
        {
            throw ncme;
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed createMBean");
        }
        return returnValue;
    }
    
    /**
     * Gets the value of a specific attribute of a named MBean. The MBean is 
     * identified by its object name.
     */
    public Object getAttribute(
            ObjectName objectName, 
            String attribute)
        throws MBeanException,
               AttributeNotFoundException,
               InstanceNotFoundException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("attribute", attribute);

        testConnector();
        testFailWhenDisconnected();

        Object returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "getAttribute",
                new Object[] 
                    { objectName,
                      attribute },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      STRING_CLASSNAME });
        }
        catch (MBeanException mbe)
        {
            throw mbe;
        }
        catch (AttributeNotFoundException anfe)
        {
            throw anfe;
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getAttribute");
        }
        return returnValue;
    }
    
    /**
     * Gets the values of several attributes of a named MBean. The MBean is 
     * identified by its object name.
     */
    public AttributeList getAttributes(
            ObjectName objectName, 
            String[] attributes)
        throws InstanceNotFoundException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("attributes", attributes);

        testConnector();
        testFailWhenDisconnected();

        AttributeList returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (AttributeList) m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "getAttributes",
                new Object[] 
                    { objectName,
                      attributes },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      STRING_ARRAY_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getAttributes");
        }
        return returnValue;
    }
    
    /**
     * Returns the default domain used for storing MBeans. The default domain 
     * name is used as the domain part in the ObjectName of MBeans if no domain 
     * is specified by the user.
     */
    public String getDefaultDomain()
    {
        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        String returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (String) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "getDefaultDomain",
                EMPTY_PARAMS_ARRAY,
                EMPTY_SIGNATURE_ARRAY);
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getDefaultDomain");
        }
        return returnValue;
    }
    
    /**
     * Returns the list of domains in which any MBean is currently registered.
     */
    public String[] getDomains()
        throws IOException
    {
        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        String[] returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (String[]) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "getDomains",
                EMPTY_PARAMS_ARRAY,
                EMPTY_SIGNATURE_ARRAY);
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getDomains");
        }
        return returnValue;
    }
    
    /** 
     * Returns the number of MBeans registered in the MBean server.
     */
    public Integer getMBeanCount()
    {
        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        Integer returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (Integer) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "getMBeanCount",
                EMPTY_PARAMS_ARRAY,
                EMPTY_SIGNATURE_ARRAY);
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getMBeanCount");
        }
        return returnValue;
    }
    
    /**
     * This method discovers the attributes and operations that an MBean exposes 
     * for management. An instance of MBeanInfo allows the retrieval of all 
     * attributes and operations of this MBean.
     */
    public MBeanInfo getMBeanInfo(ObjectName objectName)
        throws InstanceNotFoundException,
               IntrospectionException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);

        testConnector();
        testFailWhenDisconnected();

        MBeanInfo returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (MBeanInfo) m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "getMBeanInfo",
                new Object[] 
                    { objectName },
                new String[] 
                    { OBJECTNAME_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (IntrospectionException ie)
        {
            throw ie;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getMBeanInfo");
        }
        return returnValue;
    }
    
    /**
     * Returns the ObjectInstance for a given Mbean registered with the MBean server.
     */
    public ObjectInstance getObjectInstance(ObjectName objectName)
        throws InstanceNotFoundException
    {
        checkNotNull("objectName", objectName);

        testConnector();
        testFailWhenDisconnected();

        ObjectInstance returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (ObjectInstance) m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                null, 
                "getObjectInstance",
                new Object[] 
                    { objectName },
                new String[] 
                    { OBJECTNAME_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed getObjectInstance");
        }
        return returnValue;
    }
    
    /**
     * Invokes an operation on an MBean.
     */
    public Object invoke(
        ObjectName objectName,
        String operationName,
        Object[] params,
        String[] signature)
        throws InstanceNotFoundException,
               MBeanException,
               ReflectionException
    {
        // Pass null clasloader
        return invoke(objectName, operationName, params, signature, null);
    }
    
    /**
     * Invokes an operation on an MBean, block waiting for a result (or timeout).
     */
    public Object invoke(
        ObjectName objectName,
        String operationName,
        Object[] params,
        String[] signature,
        long timeout)
        throws InstanceNotFoundException,
               MBeanException,
               ReflectionException
    {
        // Pass null clasloader
        return invoke(objectName, operationName, params, signature, timeout, null);
    }
    
    /**
     * Invokes an operation on an MBean. The MBean is identified by its 
     * object name. The operation to invoke and the signature of its parameters 
     * are specified by the operation name and signature respectively.
     * 
     * @param  loader  classLoader to be used to do serialization
     * 
     */
    public Object invoke(
        ObjectName objectName,
        String operationName,
        Object[] params,
        String[] signature,
        ClassLoader loader)
        throws InstanceNotFoundException,
               MBeanException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("operationName", operationName);
        checkNotNull("params", params);
        checkNotNull("signature", signature);

        testConnector();
        testFailWhenDisconnected();

        Object returnValue = null;
        ClassLoader existingContextLoader = null;
        try 
        {
            // if provided, set a new context loader on this thread and record the current one
            if (loader != null)
            {
                // The caller's context class loader is saved and swapped in for the call. The
                // finally block restores it even when the call throws. A null loader leaves the
                // thread untouched.
                existingContextLoader = Thread.currentThread().getContextClassLoader();
                Thread.currentThread().setContextClassLoader(loader);
            }

            // Call remote side and set return value for later use
            returnValue = m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "invoke",
                new Object[] 
                    { objectName,
                      operationName,
                      params,
                      signature },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      STRING_CLASSNAME,
                      OBJECT_ARRAY_CLASSNAME,
                      STRING_ARRAY_CLASSNAME });
        }
        catch (MBeanException mbe)
        {
            throw mbe;
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed invoke");
        }
        finally
        {
            // if we set a new context loader, restore the existing one
            if (loader != null)
            {
                Thread.currentThread().setContextClassLoader(existingContextLoader);
            }
        }
        return returnValue;
    }

    /**
     * Invokes an operation on an MBean, block waiting for a result (or timeout).
     * The MBean is identified by its
     * object name. The operation to invoke and the signature of its parameters
     * are specified by the operation name and signature respectively.
     *
     * @param  loader  classLoader to be used to do serialization
     *
     */
    public Object invoke(
        ObjectName objectName,
        String operationName,
        Object[] params,
        String[] signature,
        long timeout,
        ClassLoader loader)
        throws InstanceNotFoundException,
               MBeanException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("operationName", operationName);
        checkNotNull("params", params);
        checkNotNull("signature", signature);

        testConnector();
        testFailWhenDisconnected();

        Object returnValue = null;
        ClassLoader existingContextLoader = null;
        try
        {
            // if provided, set a new context loader on this thread and record the current one
            if (loader != null)
            {
                existingContextLoader = Thread.currentThread().getContextClassLoader();
                Thread.currentThread().setContextClassLoader(loader);
            }

            // Call remote side and set return value for later use
            returnValue = m_connector.invoke(
                "jmx",
                getMFNamespace(objectName),
                objectName.getCanonicalName(),
                "invoke",
                new Object[]
                    { objectName,
                      operationName,
                      params,
                      signature },
                new String[]
                    { OBJECTNAME_CLASSNAME,
                      STRING_CLASSNAME,
                      OBJECT_ARRAY_CLASSNAME,
                      STRING_ARRAY_CLASSNAME },
                    timeout);
        }
        catch (MBeanException mbe)
        {
            throw mbe;
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed invoke");
        }
        finally
        {
            // if we set a new context loader, restore the existing one
            if (loader != null)
            {
                Thread.currentThread().setContextClassLoader(existingContextLoader);
            }
        }
        return returnValue;
    }

    /**
     * Returns true if the remote Connector Server is Connected.
     */
    public boolean isConnected()
    {
        // A NullPointerException from the call is reported as not connected, the same as when a
        // concurrent disconnect() nulls m_connector between the check and the call.
        if (m_connector == null)
        {
            return false;
        }
        try
        {
            return m_connector.isConnected();
        }
        catch (NullPointerException e)
        {
            return false;
        }
    }

    /**
     * Tests whether the class of a specified MBean is a subclass or implements a 
     * specified class or interface. If the MBean is an instance of the specified
     * class or interface, true is returned. If the specified class or interface
     * name (className) is not loadable from the Classloader that loaded the MBean,
     * the method throws InstanceNotFoundException. If the classname is the ObjectName
     * of an mbean registered in the MBeanServer, this mbean is used as 
     * className's ClassLoader. If className is the objectname of a loaded, but not 
     * registored mbean, the corresponding ClassLoader is used by isInstanceOf. 
     * Otherwise, the ClassLoader is considered as the MBean that is passed with the 
     * given objectName.
     */
    public boolean isInstanceOf(
        ObjectName objectName, 
        String className)
        throws InstanceNotFoundException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("className", className);

        testConnector();
        testFailWhenDisconnected();

        Boolean returnValue = null;
        try 
        {
            // Call remote side - will throw if not there
            returnValue = (Boolean) m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                null, 
                "isInstanceOf",
                new Object[] 
                    { objectName,
                      className },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      STRING_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed isInstanceOf");
        }
        return returnValue.booleanValue();
    }

    /**
     * Checks whether an MBean, identified by its object name, is already registered 
     * with the MBean server.
     */
    public boolean isRegistered(ObjectName objectName)
    {
        checkNotNull("objectName", objectName);
        testConnector();
        testFailWhenDisconnected();

        Boolean returnValue = null;
        try 
        {
            // Call remote side - will throw if not there
            returnValue = (Boolean) m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                null, 
                "isRegistered",
                new Object[] 
                    { objectName },
                new String[] 
                    { OBJECTNAME_CLASSNAME });
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed isRegistered");
        }
        return returnValue.booleanValue();
    }
    
    /**
     * Gets MBeans controlled by the MBean server. This method allows any of the 
     * following to be obtained: All MBeans, a set of MBeans specified by pattern
     * matching on the ObjectName and/or a Query expression, a specific MBean.
     * When the object name is null or no domain and key properties are specified,
     * all objects are to be selected (and filtered if a query is specified). It 
     * returns the set of ObjectInstances for the MBeans selected.
     */
    public Set queryMBeans(
        ObjectName objectName,
        QueryExp query)
    {
        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        Set returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (Set) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "queryMBeans",
                new Object[] 
                    { objectName,
                      query },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      QUERYEXP_CLASSNAME });
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed queryMBeans");
        }
        return returnValue;
    }
    
    /**
     * Gets the names of MBeans controlled by the MBean server. This method allows 
     * any of the following to be obtained: All MBeans, a set of MBeans specified 
     * by pattern matching on the ObjectName and/or a Query expression, a specific
     * MBean. When the object name is null or no domain and key properties are 
     * specified, all objects are to be selected (and filtered if a query is 
     * specified). It returns the set of ObjectNames for the MBeans selected.
     */
    public Set queryNames(
        ObjectName objectName,
        QueryExp query)
    {
        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        Set returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (Set) m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "queryNames",
                new Object[] 
                    { objectName,
                      query },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      QUERYEXP_CLASSNAME });
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed queryNames");
        }
        return returnValue;
    }
    
    /**
     * Sets the value of a specific attribute of a named MBean. The MBean is 
     * identified by its object name.
     */
    public void setAttribute(
            ObjectName objectName, 
            Attribute attribute)
        throws InstanceNotFoundException,
               AttributeNotFoundException,
               InvalidAttributeValueException,
               MBeanException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("attribute", attribute);

        testConnector();
        testFailWhenDisconnected();

        try 
        {
            // Call remote side
            m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "setAttribute",
                new Object[] 
                    { objectName,
                      attribute },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      ATTRIBUTE_CLASSNAME });
        }
        catch (MBeanException mbe)
        {
            throw mbe;
        }
        catch (AttributeNotFoundException anfe)
        {
            throw anfe;
        }
        catch (InvalidAttributeValueException iave)
        {
            throw iave;
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed setAttribute");
        }
    }
    
    /**
     * Sets the values of several attributes of a named MBean. The MBean is
     * identified by its object name.
     */
    public AttributeList setAttributes(
            ObjectName objectName, 
            AttributeList attributes)
        throws InstanceNotFoundException,
               ReflectionException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("attributes", attributes);

        testConnector();
        testFailWhenDisconnected();

        AttributeList returnValue = null;
        try 
        {
            // Call remote side and set return value for later use
            returnValue = (AttributeList) m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "setAttributes",
                new Object[] 
                    { objectName,
                      attributes },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      ATTRIBUTELIST_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (ReflectionException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed setAttributes");
        }
        return returnValue;
    }
    
    /**
     * Unregisters an MBean from the MBean server. The MBean is identified by its
     * object name. Once the method has been invoked, the MBean is no longer 
     * accessible to the MBeanServer.
     */
    public void unregisterMBean(ObjectName objectName)
        throws InstanceNotFoundException,
               MBeanRegistrationException
    {
        checkNotNull("objectName", objectName);

        testOperationSupported();
        testConnector();
        testFailWhenDisconnected();

        try 
        {
            // Call remote side - will throw if not there
            m_connector.invoke(
                "jmx", 
                m_serverIdentity,
                null, 
                "unregisterMBean",
                new Object[] 
                    { objectName },
                new String[] 
                    { OBJECTNAME_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            throw infe;
        }
        catch (MBeanRegistrationException mre)
        {
            throw mre;
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed unregisterMBean");
        }
    }
    
//------------------------------------
//------------------------------------
//------------------------------------
// MBeanServerConnection methods
// ----- Notification methods
//------------------------------------
//------------------------------------
//------------------------------------

    /**
     * Adds a listener to a registered MBean. The MBean is identified by its 
     * object name.
     */
    public void addNotificationListener(
            ObjectName objectName, 
            NotificationListener listener,
            NotificationFilter filter,
            Object handback)
        throws InstanceNotFoundException
    {
        // The default is the client-wide timeout in milliseconds, so the five-argument form also
        // takes milliseconds.
        addNotificationListener(objectName, listener, filter, handback, m_notificationSubscriptionTimeout);
    }

    public void addNotificationListener(
            ObjectName objectName,
            NotificationListener listener,
            NotificationFilter filter,
            Object handback,
            long timeout)
        throws InstanceNotFoundException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("listener", listener);

        // Only testConnector() is applied here; m_failWhenDisconnected is not checked. A missing
        // connection shows up as a renewal failure report, not as an exception.
        testConnector();

        String canonicalName = objectName.getCanonicalName();

        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // A two-level map: canonical name to (listener to delegate). There is one delegate per
            // listener per MBean, shared by all of that listener's filter/handback pairs.
            HashMap localToRemoteListeners = (HashMap) m_mBeanToLocalListeners.get(canonicalName);            
            if (localToRemoteListeners == null)
            {
                // haven't made an entry yet, make one
                localToRemoteListeners = new HashMap();
                m_mBeanToLocalListeners.put(canonicalName, localToRemoteListeners);
            }
            
    
            // Get/create NotificationListenerDelegate mapped to this listener
            NotificationListenerDelegate delegate = (NotificationListenerDelegate) localToRemoteListeners.get(listener);
            if (delegate == null)
            {
                // haven't made an entry yet, make one
                delegate = new NotificationListenerDelegate(m_connector, listener);
                localToRemoteListeners.put(listener, delegate);
            }

            // Add subscription to local notification listener wrapper and renew it server side
            String handbackID = delegate.addSubscription(filter, handback);
            // This timeout applies to the first request below. Later renewals send
            // m_notificationSubscriptionTimeout.
            delegate.setNotificationSubscriptionTimeout(timeout);
            // Errors from this first request are not thrown. They reach the connection listener as
            // renewal failures.
            renewSubscription(objectName, delegate, filter, handbackID, timeout, false);
			// A renewal thread is started only if this MBean has none. With renewImmediately
			// false, its first renewal waits a full interval.
			startSubscriptionRenewalThread(objectName, false);
        }
    }

    public void addNotificationListener(
        ObjectName name,
        ObjectName listener,
        NotificationFilter filter,
        Object handback)
            throws InstanceNotFoundException
    {
        // don't support ORBD-style notification subscriptions via jmx
        throw new UnsupportedOperationException();
    }

    // kick off the process of renewing subscriptions
    private void startSubscriptionRenewalThread(ObjectName objectName, boolean renewImmediately)
    {
        String canonicalName = objectName.getCanonicalName();

        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // kick off renewal task on separate thread if it isn't already running
            Thread subscriptionRenewalThread = 
                (Thread) m_mBeanToSubscriptionRenewalThreads.get(canonicalName);
            // Called with m_mBeanToLocalListeners already held from add and restart; Java monitors
            // are reentrant, so the nested lock does not block.
            if (subscriptionRenewalThread == null)
            {
                // there's no renewal thread yet, start one
                subscriptionRenewalThread = 
                        new SubscriptionRenewalThread(objectName, renewImmediately);
                m_mBeanToSubscriptionRenewalThreads.put(
                        canonicalName, subscriptionRenewalThread);
                subscriptionRenewalThread.setDaemon(true);
                // Daemon, so renewal threads do not keep the JVM alive.
                subscriptionRenewalThread.start();
            }
        }
    }

    // restart renewal threads for all MBeans that have listeners
    private void restartSubscriptionRenewalThreads()
    {
        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // kick off renewal task on separate thread if it isn't already running
            Iterator iterator = m_mBeanToLocalListeners.keySet().iterator();
            while(iterator.hasNext())
            {
                try
                {
                    // Keys come from getCanonicalName(), so parsing them normally succeeds. A
                    // parse failure is printed and that MBean is skipped.
                    ObjectName objectName = new ObjectName((String)iterator.next());
                    startSubscriptionRenewalThread(objectName, true);
                }
                catch(MalformedObjectNameException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopSubscriptionRenewalThreads()
    {
        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // An interrupt ends a waiting thread at once. A thread in the middle of a renewal pass
            // ends at its next check. Clearing the map lets a later restart create new threads.
            Iterator iterator = m_mBeanToSubscriptionRenewalThreads.values().iterator();
            while (iterator.hasNext())
            {
                ((Thread)iterator.next()).interrupt();
            }
            m_mBeanToSubscriptionRenewalThreads.clear();
        }
    }

    /**
     * One renewal cycle for one MBean. Returning true keeps the SubscriptionRenewalThread looping,
     * and returning false ends it. The thread first waits on its own monitor. A notify() from
     * disconnect() or removeNotificationListener() cuts that wait short, and an interrupt() from
     * stopSubscriptionRenewalThreads() ends it through InterruptedException. A thread that is no
     * longer a value in m_mBeanToSubscriptionRenewalThreads, or whose MBean has no listeners left,
     * stops itself.
     */
    private boolean renewSubscriptions(ObjectName objectName, boolean renewImmediately)
    {
        // sleep or be notified to die
        synchronized (Thread.currentThread())
        {
            // The thread holds its own monitor from the map check until wait() releases it.
            // Notifiers lock the same monitor before calling notify(), so a notify() cannot fall
            // between the check and the wait.
            try
            {
                // see if we can kill ourselves
                if (!m_mBeanToSubscriptionRenewalThreads.containsValue(Thread.currentThread()))
                {
                    return false;
                }
				// sleep or be notified to die, whichever comes first
                Thread.currentThread().wait(
                    renewImmediately ? 1000 : m_notificationSubscriptionRenewalInterval);
            }
            catch (InterruptedException e)
            {
                // An interrupt comes from stopSubscriptionRenewalThreads() on disconnect and ends
                // this thread. A later reconnect starts a fresh one.
                return false;
            }
        }

        String canonicalName = objectName.getCanonicalName();
        HashMap localToRemoteListeners = null;
        Object[] entries = null;

        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // wake up and see if we can die first
            if (m_isClosing)
            {
                // disconnect() sets m_isClosing before it takes this lock. A thread woken by its
                // notify() therefore stops here without sending any renewal.
                return false;
            }

            // see if we can kill ourselves
            if (!m_mBeanToSubscriptionRenewalThreads.containsValue(Thread.currentThread()))
            {
                return false;
            }
                
            // see if we can kill ourselves
            localToRemoteListeners = (HashMap) m_mBeanToLocalListeners.get(canonicalName);
            if (localToRemoteListeners == null)
            {
                // The thread drops its own entry, so a later addNotificationListener for the same
                // MBean can start a new thread. startSubscriptionRenewalThread only creates one
                // when no entry exists.
                m_mBeanToSubscriptionRenewalThreads.remove(canonicalName);
                return false;
            }
        
            // renew subscription for each object
            // Copy the entries so they can be walked outside the lock
            entries = localToRemoteListeners.entrySet().toArray();
        } 

        // The renewal requests below run without holding m_mBeanToLocalListeners, so the maps can
        // change between pairs. Each pair re-checks the state under the lock before it is renewed.
        for (int i=0; i<entries.length; i++)
        {
            Map.Entry entry = (Map.Entry)entries[i];
            Object localListener = entry.getKey();
            NotificationListenerDelegate remoteListener =
                  (NotificationListenerDelegate)entry.getValue();
            ArrayList subscriptionRenewalPairs = remoteListener.getSubscriptionRenewalPairs();

            // Use an iterator instead of a foreach loop because we need to
            // be able to check if the thread has been stopped at the top
            // of the loop.  This is to address the case where the thread
            // is stopped while it is renewing a large list of subscriptions
            // Otherwise we get stuck behind a long list of long timeouts.
            for (Iterator iterator = subscriptionRenewalPairs.iterator();
                 iterator.hasNext(); )
            {
                // Each pair is an Object[] with the NotificationFilter at index 0 and the handback
                // ID string at index 1, as the casts in the renewSubscription call require.
                Object[] subscriptionRenewalPair = (Object[])iterator.next();

                // the renewal structures are read under their lock, m_mBeanToLocalListeners
                synchronized (m_mBeanToLocalListeners)
                {
                    // Check if someone removed our thread while we're not looking
                    if (!m_mBeanToSubscriptionRenewalThreads.containsValue(Thread.currentThread()))
                    {
                        // Whether through the outer 'continue' or one of the returns, each check
                        // leaves the synchronized block before renewSubscription runs, so no
                        // remote request is made while the lock is held.
                        return false;
                    }
                
                    // Check if we need to die because we've been stopped
                    if (Thread.currentThread().isInterrupted())
                    {
                        // Returning true sends run() back into renewSubscriptions. There the
                        // thread either finds itself missing from the map, or its wait() throws
                        // InterruptedException because the interrupt status is still set. Either
                        // way it ends on the next cycle at the latest.
                        return true;
                    }
            
                    // check to see if we've been closed
                    if (m_isClosing)
                    {
                        return false;
                    }
                
                    // see if we can kill ourselves
                    if (!m_mBeanToLocalListeners.containsKey(canonicalName))
                    {
                        // all listeners for component have been removed
                        return true;
                    }

                    // Check if our listener is still valid
                    if (!localToRemoteListeners.containsKey(localListener))
                    {
                        // Skip this listener as its subscription has been removed
                        continue;
                    }
                }
                    
                // Renewals always send the client-wide m_notificationSubscriptionTimeout, not the
                // timeout passed to addNotificationListener. A later
                // setNotificationSubscriptionTimeout takes effect here on the next pass.
                renewSubscription(objectName, 
                                  remoteListener,
                                  (NotificationFilter)subscriptionRenewalPair[0],
                                  (String)subscriptionRenewalPair[1], 
                                  m_notificationSubscriptionTimeout, 
                                  true);
            } // for handbacks/filters for listener
        } // for delegates for object

        return true;
    }


    /**
     * Sends addNotificationListener with the compound handback ID and a timeout in milliseconds.
     * The same call both creates a subscription and renews it. Exceptions from the request are not
     * passed to the caller. The first failure for a key goes once to the connection listener, and
     * repeats of that key are suppressed until a request with the same key succeeds. While
     * closing, no request is sent and errors are dropped. The renewal flag is not read here.
     */
    private void renewSubscription(ObjectName objectName,
                                   NotificationListenerDelegate delegate,
                                   NotificationFilter filter,
                                   String handbackID,
                                   long notificationSubscriptionTimeout,
                                   boolean renewal)
    {
        // create key for failures table
        // todo: note - this doesn't key on actual client - assumes they are re-creating objects with varying hashcodes...
        StringBuffer sb = new StringBuffer();
        sb.append(objectName.getCanonicalName().hashCode()).append('.');
        sb.append(delegate.hashCode()).append('.');
        sb.append(filter == null ? 0 : filter.hashCode()).append('.');
        sb.append(handbackID == null ? 0 : handbackID.hashCode());
        
        try
        {
            // add or renew the subscription on the notification source,
            // ignoring any return value
            if (!m_isClosing)
            {
                // Turning "not connected" into an exception here sends it through the same
                // report-once path as a failed request.
                if (!m_connector.isConnected())
                {
                    throw new InvokeTimeoutCommsException("Not connected");
                }

                // The order must match ADDREMOVE_NOTIFICATION_LISTENER_WITH_TIMEOUT_SIGNATURE:
                // ObjectName, listener, filter, compound handback, then a Long timeout.
                Object[] params = new Object[] 
                        {  objectName,
                           delegate,
                           filter,
                           buildCompoundHandbackID(filter, handbackID),
                           new Long(notificationSubscriptionTimeout)
                        };
                // The flag only chooses between invokeOneway and invoke. Target, operation,
                // arguments and signature are the same in both branches.
                if (m_useOnewaySubscriptionRequests)
                {
                    m_connector.invokeOneway(
                           "jmx", 
                           getMFNamespace(objectName), 
                           objectName.getCanonicalName(),
                           ADD_NOTIFICATION_LISTENER_METHOD_NAME, 
                           params,
                           ADDREMOVE_NOTIFICATION_LISTENER_WITH_TIMEOUT_SIGNATURE,
                           0);
                }
                else
                {
                    m_connector.invoke(
                           "jmx", 
                           getMFNamespace(objectName), 
                           objectName.getCanonicalName(),
                           ADD_NOTIFICATION_LISTENER_METHOD_NAME, 
                           params,
                           ADDREMOVE_NOTIFICATION_LISTENER_WITH_TIMEOUT_SIGNATURE,
                           0);
                }
            }
            
            // A success clears any failure recorded for this key, so a later failure of the same
            // subscription is reported again. This also runs when m_isClosing skipped the request.
            m_renewalFailures.remove(sb.toString());
        }
        catch (Exception e)
        {
            // if we've been closed, we don't care about errors
            if (m_isClosing)
            {
                return;
            }

            // if the failure is a duplicate, don't flood the client queue if we already reported it
            if (m_renewalFailures.contains(sb.toString()))
            {
                return;
            }

            // record that we've sent an notification listener error already
            m_renewalFailures.add(sb.toString());

            // Notify the client
            if (m_connectionListener != null)
            {
                // Only the first failure for a key reaches the listener. With no connection
                // listener set, the failure is recorded but reported nowhere.
                m_connectionListener.onNotificationListenerRenewalFailure(e);
            }
        }        
    }
    

    /**
     * Builds a single handback ID for notification subscriptions that is _almost_
     * guaranteed to be unique for a given filter/handback combination.
     */
    private String buildCompoundHandbackID(NotificationFilter filter, String handbackID)
    {
    	// The layout is delimiter, delimiter, filter hash code (0 for a null filter), delimiter,
    	// handback ID. For example, a filter hash of 42 and handback ID "7" give D D "42" D "7",
    	// where D is COMPOUND_HANDBACK_ID_DELIMITER. Two filters with equal hash codes and the
    	// same handback ID produce the same string.
    	StringBuffer sb = new StringBuffer();
    	sb.append(COMPOUND_HANDBACK_ID_DELIMITER);
       sb.append(COMPOUND_HANDBACK_ID_DELIMITER);
    	sb.append(filter == null ? 0 : filter.hashCode());
       sb.append(COMPOUND_HANDBACK_ID_DELIMITER);
    	sb.append(handbackID);
    	return sb.toString();
    }
 
    /**
     * Register a retry callback handler that extends the default retry logic for a request.
     * The callback is provided to the nextRetry() method and may
      * return false at which point a timeout exception will be generated.
     */
    public void registerRetryCallback(IRetryCallback rcb)
    {
        // Applies to the current connector only, like the orphaned reply listener and the trace
        // mask.
        m_connector.registerRetryCallback(rcb);
    }

    /**
     * Deregister any active retry callback  handler.
     */
    public void deregisterRetryCallback()
    {
        m_connector.deregisterRetryCallback();
    }

    /**
     * removes a listener to a registered MBean. The MBean is identified by its 
     * object name.
     */
    public void removeNotificationListener(
            ObjectName objectName,
            NotificationListener listener)
        throws InstanceNotFoundException,
               ListenerNotFoundException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("listener", listener);

        testConnector();

        String canonicalName = objectName.getCanonicalName();
        NotificationListenerDelegate delegate = null;

        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // The renewal thread is woken before the delegate is removed. It blocks on
            // m_mBeanToLocalListeners until this block ends, so it sees the removal. If this was
            // the MBean's last listener, the thread removes its own entry and ends.
            Thread subscriptionRenewalThread = 
                (Thread) m_mBeanToSubscriptionRenewalThreads.get(canonicalName);
            if (subscriptionRenewalThread != null)
            {
                // wake up and die if we can
                synchronized (subscriptionRenewalThread)
                {
                     subscriptionRenewalThread.notify();
                }
            }

            HashMap localToRemoteListeners = (HashMap) m_mBeanToLocalListeners.get(canonicalName);
            if (localToRemoteListeners == null)
            {
                // no listeners registered for this MBean, we're done
                return;
            }
    
            // Remove the delegate so the renewal thread can't get it
            delegate = (NotificationListenerDelegate) localToRemoteListeners.remove(listener);
            if (delegate == null)
            {
                return;   // haven't registered this listener yet, we're done
            }

            // if there's no listeners left for the component, get rid of entry in map
            if (localToRemoteListeners.size() == 0)
            {
                // Dropping the MBean entry is what lets its renewal thread find no listeners and
                // stop. The nested lock order is m_mBeanToLocalListeners, then
                // m_notificationSourceUsages.
                m_mBeanToLocalListeners.remove(canonicalName);
                synchronized (m_notificationSourceUsages)
                {
                    m_notificationSourceUsages.remove(canonicalName);
                }
            }
        }

        // delegate has been removed so that the renewal thread can't get it
        delegate.close();

        // The remote removal runs outside the lock, so a slow request does not hold up renewal
        // threads or other listener calls. Once disconnect() has set m_isClosing, every failure
        // below is swallowed.
        try 
        {
            // Call remote side - will throw if not there
            m_connector.invoke(
                "jmx", 
                getMFNamespace(objectName),
                objectName.getCanonicalName(), 
                "removeNotificationListener",
                new Object[] 
                    { objectName,
                      delegate },
                new String[] 
                    { OBJECTNAME_CLASSNAME,
                      NOTIFICATIONLISTENER_CLASSNAME });
        }
        catch (InstanceNotFoundException infe)
        {
            if (m_isClosing)
            {
                return;
            }
            throw infe;
        }
        catch (ListenerNotFoundException lnfe)
        {
            if (m_isClosing)
            {
                return;
            }
            throw lnfe;
        }
        catch (Exception e)
        {
            if (m_isClosing)
            {
                return;
            }
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed removeNotificationListener");
        }
    }
    
    
    /**
     * Removes a listener to a registered MBean. The MBean is identified by its 
     * object name.
     */
    public void removeNotificationListener(
        ObjectName name,
        ObjectName listener)
            throws InstanceNotFoundException,
                   ListenerNotFoundException
    {
        // don't support ORBD-style notification subscriptions via jmx
        throw new UnsupportedOperationException();
    }

    /**
     * removes a listener to a registered MBean. The MBean is identified by its 
     * object name.
     */
    public void removeNotificationListener(
            ObjectName objectName,
            NotificationListener listener,
            NotificationFilter filter,
            Object handback)
        throws InstanceNotFoundException,
               ListenerNotFoundException
    {
        checkNotNull("objectName", objectName);
        checkNotNull("listener", listener);

        testConnector();

        String canonicalName = objectName.getCanonicalName();
        String handbackID = null;
        NotificationListenerDelegate delegate = null;

        // All access to the renewal structures should be synchronized on the
        // lock object, m_mBeanToLocalListeners.
        synchronized (m_mBeanToLocalListeners)
        {
            // The renewal thread is woken before anything is removed. It cannot read the maps
            // until this block releases m_mBeanToLocalListeners, so it sees the state after the
            // removal. With no listeners left it removes itself and ends; otherwise it renews what
            // remains early.
            Thread subscriptionRenewalThread = 
                (Thread) m_mBeanToSubscriptionRenewalThreads.get(canonicalName);
            if (subscriptionRenewalThread != null)
            {
                // wake up and die if we can
                synchronized (subscriptionRenewalThread)
                {
                     subscriptionRenewalThread.notify();
                }
            }

            HashMap localToRemoteListeners = (HashMap) m_mBeanToLocalListeners.get(canonicalName);
            if (localToRemoteListeners == null)
            {
                // haven't done any registrations for this component yet, we're done
                return;
            }
    
            // Get the delegate that we're going to need for removal later and clean
            // up local structures now in a synch'ed manner.
            delegate = (NotificationListenerDelegate) localToRemoteListeners.get(listener);
            if (delegate == null)
            {
                // haven't registered this listener yet, we're done
                return;
            }
    
            // Remove the subscription from the local delegate so that the
            // renewal thread can't get it; the returned handback ID is used
            // for the remote removal.
            handbackID = delegate.removeSubscription(filter, handback);
            
            // if the delegate has no subscriptions left, close it and drop
            // the listener mapping
            if (delegate.getSubscriptionRenewalPairs().size() == 0)
            {
                // The delegate is closed and unmapped only when its last filter/handback pair is
                // gone. The listener's other subscriptions stay mapped and keep being renewed.
                delegate.close();
                localToRemoteListeners.remove(listener);
            }                
            
            // if there's no listeners left for the component, get rid of entry in map
            if (localToRemoteListeners.size() == 0)
            {
                // The same rule as the two-argument removal: an empty listener map ends the
                // MBean's renewal thread on its next check.
                m_mBeanToLocalListeners.remove(canonicalName);
                synchronized (m_notificationSourceUsages)
                {
                    m_notificationSourceUsages.remove(canonicalName);
                }
            }

        }

        // remove subscription from server side
        try 
        {
            // Call remote side - will throw if not there
            if (handbackID != null)
            {
                // The compound ID is built with buildCompoundHandbackID exactly as
                // renewSubscription sends it. The removal therefore carries the same handback
                // string that was used when subscribing.
                m_connector.invoke(
                     "jmx", 
                     getMFNamespace(objectName),
                     objectName.getCanonicalName(), 
                     "removeNotificationListener", 
                     new Object[] 
                        { objectName,
                          delegate, 
                          filter, 
                          buildCompoundHandbackID(filter, handbackID) },
                     ADDREMOVE_NOTIFICATION_LISTENER_SIGNATURE);
            }
        }
        catch (InstanceNotFoundException infe)
        {
            if (m_isClosing)
            {
                return;
            }
            throw infe;
        }
        catch (ListenerNotFoundException lnfe)
        {
            if (m_isClosing)
            {
                return;
            }
            throw lnfe;
        }
        catch (Exception e)
        {
            if (m_isClosing)
            {
                return;
            }
            if (e instanceof RuntimeException) { throw (RuntimeException) e; }
            throw new CommunicationException(e, "Failed removeNotificationListener");
        }
    }
    
    /**
     * removes a listener to a registered MBean. The MBean is identified by its 
     * object name.
     */
    public void removeNotificationListener(
        ObjectName name,
        ObjectName listener,
        NotificationFilter filter,
        Object handback)
            throws InstanceNotFoundException,
                   ListenerNotFoundException
    {
        // don't support ORBD-style notification subscriptions via jmx
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the trace mask.
     */
    public void setTraceMask(int maskValue)
    {
        m_connector.setTraceMask(maskValue);
    }

    public  int getTraceMask()
    {
        return m_connector.getTraceMask();
    }

    /**
     * Set the connect timeout (in milliseconds).
     * 
     * Values below 10000 are raised to 10000.
     * 
     * @param milliseconds  the timeout period in milliseconds
     */
    public void setConnectTimeout(long milliseconds)
    {
        // todo: fix this to fail on negative values
        m_connectTimeout = (milliseconds >= 10000) ? milliseconds : 10000;
        // The same 10000 ms floor as the request timeout. Until this setter is called,
        // m_connectTimeout stays 0, and that 0 is what connect() passes on.
        if (m_connector != null)
        {
            m_connector.setConnectTimeout(m_connectTimeout);
        }
    }
    
    /**
     * Get the connect timeout (in milliseconds).
     */
    public long getConnectTimeout()
    {
        return m_connectTimeout;
    }
    
    /**
     * Set the socket connect timeout (in milliseconds) for TCP connections based JMS protocols.
     * 
     * Negative values are treated as 0.
     * 
     * @param milliseconds  the timeout period in milliseconds
     */
    public void setSocketConnectTimeout(long milliseconds)
    {
        m_socketConnectTimeout = (milliseconds >= 0) ? milliseconds : 0;
        // Negative values become 0: -5 becomes 0, while 0 and above are kept. The field also
        // starts at 0.
        if (m_connector != null)
        {
            m_connector.setSocketConnectTimeout(m_socketConnectTimeout);
        }
    }
    
    /**
     * Get the socket connect timeout (in milliseconds).
     */
    public long getSocketConnectTimeout()
    {
        return m_socketConnectTimeout;
    }
    
    public void setUseOnewaySubscriptionRequests(boolean useOneway)
    {
        m_useOnewaySubscriptionRequests = useOneway;
    }
    
    public boolean getUseOnewaySubscriptionRequests()
    {
        return m_useOnewaySubscriptionRequests;
    }

    private final class SubscriptionRenewalThread extends Thread
    {
        private ObjectName objectName;
        private boolean renewImmediately;

        private SubscriptionRenewalThread(ObjectName objectName, boolean renewImmediately)
        {
            super("Notification Subscription Renewer - " + objectName.getCanonicalName());
            this.objectName = objectName;
            this.renewImmediately = renewImmediately;
        }

        public void run()
        {
            while (renewSubscriptions(objectName, renewImmediately))
            {
                // renewImmediately applies to the first cycle only.
                renewImmediately = false;
            }
        }

    }

    /*****************************************************************************

        Implementation methods

    *****************************************************************************/

    private void checkNotNull(String paramName, Object object)
    {
        // A null argument is reported as a RuntimeOperationsException wrapping an
        // IllegalArgumentException, as the MBeanServerConnection contract does.
        if (object == null)
        {
            IllegalArgumentException e = new IllegalArgumentException(paramName + " must not be null");
            throw new RuntimeOperationsException(e);
        }
    }

    private void testOperationSupported()
    {
        // Server-wide operations such as createMBean, the queries, domains and unregisterMBean
        // address m_serverIdentity directly. MBean-specific calls route through getMFNamespace
        // instead.
        if (m_serverIdentity == null)
        {
            throw new JMRuntimeException(
                "Operation unsupported for unbounded client connector.");
        }
    }

    private void testConnector()
    {
        if (m_connector == null)
        {
            throw new IllegalStateException(
                "Not connected");
        }
    }

    private void testFailWhenDisconnected()
    {
        // Checked only when the flag is set. Otherwise calls go to the connector even while it is
        // disconnected.
        if (m_failWhenDisconnected && !isConnected())
        {
            throw new CommunicationException(
                "Not currently connected");
        }
    }

    private String getMFNamespace(ObjectName objectName)
    {
        // A name without a namespace is sent to the connected server identity.
        String namespace = ObjectNameHelper.getMFNamespace(objectName);
        if (namespace == null)
        {
            namespace = m_serverIdentity;
        }        
        return namespace;
    }

}

// Stand-in for a management container of a real domain (its JMS broker, its MBeanServer
// and the connector server answering JMSConnectorClient requests), not part of the library.
package com.bradetec.stubs;

import com.bradetec.mf.comm.jms.ConnectorClient;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.jmx.client.NotificationListenerDelegate;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

/**
 * An embedded ActiveMQ broker on tcp://${mf.standin.host}:${mf.standin.port} (default
 * 127.0.0.1:61699) and an MBeanServer whose methods answer the requests sent to the queue
 * NAMESPACE. Notification subscriptions forward to the client's NotificationListenerDelegate
 * until they expire unless renewed.
 */
public class StandInContainer
{
    public static final String     DOMAIN = "Domain1";
    public static final String     NAMESPACE = DOMAIN + ".DomainManager";
    public static final ObjectName DS_NAME = name(NAMESPACE + ":ID=DIRECTORY SERVICE");
    public static final ObjectName AGENT_MANAGER_NAME = name(NAMESPACE + ":ID=AGENT MANAGER");
    public static final ObjectName AGENT_NAME = name(NAMESPACE + ":ID=AGENT");

    private static StandInContainer s_shared;

    private String          m_url;
    private BrokerService   m_broker;
    private MBeanServer     m_mbeanServer = MBeanServerFactory.newMBeanServer();
    private Connection      m_connection;
    private Session         m_notificationSession;
    private MessageProducer m_notificationProducer;
    private HashMap         m_subscriptions = new HashMap();   // [objectName, delegate, handbackID] -> Forwarder

    public static synchronized StandInContainer shared() throws Exception
    {
        if (s_shared == null)
        {
            s_shared = start();
        }
        return s_shared;
    }

    public static StandInContainer start() throws Exception
    {
        StandInContainer container = new StandInContainer();
        container.open();
        // ---- stand-in MBeans: one line each, e.g. container.register(DS_NAME, new DirectoryServiceStandIn());
        container.register(DS_NAME, new DirectoryServiceStandIn());
        container.register(AGENT_NAME, new AgentStandIn("/Containers/DomainManager"));
        container.register(AGENT_MANAGER_NAME, new AgentManagerStandIn(container.getMBeanServer()));
        // ---- end of stand-in MBeans
        return container;
    }

    public static void main(String[] args) throws Exception
    {
        StandInContainer container = start();
        System.out.println("Stand-in container " + NAMESPACE + " listening on " + container.m_url);
        container.m_broker.waitUntilStopped();
    }

    private void open() throws Exception
    {
        m_url = "tcp://" + System.getProperty("mf.standin.host", "127.0.0.1") + ":" + System.getProperty("mf.standin.port", "61699");
        m_broker = new BrokerService();
        m_broker.setBrokerName("standin");
        m_broker.setPersistent(false);
        m_broker.setUseJmx(false);
        m_broker.setDataDirectory(System.getProperty("java.io.tmpdir") + "/mf-standin");
        m_broker.addConnector(m_url);
        m_broker.start();
        m_broker.waitUntilStarted();

        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(m_url);
        factory.setTrustedPackages(ConnectorClient.trustedPackages(factory));
        m_connection = factory.createConnection();
        final Session session = m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        final MessageProducer replier = session.createProducer(null);
        session.createConsumer(session.createQueue(NAMESPACE)).setMessageListener(new MessageListener()
        {
            public void onMessage(Message message)
            {
                answer(message, session, replier);
            }
        });
        m_notificationSession = m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        m_notificationProducer = m_notificationSession.createProducer(null);
        m_connection.start();
    }

    public void stop()
    {
        try
        {
            m_connection.close();
            m_broker.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public MBeanServer getMBeanServer()
    {
        return m_mbeanServer;
    }

    /**
     * Registers a plain object as an MBean: public methods are operations, getX/isX/setX attributes.
     */
    public void register(ObjectName name, Object impl) throws Exception
    {
        m_mbeanServer.registerMBean(impl instanceof NotificationEmitter ? new StandInEmitter(impl) : new StandInMBean(impl), name);
    }

    public JMSConnectorAddress getAddress()
    {
        Hashtable env = new Hashtable();
        env.put("ConnectionURLs", m_url);
        env.put("DefaultUser", "Administrator");
        env.put("DefaultPassword", "Administrator");
        env.put("ServerIdentity", NAMESPACE);
        return new JMSConnectorAddress(env);
    }

    public JMSConnectorClient connect() throws Exception
    {
        JMSConnectorClient client = new JMSConnectorClient();
        client.connect(getAddress(), 10000);
        return client;
    }

    // request { namespace, target, operation, params, signature } -> the MBeanServer method's result or exception
    private void answer(Message message, Session session, MessageProducer replier)
    {
        try
        {
            Object[] request = (Object[]) ((ObjectMessage) message).getObject();
            Object result;
            boolean failed = false;
            try
            {
                result = dispatch((String) request[2], (Object[]) request[3], (String[]) request[4]);
            }
            catch (InvocationTargetException e)
            {
                result = e.getCause();
                failed = true;
            }
            catch (Exception e)
            {
                result = e;
                failed = true;
            }
            if (message.getJMSReplyTo() != null)
            {
                ObjectMessage reply = session.createObjectMessage((Serializable) result);
                reply.setJMSCorrelationID(message.getJMSCorrelationID());
                reply.setBooleanProperty(ConnectorClient.EXCEPTION_PROPERTY, failed);
                replier.send(message.getJMSReplyTo(), reply);
            }
        }
        catch (JMSException e)
        {
            e.printStackTrace();
        }
    }

    private Object dispatch(String operation, Object[] params, String[] signature) throws Exception
    {
        if (operation.equals("addNotificationListener"))
        {
            subscribe((ObjectName) params[0], (NotificationListenerDelegate) params[1], (NotificationFilter) params[2], params[3], ((Long) params[4]).longValue());
            return null;
        }
        if (operation.equals("removeNotificationListener"))
        {
            unsubscribe((ObjectName) params[0], params[1], params.length > 2 ? params[3] : null);
            return null;
        }
        Class[] types = new Class[signature.length];
        for (int i = 0; i < types.length; i++)
        {
            types[i] = Class.forName(signature[i]);
        }
        return MBeanServer.class.getMethod(operation, types).invoke(m_mbeanServer, params);
    }

    // adds the subscription, or renews it when it exists
    private void subscribe(ObjectName objectName, NotificationListenerDelegate delegate, NotificationFilter filter, Object handback, long timeout)
        throws Exception
    {
        List key = Arrays.asList(new Object[] { objectName, delegate, handback });
        synchronized (m_subscriptions)
        {
            Forwarder forwarder = (Forwarder) m_subscriptions.get(key);
            if (forwarder == null)
            {
                forwarder = new Forwarder(key, delegate.getNotificationDestination());
                m_mbeanServer.addNotificationListener(objectName, forwarder, filter, handback);
                m_subscriptions.put(key, forwarder);
            }
            forwarder.m_expiry = System.currentTimeMillis() + timeout;
        }
    }

    // removes the delegate's subscriptions to objectName (only the one of handback when given)
    private void unsubscribe(ObjectName objectName, Object delegate, Object handback) throws Exception
    {
        ArrayList removed = new ArrayList();
        synchronized (m_subscriptions)
        {
            for (Iterator iterator = m_subscriptions.entrySet().iterator(); iterator.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                List key = (List) entry.getKey();
                if (key.get(0).equals(objectName) && key.get(1).equals(delegate) && (handback == null || handback.equals(key.get(2))))
                {
                    iterator.remove();
                    removed.add(entry.getValue());
                }
            }
        }
        if (removed.isEmpty())
        {
            throw new ListenerNotFoundException("No such listener on " + objectName);
        }
        for (int i = 0; i < removed.size(); i++)
        {
            m_mbeanServer.removeNotificationListener(objectName, (NotificationListener) removed.get(i));
        }
    }

    // sends each notification of one subscription to its delegate's destination, until it expires
    private class Forwarder implements NotificationListener
    {
        private List        m_key;
        private Destination m_destination;
        private volatile long m_expiry;

        private Forwarder(List key, Destination destination)
        {
            m_key = key;
            m_destination = destination;
        }

        public void handleNotification(Notification notification, Object handback)
        {
            try
            {
                if (System.currentTimeMillis() > m_expiry)
                {
                    synchronized (m_subscriptions)
                    {
                        if (m_subscriptions.get(m_key) != this)
                        {
                            return;
                        }
                        m_subscriptions.remove(m_key);
                    }
                    m_mbeanServer.removeNotificationListener((ObjectName) m_key.get(0), this);
                    return;
                }
                // remote listeners see the MBean's name as the source, as the MBeanServer does
                if (!(notification.getSource() instanceof ObjectName))
                {
                    // Any source that is not an ObjectName is replaced here, unlike the
                    // MBeanServer, which replaces only a source that is the registered MBean
                    // object itself. That object is the StandInEmitter wrapper, not m_impl, so a
                    // source set by m_impl would otherwise reach remote listeners unchanged.
                    notification.setSource(m_key.get(0));
                }
                synchronized (m_notificationSession)
                {
                    m_notificationProducer.send(m_destination, m_notificationSession.createObjectMessage(new Object[] { m_key.get(1), notification, handback }));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    // a plain object seen as a DynamicMBean
    static class StandInMBean implements DynamicMBean
    {
        protected Object m_impl;

        StandInMBean(Object impl)
        {
            m_impl = impl;
        }

        public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
        {
            Method getter = find("get" + attribute, 0);
            if (getter == null)
            {
                getter = find("is" + attribute, 0);
            }
            if (getter == null)
            {
                throw new AttributeNotFoundException(attribute);
            }
            return call(getter, new Object[0]);
        }

        public void setAttribute(Attribute attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
        {
            Method setter = find("set" + attribute.getName(), 1);
            if (setter == null)
            {
                throw new AttributeNotFoundException(attribute.getName());
            }
            call(setter, new Object[] { attribute.getValue() });
        }

        public AttributeList getAttributes(String[] attributes)
        {
            AttributeList list = new AttributeList();
            for (int i = 0; i < attributes.length; i++)
            {
                try
                {
                    list.add(new Attribute(attributes[i], getAttribute(attributes[i])));
                }
                catch (Exception e)
                {
                    // as with JMX, an attribute that cannot be read is left out
                }
            }
            return list;
        }

        public AttributeList setAttributes(AttributeList attributes)
        {
            AttributeList list = new AttributeList();
            for (int i = 0; i < attributes.size(); i++)
            {
                try
                {
                    setAttribute((Attribute) attributes.get(i));
                    list.add(attributes.get(i));
                }
                catch (Exception e)
                {
                    // as with JMX, an attribute that cannot be set is left out
                }
            }
            return list;
        }

        public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException, ReflectionException
        {
            String[] sig = (signature == null) ? new String[0] : signature;
            Method[] methods = m_impl.getClass().getMethods();
            for (int i = 0; i < methods.length; i++)
            {
                Class[] types = methods[i].getParameterTypes();
                boolean matches = methods[i].getName().equals(actionName) && types.length == sig.length;
                for (int j = 0; matches && j < types.length; j++)
                {
                    matches = types[j].getName().equals(sig[j]);
                }
                if (matches)
                {
                    return call(methods[i], (params == null) ? new Object[0] : params);
                }
            }
            throw new ReflectionException(new NoSuchMethodException(actionName + Arrays.asList(sig)));
        }

        public MBeanInfo getMBeanInfo()
        {
            ArrayList attributes = new ArrayList();
            ArrayList operations = new ArrayList();
            HashSet seen = new HashSet();
            Method[] methods = m_impl.getClass().getMethods();
            for (int i = 0; i < methods.length; i++)
            {
                Method method = methods[i];
                String name = method.getName();
                if (method.getDeclaringClass() == Object.class || method.getDeclaringClass() == NotificationBroadcasterSupport.class)
                {
                    continue;
                }
                int prefix = (name.startsWith("get") || name.startsWith("set")) ? 3 : name.startsWith("is") ? 2 : 0;
                boolean accessor = prefix > 0 && name.length() > prefix && method.getParameterCount() == (name.startsWith("set") ? 1 : 0);
                if (!accessor)
                {
                    operations.add(new MBeanOperationInfo(name, method));
                }
                else if (seen.add(name.substring(prefix)))
                {
                    String attribute = name.substring(prefix);
                    Method getter = (find("get" + attribute, 0) != null) ? find("get" + attribute, 0) : find("is" + attribute, 0);
                    Method setter = find("set" + attribute, 1);
                    String type = (getter != null) ? getter.getReturnType().getName() : setter.getParameterTypes()[0].getName();
                    attributes.add(new MBeanAttributeInfo(attribute, type, attribute, getter != null, setter != null,
                                                          getter != null && getter.getName().startsWith("is")));
                }
            }
            MBeanNotificationInfo[] notifications = (m_impl instanceof NotificationEmitter)
                ? ((NotificationEmitter) m_impl).getNotificationInfo() : new MBeanNotificationInfo[0];
            return new MBeanInfo(m_impl.getClass().getName(), "Stand-in MBean",
                                 (MBeanAttributeInfo[]) attributes.toArray(new MBeanAttributeInfo[0]), null,
                                 (MBeanOperationInfo[]) operations.toArray(new MBeanOperationInfo[0]), notifications);
        }

        private Method find(String name, int parameterCount)
        {
            Method[] methods = m_impl.getClass().getMethods();
            for (int i = 0; i < methods.length; i++)
            {
                if (methods[i].getName().equals(name) && methods[i].getParameterCount() == parameterCount)
                {
                    return methods[i];
                }
            }
            return null;
        }

        // a checked exception comes back in an MBeanException; the MBeanServer wraps the others
        private Object call(Method method, Object[] params) throws MBeanException, ReflectionException
        {
            try
            {
                method.setAccessible(true);
                return method.invoke(m_impl, params);
            }
            catch (InvocationTargetException e)
            {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException)
                {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error)
                {
                    throw (Error) cause;
                }
                throw new MBeanException((Exception) cause, cause.toString());
            }
            catch (IllegalAccessException e)
            {
                throw new ReflectionException(e);
            }
        }
    }

    // a plain NotificationEmitter seen as a DynamicMBean that emits its notifications
    static class StandInEmitter extends StandInMBean implements NotificationEmitter
    {
        StandInEmitter(Object impl)
        {
            super(impl);
        }

        public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
        {
            ((NotificationEmitter) m_impl).addNotificationListener(listener, filter, handback);
        }

        public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException
        {
            ((NotificationEmitter) m_impl).removeNotificationListener(listener);
        }

        public void removeNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
            throws ListenerNotFoundException
        {
            ((NotificationEmitter) m_impl).removeNotificationListener(listener, filter, handback);
        }

        public MBeanNotificationInfo[] getNotificationInfo()
        {
            return ((NotificationEmitter) m_impl).getNotificationInfo();
        }
    }

    private static ObjectName name(String name)
    {
        try
        {
            return new ObjectName(name);
        }
        catch (MalformedObjectNameException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}

package com.bradetec.mf.jmx.client;

import com.bradetec.mf.comm.jms.ConnectorClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javax.jms.Destination;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

/**
 * Stands for a local NotificationListener on the remote side. Its serialized form names
 * the destination the container forwards notifications to; the transient side keeps the
 * local listener and the handbacks of its subscriptions, keyed by handback ID.
 */
public class NotificationListenerDelegate implements NotificationListener, Serializable
{
    private static final long serialVersionUID = 1L;

    private String                      m_id = UUID.randomUUID().toString();
    private Destination                 m_notificationDestination;
    private transient ConnectorClient   m_connector;
    private transient NotificationListener m_listener;
    private transient ArrayList         m_subscriptions = new ArrayList();  // Object[] { filter, handbackID }
    private transient HashMap           m_handbacks = new HashMap();        // handbackID -> handback
    private transient int               m_lastHandbackID;
    private transient long              m_subscriptionTimeout;

    public NotificationListenerDelegate(ConnectorClient connector, NotificationListener listener)
    {
        m_connector = connector;
        m_listener = listener;
        m_notificationDestination = connector.getNotificationDestination();
        connector.addNotificationDelegate(this);
    }

    /**
     * Adds a subscription and returns the handback ID the container sends back with its notifications.
     */
    public synchronized String addSubscription(NotificationFilter filter, Object handback)
    {
        String handbackID = String.valueOf(++m_lastHandbackID);
        m_subscriptions.add(new Object[] { filter, handbackID });
        m_handbacks.put(handbackID, handback);
        return handbackID;
    }

    /**
     * Removes the subscription made with this filter and handback; returns its handback ID, or null if none.
     */
    public synchronized String removeSubscription(NotificationFilter filter, Object handback)
    {
        for (Iterator iterator = m_subscriptions.iterator(); iterator.hasNext(); )
        {
            Object[] pair = (Object[]) iterator.next();
            if (pair[0] == filter && m_handbacks.get(pair[1]) == handback)
            {
                iterator.remove();
                m_handbacks.remove(pair[1]);
                return (String) pair[1];
            }
        }
        return null;
    }

    /**
     * Returns a copy of the { filter, handbackID } pairs of the subscriptions.
     */
    public synchronized ArrayList getSubscriptionRenewalPairs()
    {
        return new ArrayList(m_subscriptions);
    }

    public void setNotificationSubscriptionTimeout(long timeout)
    {
        m_subscriptionTimeout = timeout;
    }

    /**
     * The destination the container forwards this delegate's notifications to.
     */
    public Destination getNotificationDestination()
    {
        return m_notificationDestination;
    }

    public synchronized void close()
    {
        m_connector.removeNotificationDelegate(this);
        m_subscriptions.clear();
        m_handbacks.clear();
    }

    /**
     * Hands a forwarded notification to the local listener; handback is the compound
     * handback ID of the subscription it matched.
     */
    public void handleNotification(Notification notification, Object handback)
    {
        String compoundID = (String) handback;
        String handbackID = compoundID.substring(compoundID.lastIndexOf(JMSConnectorClient.COMPOUND_HANDBACK_ID_DELIMITER) + 1);
        Object localHandback;
        synchronized (this)
        {
            if (!m_handbacks.containsKey(handbackID))
            {
                return;
            }
            localHandback = m_handbacks.get(handbackID);
        }
        m_listener.handleNotification(notification, localHandback);
    }

    public boolean equals(Object other)
    {
        return other instanceof NotificationListenerDelegate && m_id.equals(((NotificationListenerDelegate) other).m_id);
    }

    public int hashCode()
    {
        return m_id.hashCode();
    }
}

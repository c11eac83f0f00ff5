/*
 * Extends MBeanServerConnection with an invoke that takes a timeout and with a connection check.
 * It also redeclares the two notification-listener methods with narrower throws clauses.
 */
package com.bradetec.mf.jmx.client;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * An MBean server reached remotely, through a management connector.
 */
public interface IRemoteMBeanServer extends MBeanServerConnection
{
    /**
     * An overload of invoke that adds a timeout. Unlike the inherited invoke, it declares no
     * IOException, so a failure to reach the server cannot reach callers as a checked IOException
     * from this method.
     */
    public Object invoke(ObjectName objectName, String operationName, Object[] params, String[] signature, long timeout)
        throws InstanceNotFoundException, MBeanException, ReflectionException;

    /**
     * Drops IOException from the inherited method's throws clause, so callers using this interface
     * need not catch it.
     */
    public void addNotificationListener(ObjectName objectName, NotificationListener listener, NotificationFilter filter, Object handback)
        throws InstanceNotFoundException;

    /**
     * Narrowed the same way as addNotificationListener: ListenerNotFoundException stays and
     * IOException is dropped.
     */
    public void removeNotificationListener(ObjectName objectName, NotificationListener listener)
        throws InstanceNotFoundException, ListenerNotFoundException;

    public boolean isConnected();
}

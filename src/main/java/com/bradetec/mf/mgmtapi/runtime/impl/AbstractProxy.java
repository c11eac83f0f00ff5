package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.jmx.client.JMSConnectorClient;

import javax.management.ObjectName;

/**
 * Base of the runtime proxies: the connector and the name of the remote MBean they call.
 */
public abstract class AbstractProxy
{
    protected JMSConnectorClient m_connector;
    protected ObjectName m_objectName;

    protected AbstractProxy(JMSConnectorClient connector, ObjectName objectName)
    {
        m_connector = connector;
        m_objectName = objectName;
    }
}

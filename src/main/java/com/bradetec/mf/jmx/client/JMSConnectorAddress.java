package com.bradetec.mf.jmx.client;

import java.util.Hashtable;

/**
 * The address of a management container reached over JMS. Built from an environment
 * holding "ConnectionURLs" (comma separated broker URLs), optionally "DefaultUser" and
 * "DefaultPassword", "ServerIdentity" (the container's namespace, e.g.
 * "Domain1.DomainManager") and "ManagementNode".
 */
public class JMSConnectorAddress
{
    private Hashtable m_env;

    public JMSConnectorAddress(Hashtable env)
    {
        m_env = env;
    }

    public Hashtable getEnv()
    {
        return m_env;
    }

    public String getServerIdentity()
    {
        return (String) m_env.get("ServerIdentity");
    }

    public String getManagementNode()
    {
        return (String) m_env.get("ManagementNode");
    }

    public boolean equals(Object other)
    {
        return other instanceof JMSConnectorAddress && m_env.equals(((JMSConnectorAddress) other).m_env);
    }

    public int hashCode()
    {
        return m_env.hashCode();
    }
}

// Stand-in for the Agent Manager MBean of a domain (its attributes, start/stop, and the collective
// state and operations over the domain's containers), not part of the library.
package com.bradetec.stubs;

import com.bradetec.mf.common.runtime.ICollectiveOpStatus;
import com.bradetec.mf.common.runtime.IState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Answers what AgentManagerProxy sends. The containers it knows are those whose Agent
 * ("&lt;domain&gt;.&lt;container&gt;:ID=AGENT") is registered on the MBeanServer: the runtime ID is the
 * agent's ObjectName domain, the config ID its ConfigID attribute. Collective operations call the
 * agents through the MBeanServer (locally, so the timeout has nothing to bound).
 */
public class AgentManagerStandIn extends ComponentStandIn
{
    private MBeanServer m_server;

    public AgentManagerStandIn(MBeanServer server)
    {
        super("/Containers/DomainManager/AGENT MANAGER", "agentmanager.log");
        m_server = server;
    }

    public Integer getMaxPollingThreads() { return Integer.valueOf(10); }
    public Integer getMinPollingThreads() { return Integer.valueOf(2); }

    public void start() { setState(STATE_ONLINE); }
    public void stop() { setState(STATE_OFFLINE); }
    public void reload() throws Exception { log("Reloaded the container list: " + Arrays.asList(getCollectiveState())); }

    // ---- collective state
    public IState[] getCollectiveState() throws Exception
    {
        return states(agents(null));
    }

    public IState[] getCollectiveState(String configID) throws Exception
    {
        return states(agents(configID));
    }

    /** The state of each runtime ID; Unknown for a container the agent manager does not know. */
    public IState[] getCollectiveState(String[] runtimeIds) throws Exception
    {
        ObjectName[] agents = agents(null);
        IState[] states = new IState[runtimeIds.length];
        for (int i = 0; i < runtimeIds.length; i++)
        {
            states[i] = new State(runtimeIds[i], STATE_UNKNOWN);
            for (int j = 0; j < agents.length; j++)
            {
                if (agents[j].getDomain().equals(runtimeIds[i]))
                {
                    states[i] = states(new ObjectName[] { agents[j] })[0];
                }
            }
        }
        return states;
    }

    // ---- collective operations on the containers of configID
    public Object invoke(String configID, String operationName, Object[] operationParams, String[] operationSignature, Boolean sync, Long timeout)
        throws Exception
    {
        return collective(configID, null, operationName, operationParams, operationSignature, sync);
    }

    public ICollectiveOpStatus setAttribute(String configID, String attributeName, Object attributeValue, Boolean sync, Long timeout)
        throws Exception
    {
        return setAttributes(configID, new String[] { attributeName }, new Object[] { attributeValue }, sync, timeout);
    }

    public ICollectiveOpStatus setAttributes(String configID, String[] attributeNames, Object[] attributeValues, Boolean sync, Long timeout)
        throws Exception
    {
        AttributeList attributes = new AttributeList();
        for (int i = 0; i < attributeNames.length; i++)
        {
            attributes.add(new Attribute(attributeNames[i], attributeValues[i]));
        }
        return collective(configID, attributes, null, null, null, sync);
    }

    // sets the attributes (or invokes the operation) on each container; sync: waits and returns the outcome
    private ICollectiveOpStatus collective(String configID, final AttributeList attributes, final String operation, final Object[] params,
                                           final String[] signature, Boolean sync) throws Exception
    {
        final ObjectName[] agents = agents(configID);
        final CollectiveOpStatus status = new CollectiveOpStatus(agents);
        Runnable perform = new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < agents.length; i++)
                {
                    try
                    {
                        status.m_results[i] = (attributes != null) ? m_server.setAttributes(agents[i], attributes)
                                                                   : m_server.invoke(agents[i], operation, params, signature);
                    }
                    catch (Exception e)
                    {
                        status.m_results[i] = e;
                    }
                }
            }
        };
        if (!sync.booleanValue())
        {
            new Thread(perform, "collective " + operation).start();
            return null;
        }
        perform.run();
        return status;
    }

    // the agents of the containers with that config ID (all when null)
    private ObjectName[] agents(String configID) throws Exception
    {
        ArrayList agents = new ArrayList();
        for (Iterator it = m_server.queryNames(new ObjectName("*:ID=AGENT"), null).iterator(); it.hasNext(); )
        {
            ObjectName agent = (ObjectName)it.next();
            if (configID == null || configID.equals(m_server.getAttribute(agent, "ConfigID")))
            {
                agents.add(agent);
            }
        }
        return (ObjectName[])agents.toArray(new ObjectName[0]);
    }

    private IState[] states(ObjectName[] agents) throws Exception
    {
        IState[] states = new IState[agents.length];
        for (int i = 0; i < agents.length; i++)
        {
            states[i] = new State(agents[i].getDomain(), ((Short)m_server.getAttribute(agents[i], "State")).shortValue());
        }
        return states;
    }

    /** Per container (runtime ID): the operation's result, or the exception it failed with. */
    public static class CollectiveOpStatus implements ICollectiveOpStatus, Serializable
    {
        public final String[] m_runtimeIDs;
        public final Object[] m_results;

        CollectiveOpStatus(ObjectName[] agents)
        {
            m_runtimeIDs = new String[agents.length];
            for (int i = 0; i < agents.length; i++)
            {
                m_runtimeIDs[i] = agents[i].getDomain();
            }
            m_results = new Object[agents.length];
        }
    }
}

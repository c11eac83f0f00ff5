// Stand-in for the Agent MBean of a management container (the container's runtime: its
// attributes, components, restart and shutdown), not part of the library.
package com.bradetec.stubs;

import com.bradetec.mf.common.runtime.IContainerState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Answers what AgentProxy sends. The container's components are held as id -> state;
 * shutdown and terminate take the container offline, restart brings it back online.
 */
public class AgentStandIn extends ComponentStandIn
{
    private Boolean m_actionalLogInterceptor = Boolean.FALSE;
    private Boolean m_commandLine = Boolean.FALSE;
    private Boolean m_logToConsole = Boolean.TRUE;
    private Boolean m_logToFile = Boolean.TRUE;
    private LinkedHashMap m_components = new LinkedHashMap();   // component id -> Short state

    public AgentStandIn(String configID)
    {
        super(configID, "container.log");
    }

    // ---- attributes
    public Boolean getActionalLogInterceptor() { return m_actionalLogInterceptor; }
    public void setActionalLogInterceptor(Boolean value) { m_actionalLogInterceptor = value; }
    public Boolean getCommandLine() { return m_commandLine; }
    public void setCommandLine(Boolean value) { m_commandLine = value; }
    public String getHostname() { return System.getProperty("mf.standin.host", "127.0.0.1"); }
    public Boolean getLogToConsole() { return m_logToConsole; }
    public void setLogToConsole(Boolean value) { m_logToConsole = value; }
    public Boolean getLogToFile() { return m_logToFile; }
    public void setLogToFile(Boolean value) { m_logToFile = value; }
    public Integer getMaxThreads() { return Integer.valueOf(20); }
    public Integer getMinThreads() { return Integer.valueOf(5); }
    public Boolean getStartupComplete() { return Boolean.valueOf(getState().shortValue() == STATE_ONLINE); }

    // ---- the container's life
    public void restart()
    {
        setState(STATE_OFFLINE);
        setState(STATE_ONLINE);
    }

    public void cleanRestart()
    {
        log("Clean restart: cached archives dropped");
        restart();
    }

    public void shutdown()
    {
        setState(STATE_OFFLINE);
    }

    public void terminate(Integer secondsDelay)
    {
        log("Terminating in " + secondsDelay + " seconds");
        setState(STATE_OFFLINE);
    }

    public synchronized IContainerState getContainerState()
    {
        ArrayList components = new ArrayList();
        for (Iterator it = m_components.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            components.add(new State((String)entry.getKey(), ((Short)entry.getValue()).shortValue()));
        }
        return new ContainerState(new State(getConfigID(), getState().shortValue()), (State[])components.toArray(new State[0]));
    }

    // ---- components
    public synchronized void loadComponent(String id, String domainName, String configID, Boolean start, Integer traceMask)
    {
        if (m_components.containsKey(id))
        {
            throw fail(new IllegalStateException("Component " + id + " is already loaded"));
        }
        m_components.put(id, Short.valueOf(start.booleanValue() ? STATE_ONLINE : STATE_OFFLINE));
        log("Loaded " + id + " (" + configID + ") in " + domainName);
    }

    public synchronized void unloadComponent(String id)
    {
        component(id);
        m_components.remove(id);
        log("Unloaded " + id);
    }

    public synchronized void reloadComponent(String id)
    {
        component(id);
        m_components.put(id, Short.valueOf(STATE_ONLINE));
        log("Reloaded " + id);
    }

    // ---- other operations
    public String ping(String pingMessage)
    {
        return pingMessage;
    }

    public String diagnose(String instructions)
    {
        return "Diagnosis (" + instructions + "): " + getStateString() + ", components " + m_components.keySet()
               + ", threads " + Thread.activeCount();
    }

    public Properties getJVMProperties()
    {
        Properties properties = new Properties();
        properties.putAll(System.getProperties());
        return properties;
    }

    public void downloadArchives()
    {
        log("Downloaded the container's archives");
    }

    public void downloadArchives(String archivesRootDSpath, String archivesVersion)
    {
        log("Downloaded archives " + archivesVersion + " from " + archivesRootDSpath);
    }

    public void downloadFile(String dsFilePath)
    {
        log("Downloaded " + dsFilePath);
    }

    private void component(String id)
    {
        if (!m_components.containsKey(id))
        {
            throw fail(new IllegalArgumentException("No component " + id + " in " + getConfigID()));
        }
    }

    public static class ContainerState implements IContainerState, Serializable
    {
        public final State m_containerState;
        public final State[] m_componentStates;

        ContainerState(State containerState, State[] componentStates)
        {
            m_containerState = containerState;
            m_componentStates = componentStates;
        }
    }
}

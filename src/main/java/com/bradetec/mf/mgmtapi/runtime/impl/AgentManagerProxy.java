/*
 * Exposes a remote agent-manager MBean as typed Java methods by forwarding every call to a
 * JMSConnectorClient aimed at one ObjectName, both held by the AbstractProxy base. Attribute
 * getters and setters go through the connector's getAttribute and setAttribute with a fixed
 * attribute name and cast the result. Operations go through invoke with an argument array and a
 * matching array of JMX type-name strings. Listener methods pass straight through. Each method
 * catches any Exception, including a failed cast, and rethrows it wrapped in the unchecked
 * ProxyRuntimeException, so callers never handle checked exceptions.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.runtime.ICollectiveOpStatus;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.IAgentManagerProxy;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

/**
 * Declares no fields of its own and caches nothing, so every method call goes to the connector
 * afresh; being final, the mapping from method to remote name cannot be changed by subclassing.
 */
public final class AgentManagerProxy extends AbstractProxy implements IAgentManagerProxy
{
    /**
     * Hands the connector and target name to AbstractProxy; every method below addresses the MBean
     * through the inherited m_connector and m_objectName.
     */
    public AgentManagerProxy(JMSConnectorClient connector, ObjectName objectName){
        super(connector, objectName);
    }

    /**
     * Fetches several attributes in one connector call; the names go through as given, and the
     * returned AttributeList is handed back without checking it against the requested names.
     */
    public AttributeList getAttributes(String[] attributeNames)
    {
        try {
            return m_connector.getAttributes(m_objectName, attributeNames);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * A plain bulk attribute write through the connector, returning its AttributeList as is; this
     * differs from the five-argument setAttributes further down, which calls a remote operation
     * instead.
     */
    public AttributeList setAttributes(AttributeList attributes)
    {
        try {
            return m_connector.setAttributes(m_objectName, attributes);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Attribute reads share one pattern: the literal must match the MBean's attribute name
     * exactly, and the cast sits inside the try, so a value of another type surfaces as a
     * ProxyRuntimeException wrapping a ClassCastException, while a null value passes the cast and
     * is returned as null.
     */
    public Boolean getAllowFailover()
    {
        try {
            return (Boolean) m_connector.getAttribute(m_objectName, "AllowFailover");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Attribute writes wrap the name and the boxed value in a javax.management.Attribute; a null
     * value is not checked here and goes to the connector unchanged.
     */
    public void setAllowFailover(Boolean value)
    {
        try {
            Attribute attribute = new Attribute("AllowFailover", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getClassname()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "Classname");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getClasspath()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "Classpath");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getConfigID()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "ConfigID");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getFaultToleranceRole()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "FaultToleranceRole");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Returns the raw Short code only; FaultTolerantStateString is a separate attribute read by
     * its own connector call, so the code and its text are not fetched together and can reflect
     * different moments.
     */
    public Short getFaultTolerantState()
    {
        try {
            return (Short) m_connector.getAttribute(m_objectName, "FaultTolerantState");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getFaultTolerantStateString()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "FaultTolerantStateString");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getLastError()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "LastError");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Same pairing as the state getters: LastErrorLevel and LastErrorLevelString are separate
     * attributes, each fetched by its own call.
     */
    public Integer getLastErrorLevel()
    {
        try {
            return (Integer) m_connector.getAttribute(m_objectName, "LastErrorLevel");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getLastErrorLevelString()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "LastErrorLevelString");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getLogFile()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "LogFile");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void setLogFile(String value)
    {
        try {
            Attribute attribute = new Attribute("LogFile", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Long getLogFileRolloverSizeThreshold()
    {
        try {
            return (Long) m_connector.getAttribute(m_objectName, "LogFileRolloverSizeThreshold");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * The threshold is sent boxed; nothing here checks for null, zero or negative values before
     * they reach the remote side.
     */
    public void setLogFileRolloverSizeThreshold(Long value)
    {
        try {
            Attribute attribute = new Attribute("LogFileRolloverSizeThreshold", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Long getLogFileSize()
    {
        try {
            return (Long) m_connector.getAttribute(m_objectName, "LogFileSize");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Long getLogFileSizeThreshold()
    {
        try {
            return (Long) m_connector.getAttribute(m_objectName, "LogFileSizeThreshold");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void setLogFileSizeThreshold(Long value)
    {
        try {
            Attribute attribute = new Attribute("LogFileSizeThreshold", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * This class offers no dedicated setter for MaxPollingThreads or MinPollingThreads, so a write
     * to either would have to go through one of the setAttributes methods.
     */
    public Integer getMaxPollingThreads()
    {
        try {
            return (Integer) m_connector.getAttribute(m_objectName, "MaxPollingThreads");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Integer getMetricsCollectionInterval()
    {
        try {
            return (Integer) m_connector.getAttribute(m_objectName, "MetricsCollectionInterval");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void setMetricsCollectionInterval(Integer value)
    {
        try {
            Attribute attribute = new Attribute("MetricsCollectionInterval", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Integer getMetricsRefreshInterval()
    {
        try {
            return (Integer) m_connector.getAttribute(m_objectName, "MetricsRefreshInterval");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void setMetricsRefreshInterval(Integer value)
    {
        try {
            Attribute attribute = new Attribute("MetricsRefreshInterval", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Integer getMinPollingThreads()
    {
        try {
            return (Integer) m_connector.getAttribute(m_objectName, "MinPollingThreads");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getReleaseVersion()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "ReleaseVersion");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Boolean getRepeatMetricAlerts()
    {
        try {
            return (Boolean) m_connector.getAttribute(m_objectName, "RepeatMetricAlerts");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void setRepeatMetricAlerts(Boolean value)
    {
        try {
            Attribute attribute = new Attribute("RepeatMetricAlerts", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Like the fault-tolerance pair, State and StateString are two independent reads, not one
     * consistent snapshot.
     */
    public Short getState()
    {
        try {
            return (Short) m_connector.getAttribute(m_objectName, "State");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getStateString()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "StateString");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Integer getTraceMask()
    {
        try {
            return (Integer) m_connector.getAttribute(m_objectName, "TraceMask");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * The mask is sent as a boxed Integer; TraceMaskValues is read by its own getter and is not
     * updated or checked here.
     */
    public void setTraceMask(Integer value)
    {
        try {
            Attribute attribute = new Attribute("TraceMask", value);
            m_connector.setAttribute(m_objectName, attribute);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public String getTraceMaskValues()
    {
        try {
            return (String) m_connector.getAttribute(m_objectName, "TraceMaskValues");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public Long getUptime()
    {
        try {
            return (Long) m_connector.getAttribute(m_objectName, "Uptime");
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }


    /**
     * Operation calls share one pattern: params holds the arguments and signature holds their JMX
     * type names at the same index, so both arrays must keep the same length and order; for a
     * no-argument operation both are empty, which is what tells the MBean server to pick the
     * overload without parameters.
     */
    public void attemptLogFileRollover()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "attemptLogFileRollover", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void clearError()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "clearError", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void clearLogFile()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "clearLogFile", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Writing alerts inside an array initializer makes the whole IAlert[] one parameter rather
     * than spreading its elements, and its type string is the JVM binary name of the array type,
     * "[L" plus the element class name plus ";", which is the form JMX uses for array parameter
     * types.
     */
    public void disableAlerts(IAlert[] alerts)
    {
        try {
            Object[] params = {alerts};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IAlert;" };
            m_connector.invoke(m_objectName, "disableAlerts", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Same single-array pattern as disableAlerts, with the IMetricIdentity array type name as the
     * only signature entry.
     */
    public void disableMetrics(IMetricIdentity[] ids)
    {
        try {
            Object[] params = {ids};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
            m_connector.invoke(m_objectName, "disableMetrics", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void enableAlerts(IAlert[] alerts)
    {
        try {
            Object[] params = {alerts};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IAlert;" };
            m_connector.invoke(m_objectName, "enableAlerts", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void enableMetrics(IMetricIdentity[] ids)
    {
        try {
            Object[] params = {ids};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
            m_connector.invoke(m_objectName, "enableMetrics", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * The remote result is cast to IMetricIdentity[]; a reply of any other array type fails the
     * cast and is rethrown as ProxyRuntimeException.
     */
    public IMetricIdentity[] getActiveMetrics(IMetricIdentity[] ids)
    {
        try {
            Object[] params = {ids};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
            return (IMetricIdentity[]) m_connector.invoke(m_objectName, "getActiveMetrics", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Three getCollectiveState overloads call the same remote operation name; only the signature
     * array (String[] here, one String in the next, empty in the last) lets the MBean server
     * choose among them, so editing one type string reroutes or breaks that call.
     */
    public IState[] getCollectiveState(String[] runtimeIds)
    {
        try {
            Object[] params = {runtimeIds};
            String[] signature = {"[Ljava.lang.String;" };
            return (IState[]) m_connector.invoke(m_objectName, "getCollectiveState", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * A single configID typed java.lang.String selects the one-string overload rather than the
     * String[] one.
     */
    public IState[] getCollectiveState(String configID)
    {
        try {
            Object[] params = {configID};
            String[] signature = {"java.lang.String" };
            return (IState[]) m_connector.invoke(m_objectName, "getCollectiveState", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Empty argument and signature arrays select the no-argument overload.
     */
    public IState[] getCollectiveState()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            return (IState[]) m_connector.invoke(m_objectName, "getCollectiveState", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Takes metric identities but casts the reply to IAlert[], so the remote operation must return
     * an alert array for this call to succeed.
     */
    public IAlert[] getEnabledAlerts(IMetricIdentity[] ids)
    {
        try {
            Object[] params = {ids};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
            return (IAlert[]) m_connector.invoke(m_objectName, "getEnabledAlerts", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public IMetricIdentity[] getEnabledMetrics(IMetricIdentity[] ids)
    {
        try {
            Object[] params = {ids};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
            return (IMetricIdentity[]) m_connector.invoke(m_objectName, "getEnabledMetrics", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * fromPosition and readLength are sent boxed and typed java.lang.Long, so the signature
     * matches only a remote operation declared with Long parameters; nulls are not checked here.
     */
    public String getLogExtract(Long fromPosition, Long readLength)
    {
        try {
            Object[] params = {fromPosition, readLength};
            String[] signature = {"java.lang.Long", "java.lang.Long" };
            return (String) m_connector.invoke(m_objectName, "getLogExtract", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Same two arguments as getLogExtract, but the reply comes back as open-type CompositeData
     * whose item names are set by the remote MBean and read by the caller with get(key).
     */
    public CompositeData getLogExtractAndLogFileSize(Long fromPosition, Long readLength)
    {
        try {
            Object[] params = {fromPosition, readLength};
            String[] signature = {"java.lang.Long", "java.lang.Long" };
            return (CompositeData) m_connector.invoke(m_objectName, "getLogExtractAndLogFileSize", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * The two params entries line up with the two signature strings, identity array first and
     * Boolean flag second; reordering one array without the other would make the remote call fail
     * to match.
     */
    public IMetricsData getMetricsData(IMetricIdentity[] ids, Boolean returnTriggeredAlerts)
    {
        try {
            Object[] params = {ids, returnTriggeredAlerts};
            String[] signature = {"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;", "java.lang.Boolean" };
            return (IMetricsData) m_connector.invoke(m_objectName, "getMetricsData", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public IMetricInfo[] getMetricsInfo()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            return (IMetricInfo[]) m_connector.invoke(m_objectName, "getMetricsInfo", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Sends a nested operation request as data: operationParams and operationSignature travel as
     * single array-typed arguments of the remote operation named invoke rather than being unpacked
     * here, and the result is returned uncast as Object because its type depends on the operation
     * named.
     */
    public Object invoke(String configID, String operationName, Object[] operationParams, String[] operationSignature, Boolean sync, Long timeout)
    {
        try {
            Object[] params = {configID, operationName, operationParams, operationSignature, sync, timeout};
            String[] signature = {"java.lang.String", "java.lang.String", "[Ljava.lang.Object;", "[Ljava.lang.String;", "java.lang.Boolean", "java.lang.Long" };
            return m_connector.invoke(m_objectName, "invoke", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Like the other no-argument operations, any remote result is discarded and only failures
     * reach the caller, as ProxyRuntimeException.
     */
    public void reload()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "reload", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void resetMetrics()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "resetMetrics", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * filename is passed through as a plain java.lang.String argument; no path handling or null
     * check happens here.
     */
    public void saveLogFile(String filename)
    {
        try {
            Object[] params = {filename};
            String[] signature = {"java.lang.String" };
            m_connector.invoke(m_objectName, "saveLogFile", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * Calls a remote operation named setAttribute, not the connector's attribute write used by the
     * setters above, passing a configID, sync flag and timeout and returning ICollectiveOpStatus;
     * attributeValue is typed java.lang.Object in the signature so one remote method accepts any
     * value type.
     */
    public ICollectiveOpStatus setAttribute(String configID, String attributeName, Object attributeValue, Boolean sync, Long timeout)
    {
        try {
            Object[] params = {configID, attributeName, attributeValue, sync, timeout};
            String[] signature = {"java.lang.String", "java.lang.String", "java.lang.Object", "java.lang.Boolean", "java.lang.Long" };
            return (ICollectiveOpStatus) m_connector.invoke(m_objectName, "setAttribute", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * attributeNames and attributeValues are sent as two parallel arrays; their lengths are not
     * compared here, so pairing them up is left to the remote operation.
     */
    public ICollectiveOpStatus setAttributes(String configID, String[] attributeNames, Object[] attributeValues, Boolean sync, Long timeout)
    {
        try {
            Object[] params = {configID, attributeNames, attributeValues, sync, timeout};
            String[] signature = {"java.lang.String", "[Ljava.lang.String;", "[Ljava.lang.Object;", "java.lang.Boolean", "java.lang.Long" };
            return (ICollectiveOpStatus) m_connector.invoke(m_objectName, "setAttributes", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * No arguments and no result: the method returns when the connector's invoke returns, and
     * failures arrive only as ProxyRuntimeException.
     */
    public void start()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "start", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void stop()
    {
        try {
            Object[] params = {};
            String[] signature = {};
            m_connector.invoke(m_objectName, "stop", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    /**
     * seconds is sent boxed as java.lang.Integer with no range check, so zero, negative or null
     * values reach the remote side unchanged.
     */
    public void suspendActiveRole(Integer seconds)
    {
        try {
            Object[] params = {seconds};
            String[] signature = {"java.lang.Integer" };
            m_connector.invoke(m_objectName, "suspendActiveRole", params, signature);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }
    
    /**
     * Registers the listener against this proxy's ObjectName through the connector, passing filter
     * and handback untouched; removal below names only the listener, with no filter or handback to
     * pick out one registration.
     */
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
    {
        try {
            m_connector.addNotificationListener(m_objectName, listener, filter, handback);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }

    public void removeNotificationListener(NotificationListener listener)
    {
        try {
            m_connector.removeNotificationListener(m_objectName, listener);
        } catch (Exception e) {
            throw new ProxyRuntimeException(e);
        }
    }
}

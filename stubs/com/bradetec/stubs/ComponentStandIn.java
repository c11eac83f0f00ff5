// Stand-in for what a management framework component (a container's Agent, the Agent Manager)
// has in common - its state, log, trace and error attributes, metrics and alerts - not part of the library.
package com.bradetec.stubs;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.metrics.MetricsFactory;
import com.bradetec.mf.common.metrics.impl.Alert;
import com.bradetec.mf.common.metrics.manager.impl.Statistic;
import com.bradetec.mf.common.runtime.IState;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Public methods are the MBean's operations, getX/setX its attributes (see StandInContainer.register).
 * State changes are emitted as notifications of type "system.state.&lt;StateString&gt;".
 */
public abstract class ComponentStandIn extends NotificationBroadcasterSupport
{
    public static final short STATE_OFFLINE = 0;
    public static final short STATE_ONLINE = 1;
    public static final short STATE_UNKNOWN = 2;
    static final String[] STATE_STRINGS = { "Offline", "Online", "Unknown" };
    static final String[] ERROR_LEVELS = { "None", "Warning", "Severe" };

    // each metric the component collects: its name and the Statistic update mode
    private static final Object[][] METRICS = { { "system.memory.CurrentUsage", Short.valueOf((short)0) },
                                                { "system.memory.MaxUsage", Short.valueOf((short)3) },
                                                { "system.threads.CurrentTotal", Short.valueOf((short)0) } };

    private String m_configID;
    private short m_state = STATE_ONLINE;
    private long m_startTime = System.currentTimeMillis();
    private long m_sequence;
    private StringBuffer m_log = new StringBuffer();
    private String m_lastError = "";
    private int m_lastErrorLevel;
    private Boolean m_allowFailover = Boolean.FALSE;
    private String m_logFile;
    private Long m_logFileRolloverSizeThreshold = Long.valueOf(1024 * 1024);
    private Long m_logFileSizeThreshold = Long.valueOf(10 * 1024 * 1024);
    private Integer m_metricsCollectionInterval = Integer.valueOf(30);
    private Integer m_metricsRefreshInterval = Integer.valueOf(60);
    private Boolean m_repeatMetricAlerts = Boolean.FALSE;
    private Integer m_traceMask = Integer.valueOf(0);
    private LinkedHashMap m_statistics = new LinkedHashMap();   // IMetricIdentity -> Statistic
    private ArrayList m_enabledMetrics = new ArrayList();
    private ArrayList m_enabledAlerts = new ArrayList();

    protected ComponentStandIn(String configID, String logFile)
    {
        m_configID = configID;
        m_logFile = logFile;
        for (int i = 0; i < METRICS.length; i++)
        {
            Statistic statistic = new Statistic(((Short)METRICS[i][1]).shortValue(), false);
            statistic.setName((String)METRICS[i][0]);
            m_statistics.put(MetricsFactory.createMetricIdentity(((String)METRICS[i][0]).split("\\.")), statistic);
        }
        log("Started");
    }

    // ---- attributes
    public Boolean getAllowFailover() { return m_allowFailover; }
    public void setAllowFailover(Boolean value) { m_allowFailover = value; }
    public String getClassname() { return getClass().getName(); }
    public String getClasspath() { return System.getProperty("java.class.path"); }
    public String getConfigID() { return m_configID; }
    public String getFaultToleranceRole() { return "NONE"; }
    public Short getFaultTolerantState() { return Short.valueOf((short)0); }
    public String getFaultTolerantStateString() { return "Not fault tolerant"; }
    public String getLastError() { return m_lastError; }
    public Integer getLastErrorLevel() { return Integer.valueOf(m_lastErrorLevel); }
    public String getLastErrorLevelString() { return ERROR_LEVELS[m_lastErrorLevel]; }
    public String getLogFile() { return m_logFile; }
    public void setLogFile(String value) { m_logFile = value; }
    public Long getLogFileRolloverSizeThreshold() { return m_logFileRolloverSizeThreshold; }
    public void setLogFileRolloverSizeThreshold(Long value) { m_logFileRolloverSizeThreshold = value; }
    public Long getLogFileSize() { return Long.valueOf(m_log.length()); }
    public Long getLogFileSizeThreshold() { return m_logFileSizeThreshold; }
    public void setLogFileSizeThreshold(Long value) { m_logFileSizeThreshold = value; }
    public Integer getMetricsCollectionInterval() { return m_metricsCollectionInterval; }
    public void setMetricsCollectionInterval(Integer value) { m_metricsCollectionInterval = value; }
    public Integer getMetricsRefreshInterval() { return m_metricsRefreshInterval; }
    public void setMetricsRefreshInterval(Integer value) { m_metricsRefreshInterval = value; }
    public String getReleaseVersion() { return "1.0"; }
    public Boolean getRepeatMetricAlerts() { return m_repeatMetricAlerts; }
    public void setRepeatMetricAlerts(Boolean value) { m_repeatMetricAlerts = value; }
    public Short getState() { return Short.valueOf(m_state); }
    public String getStateString() { return STATE_STRINGS[m_state]; }
    public Integer getTraceMask() { return m_traceMask; }
    public void setTraceMask(Integer value) { m_traceMask = value; }
    public String getTraceMaskValues() { return "1=state changes,2=requests,4=metrics"; }
    public Long getUptime() { return Long.valueOf(m_state == STATE_ONLINE ? System.currentTimeMillis() - m_startTime : 0); }

    // ---- log and errors
    public void attemptLogFileRollover()
    {
        if (m_log.length() >= m_logFileRolloverSizeThreshold.longValue())
        {
            m_log.setLength(0);   // what is rolled over leaves the current log
        }
    }

    public void clearLogFile() { m_log.setLength(0); }

    public void clearError()
    {
        m_lastError = "";
        m_lastErrorLevel = 0;
    }

    public String getLogExtract(Long fromPosition, Long readLength)
    {
        int from = (int)Math.min(fromPosition.longValue(), m_log.length());
        return m_log.substring(from, (int)Math.min(from + readLength.longValue(), m_log.length()));
    }

    public CompositeData getLogExtractAndLogFileSize(Long fromPosition, Long readLength) throws OpenDataException
    {
        String[] items = { "LogExtract", "LogFileSize" };
        CompositeType type = new CompositeType("LogExtractAndLogFileSize", "Log extract and log file size", items, items,
                                               new OpenType[] { SimpleType.STRING, SimpleType.LONG });
        return new CompositeDataSupport(type, items, new Object[] { getLogExtract(fromPosition, readLength), getLogFileSize() });
    }

    public void saveLogFile(String filename) throws IOException
    {
        Files.write(Paths.get(filename), m_log.toString().getBytes("UTF-8"));
    }

    public void suspendActiveRole(Integer seconds)
    {
        throw fail(new IllegalStateException(getConfigID() + " is not fault tolerant: it has no active role to suspend"));
    }

    // ---- metrics and alerts
    public IMetricInfo[] getMetricsInfo()
    {
        ArrayList infos = new ArrayList();
        for (Iterator it = m_statistics.keySet().iterator(); it.hasNext(); )
        {
            infos.add(new MetricInfo((IMetricIdentity)it.next()));
        }
        return (IMetricInfo[])infos.toArray(new IMetricInfo[0]);
    }

    public synchronized void enableMetrics(IMetricIdentity[] ids)
    {
        for (int i = 0; i < ids.length; i++)
        {
            known(ids[i]);
            if (!m_enabledMetrics.contains(ids[i]))
            {
                m_enabledMetrics.add(ids[i]);
            }
        }
    }

    public synchronized void disableMetrics(IMetricIdentity[] ids)
    {
        m_enabledMetrics.removeAll(Arrays.asList(ids));
    }

    /** The enabled ones of ids (all enabled when ids is null). */
    public synchronized IMetricIdentity[] getEnabledMetrics(IMetricIdentity[] ids)
    {
        return (IMetricIdentity[])select(m_enabledMetrics, ids).toArray(new IMetricIdentity[0]);
    }

    /** The metrics collected now: the enabled ones of ids while the component is online. */
    public synchronized IMetricIdentity[] getActiveMetrics(IMetricIdentity[] ids)
    {
        return (m_state == STATE_ONLINE) ? getEnabledMetrics(ids) : new IMetricIdentity[0];
    }

    public synchronized void enableAlerts(IAlert[] alerts)
    {
        for (int i = 0; i < alerts.length; i++)
        {
            known(alerts[i].getMetricIdentity());
            if (!m_enabledAlerts.contains(alerts[i]))
            {
                m_enabledAlerts.add(alerts[i]);
            }
        }
    }

    public synchronized void disableAlerts(IAlert[] alerts)
    {
        m_enabledAlerts.removeAll(Arrays.asList(alerts));
    }

    /** The enabled alerts on the metrics ids (on all metrics when ids is null). */
    public synchronized IAlert[] getEnabledAlerts(IMetricIdentity[] ids)
    {
        ArrayList alerts = new ArrayList();
        for (int i = 0; i < m_enabledAlerts.size(); i++)
        {
            IAlert alert = (IAlert)m_enabledAlerts.get(i);
            if (ids == null || Arrays.asList(ids).contains(alert.getMetricIdentity()))
            {
                alerts.add(alert);
            }
        }
        return (IAlert[])alerts.toArray(new IAlert[0]);
    }

    /** Samples the active metrics of ids into their statistics and returns their values, and the alerts they trigger. */
    public synchronized IMetricsData getMetricsData(IMetricIdentity[] ids, Boolean returnTriggeredAlerts)
    {
        Runtime runtime = Runtime.getRuntime();
        HashMap values = new HashMap();
        ArrayList triggered = new ArrayList();
        IMetricIdentity[] active = getActiveMetrics(ids);
        for (int i = 0; i < active.length; i++)
        {
            Statistic statistic = (Statistic)m_statistics.get(active[i]);
            statistic.updateValue(active[i].getName().startsWith("system.threads")
                                  ? Thread.activeCount() : runtime.totalMemory() - runtime.freeMemory());
            statistic.refresh();
            long value = statistic.getLastValue();
            values.put(active[i], Long.valueOf(value));
            for (int j = 0; j < m_enabledAlerts.size(); j++)
            {
                Alert alert = (Alert)m_enabledAlerts.get(j);
                if (alert.getMetricIdentity().equals(active[i]) && alert.check(value, m_repeatMetricAlerts.booleanValue()))
                {
                    triggered.add(alert);
                }
            }
        }
        return new MetricsData(values, returnTriggeredAlerts.booleanValue() ? (IAlert[])triggered.toArray(new IAlert[0]) : null);
    }

    public synchronized void resetMetrics()
    {
        for (Iterator it = m_statistics.values().iterator(); it.hasNext(); )
        {
            ((Statistic)it.next()).reset();
        }
    }

    // ---- for the subclasses
    protected synchronized void setState(short state)
    {
        if (state == m_state)
        {
            return;
        }
        m_state = state;
        if (state == STATE_ONLINE)
        {
            m_startTime = System.currentTimeMillis();
        }
        log("State changed to " + STATE_STRINGS[state]);
        sendNotification(new Notification("system.state." + STATE_STRINGS[state], this, ++m_sequence, getConfigID() + " is " + STATE_STRINGS[state]));
    }

    protected void log(String line)
    {
        m_log.append(new java.util.Date()).append(' ').append(line).append('\n');
    }

    /** Records the failure as the last error and returns it for throwing. */
    protected RuntimeException fail(RuntimeException e)
    {
        m_lastError = e.getMessage();
        m_lastErrorLevel = 2;
        log(e.getMessage());
        return e;
    }

    private void known(IMetricIdentity id)
    {
        if (!m_statistics.containsKey(id))
        {
            throw fail(new IllegalArgumentException("Unknown metric " + id.getName()));
        }
    }

    private static List select(List enabled, IMetricIdentity[] ids)
    {
        ArrayList selected = new ArrayList(enabled);
        if (ids != null)
        {
            selected.retainAll(Arrays.asList(ids));
        }
        return selected;
    }

    // ---- the values these operations return (they cross the wire)
    public static class MetricInfo implements IMetricInfo, Serializable
    {
        public final IMetricIdentity m_metricIdentity;

        MetricInfo(IMetricIdentity id) { m_metricIdentity = id; }
    }

    public static class MetricsData implements IMetricsData, Serializable
    {
        public final Map m_values;             // IMetricIdentity -> Long
        public final IAlert[] m_triggeredAlerts;

        MetricsData(Map values, IAlert[] triggeredAlerts)
        {
            m_values = values;
            m_triggeredAlerts = triggeredAlerts;
        }
    }

    public static class State implements IState, Serializable
    {
        public final String m_runtimeID;
        public final short m_state;

        State(String runtimeID, short state)
        {
            m_runtimeID = runtimeID;
            m_state = state;
        }

        @Override
        public String toString() { return m_runtimeID + "=" + STATE_STRINGS[m_state]; }
    }
}

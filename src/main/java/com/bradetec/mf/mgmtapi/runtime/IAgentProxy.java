/*
 * Declares the operations a caller can run against a container's agent: bulk attribute access,
 * typed getters and setters for logging, metrics, threads and fault tolerance, and commands such
 * as restart, shutdown and file downloads. Metric and alert methods take arrays of IMetricIdentity
 * or IAlert, so several items are handled per call. Notifications are registered through the
 * standard JMX listener and filter types. Attribute values use boxed types, so null is
 * representable for each of them.
 */
package com.bradetec.mf.mgmtapi.runtime;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.runtime.IContainerState;

import java.util.Properties;

import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;

/**
 * Runtime proxy of a container's agent. Failures surface as ProxyRuntimeException.
 */
public interface IAgentProxy
{
    /**
     * Fetch and set several attributes in one call, carried in a javax.management AttributeList.
     */
    public AttributeList getAttributes(String[] attributeNames);
    public AttributeList setAttributes(AttributeList attributes);
    public Boolean getAllowFailover();
    public void setAllowFailover(Boolean value);
    public String getClassname();
    public String getClasspath();
    public Boolean getCommandLine();
    public void setCommandLine(Boolean value);
    public String getConfigID();
    public String getFaultToleranceRole();
    /**
     * Like getState and getLastErrorLevel, this numeric value has a companion getter that returns
     * a String.
     */
    public Short getFaultTolerantState();
    public String getFaultTolerantStateString();
    public String getHostname();
    public String getLastError();
    public Integer getLastErrorLevel();
    public String getLastErrorLevelString();
    public String getLogFile();
    public void setLogFile(String value);
    public Long getLogFileRolloverSizeThreshold();
    public void setLogFileRolloverSizeThreshold(Long value);
    public Long getLogFileSize();
    public Long getLogFileSizeThreshold();
    public void setLogFileSizeThreshold(Long value);
    public Boolean getLogToConsole();
    public void setLogToConsole(Boolean value);
    public Boolean getLogToFile();
    public void setLogToFile(Boolean value);
    public Integer getMaxThreads();
    public Integer getMetricsCollectionInterval();
    public void setMetricsCollectionInterval(Integer value);
    public Integer getMetricsRefreshInterval();
    public void setMetricsRefreshInterval(Integer value);
    public Integer getMinThreads();
    public String getReleaseVersion();
    public Boolean getRepeatMetricAlerts();
    public void setRepeatMetricAlerts(Boolean value);
    public Short getState();
    public String getStateString();
    public Integer getTraceMask();
    public void setTraceMask(Integer value);
    public String getTraceMaskValues();
    public Long getUptime();
    public void cleanRestart();
    public void clearError();
    public void clearLogFile();
    public String diagnose(String instructions);
    public void disableAlerts(IAlert[] alerts);
    public void disableMetrics(IMetricIdentity[] ids);
    /**
     * Overloaded: one form names the archive root path and version explicitly, the other takes no
     * arguments.
     */
    public void downloadArchives(String archivesRootDSpath, String archivesVersion);
    public void downloadArchives();
    public void downloadFile(String dsFilePath);
    public void enableAlerts(IAlert[] alerts);
    public void enableMetrics(IMetricIdentity[] ids);
    public IMetricIdentity[] getActiveMetrics(IMetricIdentity[] ids);
    public IContainerState getContainerState();
    public IAlert[] getEnabledAlerts(IMetricIdentity[] ids);
    public IMetricIdentity[] getEnabledMetrics(IMetricIdentity[] ids);
    public Properties getJVMProperties();
    /**
     * Both log methods take a start position and a length; the second returns its result as JMX
     * CompositeData rather than a plain String.
     */
    public String getLogExtract(Long fromPosition, Long readLength);
    public CompositeData getLogExtractAndLogFileSize(Long fromPosition, Long readLength);
    /**
     * Takes a Boolean flag alongside the identities and returns a single IMetricsData for the
     * whole array.
     */
    public IMetricsData getMetricsData(IMetricIdentity[] ids, Boolean returnTriggeredAlerts);
    public IMetricInfo[] getMetricsInfo();
    public String ping(String pingMessage);
    public void reloadComponent(String id);
    public void resetMetrics();
    public void restart();
    public void saveLogFile(String filename);
    public void shutdown();
    public void suspendActiveRole(Integer seconds);
    /**
     * Registration takes a JMX filter and handback, but removal takes only the listener.
     */
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback);
    public void removeNotificationListener(NotificationListener listener);
}

/*
 * Declares the configuration attributes of a container and of its nested settings, each attribute
 * as a group of methods. A scalar attribute has a getter, usually a setter, and a getXxxMetaData
 * method returning IMgmtAttributeMetaData; some getters also have an overload taking a defValue of
 * the attribute's own type. Nested settings are returned as IContainerBean subinterfaces. The
 * map-like ones hold values by name through getEntry, addEntry and deleteEntry, and createEntry
 * supplies a value to add. Every method declares MgmtException.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtAttributeMetaData;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IContainerBean;

/**
 * IContainerBean extends this interface, while this interface names IContainerBean's nested types
 * in its signatures. The two interfaces therefore refer to each other, a cycle that Java accepts.
 */
public interface IAbstractContainerBean extends IMgmtBeanBase
{
    /**
     * MaxThreads and MinThreads are declared as separate attributes, and no method here ties their
     * values together.
     */
    public int getMaxThreads() throws MgmtException;
    public void setMaxThreads(int value) throws MgmtException;
    public IMgmtAttributeMetaData getMaxThreadsMetaData() throws MgmtException;
    public String getJvmHome() throws MgmtException;
    /**
     * JvmHome has a second getter that takes a String defValue. The same pairing recurs for
     * Classpath, ContainerNativeLibraryPath, LogFile, JvmArguments, ManagementAuditConfig,
     * TraceMask and ActionalLogInterceptor, each with the default typed like the attribute.
     */
    public String getJvmHome(String defValue) throws MgmtException;
    public void setJvmHome(String value) throws MgmtException;
    public IMgmtAttributeMetaData getJvmHomeMetaData() throws MgmtException;
    /**
     * Monitoring has a getter and metadata but no setter or create method. Its values can be
     * changed only through the setters of the returned IMonitoringType. Cache, Components and
     * Connection follow the same shape.
     */
    public IContainerBean.IMonitoringType getMonitoring() throws MgmtException;
    public IMgmtAttributeMetaData getMonitoringMetaData() throws MgmtException;
    public IContainerBean.ICacheType getCache() throws MgmtException;
    public IMgmtAttributeMetaData getCacheMetaData() throws MgmtException;
    /**
     * Components are only read here. Entries are added or removed by name on the returned
     * IComponentsType.
     */
    public IContainerBean.IComponentsType getComponents() throws MgmtException;
    public IMgmtAttributeMetaData getComponentsMetaData() throws MgmtException;
    public boolean getCommandLine() throws MgmtException;
    public void setCommandLine(boolean value) throws MgmtException;
    public IMgmtAttributeMetaData getCommandLineMetaData() throws MgmtException;
    public String getArchiveSearchPath() throws MgmtException;
    public void setArchiveSearchPath(String value) throws MgmtException;
    public IMgmtAttributeMetaData getArchiveSearchPathMetaData() throws MgmtException;
    public int getTraceMask() throws MgmtException;
    /**
     * The container-level TraceMask has a defValue overload; the TraceMask of
     * IAbstractStartupParams does not.
     */
    public int getTraceMask(int defValue) throws MgmtException;
    public void setTraceMask(int value) throws MgmtException;
    public IMgmtAttributeMetaData getTraceMaskMetaData() throws MgmtException;
    public String getArchiveName() throws MgmtException;
    public void setArchiveName(String value) throws MgmtException;
    public IMgmtAttributeMetaData getArchiveNameMetaData() throws MgmtException;
    public String getActionalSdkArchiveName() throws MgmtException;
    public void setActionalSdkArchiveName(String value) throws MgmtException;
    public IMgmtAttributeMetaData getActionalSdkArchiveNameMetaData() throws MgmtException;
    public String getActionalPlugmakerArchiveName() throws MgmtException;
    public void setActionalPlugmakerArchiveName(String value) throws MgmtException;
    public IMgmtAttributeMetaData getActionalPlugmakerArchiveNameMetaData() throws MgmtException;
    public String getClasspath() throws MgmtException;
    public String getClasspath(String defValue) throws MgmtException;
    public void setClasspath(String value) throws MgmtException;
    public IMgmtAttributeMetaData getClasspathMetaData() throws MgmtException;
    /**
     * Metrics follows the pattern of the optional nested settings: a getter, a setter taking a
     * whole IMetricsCollectionType, and createMetrics returning the same type the setter accepts.
     * SystemProperties, EnabledMetrics, EnabledAlerts, Extensions, CentralConnection and
     * FaultToleranceParameters repeat this pattern.
     */
    public IContainerBean.IMetricsCollectionType getMetrics() throws MgmtException;
    public void setMetrics(IContainerBean.IMetricsCollectionType value) throws MgmtException;
    public IContainerBean.IMetricsCollectionType createMetrics() throws MgmtException;
    public IMgmtAttributeMetaData getMetricsMetaData() throws MgmtException;
    public String getContainerNativeLibraryPath() throws MgmtException;
    public String getContainerNativeLibraryPath(String defValue) throws MgmtException;
    public void setContainerNativeLibraryPath(String value) throws MgmtException;
    public IMgmtAttributeMetaData getContainerNativeLibraryPathMetaData() throws MgmtException;
    /**
     * System properties are a name-to-String map, reached through the entry methods of
     * ISystemPropertiesType.
     */
    public IContainerBean.ISystemPropertiesType getSystemProperties() throws MgmtException;
    public void setSystemProperties(IContainerBean.ISystemPropertiesType value) throws MgmtException;
    public IContainerBean.ISystemPropertiesType createSystemProperties() throws MgmtException;
    public IMgmtAttributeMetaData getSystemPropertiesMetaData() throws MgmtException;
    /**
     * Enabled metrics are also declared per component on IAbstractStartupParams, so both the
     * container and each component entry carry a set.
     */
    public IContainerBean.IEnabledMetricsType getEnabledMetrics() throws MgmtException;
    public void setEnabledMetrics(IContainerBean.IEnabledMetricsType value) throws MgmtException;
    public IContainerBean.IEnabledMetricsType createEnabledMetrics() throws MgmtException;
    public IMgmtAttributeMetaData getEnabledMetricsMetaData() throws MgmtException;
    /**
     * Enabled alerts likewise exist both here and on each component's startup parameters, with the
     * same get, set and create methods.
     */
    public IContainerBean.IEnabledAlertsType getEnabledAlerts() throws MgmtException;
    public void setEnabledAlerts(IContainerBean.IEnabledAlertsType value) throws MgmtException;
    public IContainerBean.IEnabledAlertsType createEnabledAlerts() throws MgmtException;
    public IMgmtAttributeMetaData getEnabledAlertsMetaData() throws MgmtException;
    /**
     * Extensions are a map from name to IExtensionType.
     */
    public IContainerBean.IExtensionsType getExtensions() throws MgmtException;
    public void setExtensions(IContainerBean.IExtensionsType value) throws MgmtException;
    public IContainerBean.IExtensionsType createExtensions() throws MgmtException;
    public IMgmtAttributeMetaData getExtensionsMetaData() throws MgmtException;
    public String getDomainName() throws MgmtException;
    public void setDomainName(String value) throws MgmtException;
    public IMgmtAttributeMetaData getDomainNameMetaData() throws MgmtException;
    /**
     * Both log file thresholds are long values. The interface sets no order between the size
     * threshold and the rollover threshold.
     */
    public long getLogFileSizeThreshold() throws MgmtException;
    public void setLogFileSizeThreshold(long value) throws MgmtException;
    public IMgmtAttributeMetaData getLogFileSizeThresholdMetaData() throws MgmtException;
    public long getLogFileRolloverSizeThreshold() throws MgmtException;
    public void setLogFileRolloverSizeThreshold(long value) throws MgmtException;
    public IMgmtAttributeMetaData getLogFileRolloverSizeThresholdMetaData() throws MgmtException;
    /**
     * LogFile, LogToConsole and LogToFile are separate attributes, and no method here links the
     * two boolean flags to the file name.
     */
    public String getLogFile() throws MgmtException;
    public String getLogFile(String defValue) throws MgmtException;
    public void setLogFile(String value) throws MgmtException;
    public IMgmtAttributeMetaData getLogFileMetaData() throws MgmtException;
    public boolean getLogToConsole() throws MgmtException;
    public void setLogToConsole(boolean value) throws MgmtException;
    public IMgmtAttributeMetaData getLogToConsoleMetaData() throws MgmtException;
    public String getJvmArguments() throws MgmtException;
    public String getJvmArguments(String defValue) throws MgmtException;
    public void setJvmArguments(String value) throws MgmtException;
    public IMgmtAttributeMetaData getJvmArgumentsMetaData() throws MgmtException;
    public String getManagementAuditConfig() throws MgmtException;
    public String getManagementAuditConfig(String defValue) throws MgmtException;
    public void setManagementAuditConfig(String value) throws MgmtException;
    public IMgmtAttributeMetaData getManagementAuditConfigMetaData() throws MgmtException;
    public int getDirectoryServicePingInterval() throws MgmtException;
    public void setDirectoryServicePingInterval(int value) throws MgmtException;
    public IMgmtAttributeMetaData getDirectoryServicePingIntervalMetaData() throws MgmtException;
    /**
     * CentralConnection can be replaced or created, while Connection further down can only be
     * read. Connection's type extends the central connection type and adds ManagementNode.
     */
    public IContainerBean.ICentralConnectionType getCentralConnection() throws MgmtException;
    public void setCentralConnection(IContainerBean.ICentralConnectionType value) throws MgmtException;
    public IContainerBean.ICentralConnectionType createCentralConnection() throws MgmtException;
    public IMgmtAttributeMetaData getCentralConnectionMetaData() throws MgmtException;
    /**
     * The fault tolerance parameters form one replaceable nested setting, created through
     * createFaultToleranceParameters.
     */
    public IContainerBean.IFaultToleranceType getFaultToleranceParameters() throws MgmtException;
    public void setFaultToleranceParameters(IContainerBean.IFaultToleranceType value) throws MgmtException;
    public IContainerBean.IFaultToleranceType createFaultToleranceParameters() throws MgmtException;
    public IMgmtAttributeMetaData getFaultToleranceParametersMetaData() throws MgmtException;
    public int getMinThreads() throws MgmtException;
    public void setMinThreads(int value) throws MgmtException;
    public IMgmtAttributeMetaData getMinThreadsMetaData() throws MgmtException;
    public IContainerBean.IConnectionType getConnection() throws MgmtException;
    public IMgmtAttributeMetaData getConnectionMetaData() throws MgmtException;
    public boolean getLogToFile() throws MgmtException;
    public void setLogToFile(boolean value) throws MgmtException;
    public IMgmtAttributeMetaData getLogToFileMetaData() throws MgmtException;
    /**
     * The only scalar attribute in this interface without a setter, so Classname can be read but
     * not written through it.
     */
    public String getClassname() throws MgmtException;
    public IMgmtAttributeMetaData getClassnameMetaData() throws MgmtException;
    public String getContainerName() throws MgmtException;
    public void setContainerName(String value) throws MgmtException;
    public IMgmtAttributeMetaData getContainerNameMetaData() throws MgmtException;
    public boolean getEnableCentralizedLogging() throws MgmtException;
    public void setEnableCentralizedLogging(boolean value) throws MgmtException;
    public IMgmtAttributeMetaData getEnableCentralizedLoggingMetaData() throws MgmtException;
    public boolean getActionalLogInterceptor() throws MgmtException;
    public boolean getActionalLogInterceptor(boolean defValue) throws MgmtException;
    public void setActionalLogInterceptor(boolean value) throws MgmtException;
    public IMgmtAttributeMetaData getActionalLogInterceptorMetaData() throws MgmtException;
    /**
     * A boolean attribute with a getter, setter and metadata, like the other flags here.
     */
    public boolean getHostsDirectoryService() throws MgmtException;
    public void setHostsDirectoryService(boolean value) throws MgmtException;
    public IMgmtAttributeMetaData getHostsDirectoryServiceMetaData() throws MgmtException;
    /**
     * An int attribute; this interface sets no range for it.
     */
    public int getNotificationDispatchQueueSize() throws MgmtException;
    public void setNotificationDispatchQueueSize(int value) throws MgmtException;
    public IMgmtAttributeMetaData getNotificationDispatchQueueSizeMetaData() throws MgmtException;

    /**
     * Password has a defValue overload while CacheDirectory does not. PersistentBlobCacheSize is a
     * long with a long default, and MaximumDataMemory is an int.
     */
    public interface IAbstractCacheType
    {
        public String getPassword() throws MgmtException;
        public String getPassword(String defValue) throws MgmtException;
        public void setPassword(String value) throws MgmtException;
        public IMgmtAttributeMetaData getPasswordMetaData() throws MgmtException;
        public String getCacheDirectory() throws MgmtException;
        public void setCacheDirectory(String value) throws MgmtException;
        public IMgmtAttributeMetaData getCacheDirectoryMetaData() throws MgmtException;
        public long getPersistentBlobCacheSize() throws MgmtException;
        public long getPersistentBlobCacheSize(long defValue) throws MgmtException;
        public void setPersistentBlobCacheSize(long value) throws MgmtException;
        public IMgmtAttributeMetaData getPersistentBlobCacheSizeMetaData() throws MgmtException;
        public int getMaximumDataMemory() throws MgmtException;
        public void setMaximumDataMemory(int value) throws MgmtException;
        public IMgmtAttributeMetaData getMaximumDataMemoryMetaData() throws MgmtException;
    }

    /**
     * A name-to-String map. getEntryMetaData takes no name, so one metadata object describes every
     * entry.
     */
    public interface IAbstractEnabledMetricsType
    {
        /**
         * Returns the String value stored under the name.
         */
        public String getEntry(String name) throws MgmtException;
        public void addEntry(String name, String value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * Connection settings: the URLs as one String, a default user and password that each have
     * defValue overloads, and three int timeouts whose units the signatures do not state.
     */
    public interface IAbstractCentralConnectionType
    {
        public int getSocketConnectTimeout() throws MgmtException;
        public void setSocketConnectTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getSocketConnectTimeoutMetaData() throws MgmtException;
        public boolean getLoadBalancing() throws MgmtException;
        public void setLoadBalancing(boolean value) throws MgmtException;
        public IMgmtAttributeMetaData getLoadBalancingMetaData() throws MgmtException;
        public int getRequestTimeout() throws MgmtException;
        public void setRequestTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getRequestTimeoutMetaData() throws MgmtException;
        /**
         * Several URLs, if present, travel inside this single String; this interface has no list
         * form.
         */
        public String getConnectionURLs() throws MgmtException;
        public void setConnectionURLs(String value) throws MgmtException;
        public IMgmtAttributeMetaData getConnectionURLsMetaData() throws MgmtException;
        public String getDefaultPassword() throws MgmtException;
        public String getDefaultPassword(String defValue) throws MgmtException;
        public void setDefaultPassword(String value) throws MgmtException;
        public IMgmtAttributeMetaData getDefaultPasswordMetaData() throws MgmtException;
        public String getDefaultUser() throws MgmtException;
        public String getDefaultUser(String defValue) throws MgmtException;
        public void setDefaultUser(String value) throws MgmtException;
        public IMgmtAttributeMetaData getDefaultUserMetaData() throws MgmtException;
        public int getConnectTimeout() throws MgmtException;
        public void setConnectTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getConnectTimeoutMetaData() throws MgmtException;
    }

    /**
     * Covers the peer reference, role, detection timing and a separate group of failure-detection
     * connection settings.
     */
    public interface IAbstractFaultToleranceType
    {
        /**
         * The peer is typed IMgmtBeanBase, and its defValue overload also takes and returns an
         * IMgmtBeanBase.
         */
        public IMgmtBeanBase getFaultTolerancePeerRef() throws MgmtException;
        public IMgmtBeanBase getFaultTolerancePeerRef(IMgmtBeanBase defValue) throws MgmtException;
        public void setFaultTolerancePeerRef(IMgmtBeanBase value) throws MgmtException;
        public IMgmtAttributeMetaData getFaultTolerancePeerRefMetaData() throws MgmtException;
        public int getFaultDetectionTimeout() throws MgmtException;
        public void setFaultDetectionTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getFaultDetectionTimeoutMetaData() throws MgmtException;
        /**
         * The role is a free String; no set of allowed values is declared here.
         */
        public String getFaultToleranceRole() throws MgmtException;
        public void setFaultToleranceRole(String value) throws MgmtException;
        public IMgmtAttributeMetaData getFaultToleranceRoleMetaData() throws MgmtException;
        public boolean getStartActive() throws MgmtException;
        public void setStartActive(boolean value) throws MgmtException;
        public IMgmtAttributeMetaData getStartActiveMetaData() throws MgmtException;
        /**
         * FaultDetectionTimeout and FaultDetectionInterval are ints without defValue overloads.
         */
        public int getFaultDetectionInterval() throws MgmtException;
        public void setFaultDetectionInterval(int value) throws MgmtException;
        public IMgmtAttributeMetaData getFaultDetectionIntervalMetaData() throws MgmtException;
        /**
         * Each of the five FailureDetection attributes has a defValue overload. Their names
         * parallel the connection settings of IAbstractCentralConnectionType, and the URL methods
         * are spelled Connectionurls, which callers must match.
         */
        public int getFailureDetectionSocketConnectTimeout() throws MgmtException;
        public int getFailureDetectionSocketConnectTimeout(int defValue) throws MgmtException;
        public void setFailureDetectionSocketConnectTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getFailureDetectionSocketConnectTimeoutMetaData() throws MgmtException;
        public String getFailureDetectionDefaultUser() throws MgmtException;
        public String getFailureDetectionDefaultUser(String defValue) throws MgmtException;
        public void setFailureDetectionDefaultUser(String value) throws MgmtException;
        public IMgmtAttributeMetaData getFailureDetectionDefaultUserMetaData() throws MgmtException;
        public String getFailureDetectionConnectionurls() throws MgmtException;
        public String getFailureDetectionConnectionurls(String defValue) throws MgmtException;
        public void setFailureDetectionConnectionurls(String value) throws MgmtException;
        public IMgmtAttributeMetaData getFailureDetectionConnectionurlsMetaData() throws MgmtException;
        public int getFailureDetectionConnectTimeout() throws MgmtException;
        public int getFailureDetectionConnectTimeout(int defValue) throws MgmtException;
        public void setFailureDetectionConnectTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getFailureDetectionConnectTimeoutMetaData() throws MgmtException;
        public String getFailureDetectionDefaultPassword() throws MgmtException;
        public String getFailureDetectionDefaultPassword(String defValue) throws MgmtException;
        public void setFailureDetectionDefaultPassword(String value) throws MgmtException;
        public IMgmtAttributeMetaData getFailureDetectionDefaultPasswordMetaData() throws MgmtException;
    }

    /**
     * Inherits every central connection method, so a Connection exposes the same URLs, credentials
     * and timeouts plus ManagementNode.
     */
    public interface IAbstractConnectionType extends IAbstractCentralConnectionType
    {
        /**
         * ManagementNode has a defValue overload like the other optional Strings.
         */
        public String getManagementNode() throws MgmtException;
        public String getManagementNode(String defValue) throws MgmtException;
        public void setManagementNode(String value) throws MgmtException;
        public IMgmtAttributeMetaData getManagementNodeMetaData() throws MgmtException;
    }

    /**
     * A name-to-String map with the same four methods as IAbstractEnabledMetricsType.
     */
    public interface IAbstractSystemPropertiesType
    {
        public String getEntry(String name) throws MgmtException;
        public void addEntry(String name, String value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * Two int settings with getters, setters and metadata.
     */
    public interface IAbstractMonitoringType
    {
        public int getStatusPollTimeout() throws MgmtException;
        public void setStatusPollTimeout(int value) throws MgmtException;
        public IMgmtAttributeMetaData getStatusPollTimeoutMetaData() throws MgmtException;
        public int getStatusPollInterval() throws MgmtException;
        public void setStatusPollInterval(int value) throws MgmtException;
        public IMgmtAttributeMetaData getStatusPollIntervalMetaData() throws MgmtException;
    }

    /**
     * Maps names to IStartupParams. createEntry takes no name, so a name is given only when
     * addEntry stores the value.
     */
    public interface IAbstractComponentsType
    {
        public IContainerBean.IStartupParams getEntry(String name) throws MgmtException;
        public IContainerBean.IStartupParams createEntry() throws MgmtException;
        public void addEntry(String name, IContainerBean.IStartupParams value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * Maps names to ILibraryParams. A component reaches it through the native-libraries methods of
     * IAbstractStartupParams.
     */
    public interface IAbstractLibrariesType
    {
        public IContainerBean.ILibraryParams getEntry(String name) throws MgmtException;
        public IContainerBean.ILibraryParams createEntry() throws MgmtException;
        public void addEntry(String name, IContainerBean.ILibraryParams value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * An extension entry combines an active flag with a reference to its configuration bean.
     */
    public interface IAbstractExtensionType
    {
        public boolean getExtensionActive() throws MgmtException;
        public void setExtensionActive(boolean value) throws MgmtException;
        public IMgmtAttributeMetaData getExtensionActiveMetaData() throws MgmtException;
        public IMgmtBeanBase getExtensionConfigRef() throws MgmtException;
        public void setExtensionConfigRef(IMgmtBeanBase value) throws MgmtException;
        public IMgmtAttributeMetaData getExtensionConfigRefMetaData() throws MgmtException;
    }

    /**
     * A component entry nests four replaceable settings, each with get, set, create and metadata
     * methods: native libraries, deployment parameters, enabled alerts and enabled metrics. It
     * also has AutoStart, TraceMask and ConfigRef.
     */
    public interface IAbstractStartupParams
    {
        public IContainerBean.ILibrariesType getNativeLibraries() throws MgmtException;
        public void setNativeLibraries(IContainerBean.ILibrariesType value) throws MgmtException;
        public IContainerBean.ILibrariesType createNativeLibraries() throws MgmtException;
        public IMgmtAttributeMetaData getNativeLibrariesMetaData() throws MgmtException;
        public boolean getAutoStart() throws MgmtException;
        public void setAutoStart(boolean value) throws MgmtException;
        public IMgmtAttributeMetaData getAutoStartMetaData() throws MgmtException;
        public int getTraceMask() throws MgmtException;
        public void setTraceMask(int value) throws MgmtException;
        public IMgmtAttributeMetaData getTraceMaskMetaData() throws MgmtException;
        /**
         * ConfigRef is typed IMgmtBeanBase and, unlike the fault tolerance peer reference, has no
         * defValue overload.
         */
        public IMgmtBeanBase getConfigRef() throws MgmtException;
        public void setConfigRef(IMgmtBeanBase value) throws MgmtException;
        public IMgmtAttributeMetaData getConfigRefMetaData() throws MgmtException;
        public IContainerBean.IDeploymentParametersSet getDeploymentParameters() throws MgmtException;
        public void setDeploymentParameters(IContainerBean.IDeploymentParametersSet value) throws MgmtException;
        public IContainerBean.IDeploymentParametersSet createDeploymentParameters() throws MgmtException;
        public IMgmtAttributeMetaData getDeploymentParametersMetaData() throws MgmtException;
        public IContainerBean.IEnabledAlertsType getEnabledAlerts() throws MgmtException;
        public void setEnabledAlerts(IContainerBean.IEnabledAlertsType value) throws MgmtException;
        public IContainerBean.IEnabledAlertsType createEnabledAlerts() throws MgmtException;
        public IMgmtAttributeMetaData getEnabledAlertsMetaData() throws MgmtException;
        public IContainerBean.IEnabledMetricsType getEnabledMetrics() throws MgmtException;
        public void setEnabledMetrics(IContainerBean.IEnabledMetricsType value) throws MgmtException;
        public IContainerBean.IEnabledMetricsType createEnabledMetrics() throws MgmtException;
        public IMgmtAttributeMetaData getEnabledMetricsMetaData() throws MgmtException;
    }

    /**
     * Two int intervals and one boolean flag, all writable.
     */
    public interface IAbstractMetricsCollectionType
    {
        public int getRefreshInterval() throws MgmtException;
        public void setRefreshInterval(int value) throws MgmtException;
        public IMgmtAttributeMetaData getRefreshIntervalMetaData() throws MgmtException;
        public boolean getRepeatAlertNotifications() throws MgmtException;
        public void setRepeatAlertNotifications(boolean value) throws MgmtException;
        public IMgmtAttributeMetaData getRepeatAlertNotificationsMetaData() throws MgmtException;
        public int getCollectionInterval() throws MgmtException;
        public void setCollectionInterval(int value) throws MgmtException;
        public IMgmtAttributeMetaData getCollectionIntervalMetaData() throws MgmtException;
    }

    /**
     * Low and high thresholds are Strings, each with a defValue overload. How a threshold String
     * is formed is not described by these signatures.
     */
    public interface IAbstractEnabledAlertParams
    {
        public String getLowThresholds() throws MgmtException;
        public String getLowThresholds(String defValue) throws MgmtException;
        public void setLowThresholds(String value) throws MgmtException;
        public IMgmtAttributeMetaData getLowThresholdsMetaData() throws MgmtException;
        public String getHighThresholds() throws MgmtException;
        public String getHighThresholds(String defValue) throws MgmtException;
        public void setHighThresholds(String value) throws MgmtException;
        public IMgmtAttributeMetaData getHighThresholdsMetaData() throws MgmtException;
    }

    /**
     * Maps names to IEnabledAlertParams, which holds the thresholds for each entry.
     */
    public interface IAbstractEnabledAlertsType
    {
        public IContainerBean.IEnabledAlertParams getEntry(String name) throws MgmtException;
        public IContainerBean.IEnabledAlertParams createEntry() throws MgmtException;
        public void addEntry(String name, IContainerBean.IEnabledAlertParams value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * A single native library path per entry.
     */
    public interface IAbstractLibraryParams
    {
        public String getNativeLibraryPath() throws MgmtException;
        public void setNativeLibraryPath(String value) throws MgmtException;
        public IMgmtAttributeMetaData getNativeLibraryPathMetaData() throws MgmtException;
    }

    /**
     * Maps names to IExtensionType, with createEntry supplying a value for addEntry.
     */
    public interface IAbstractExtensionsType
    {
        public IContainerBean.IExtensionType getEntry(String name) throws MgmtException;
        public IContainerBean.IExtensionType createEntry() throws MgmtException;
        public void addEntry(String name, IContainerBean.IExtensionType value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * Maps names to IDeploymentParameterType entries.
     */
    public interface IAbstractDeploymentParametersSet
    {
        public IContainerBean.IDeploymentParameterType getEntry(String name) throws MgmtException;
        public IContainerBean.IDeploymentParameterType createEntry() throws MgmtException;
        public void addEntry(String name, IContainerBean.IDeploymentParameterType value) throws MgmtException;
        public void deleteEntry(String name) throws MgmtException;
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException;
    }

    /**
     * A deployment parameter holds a single String value.
     */
    public interface IAbstractDeploymentParameterType
    {
        public String getValue() throws MgmtException;
        public void setValue(String value) throws MgmtException;
        public IMgmtAttributeMetaData getValueMetaData() throws MgmtException;
    }
}

/*
 * Presents a container's configuration as typed properties layered over the generic attribute
 * store inherited from MgmtBeanBase. Each getter, setter and metadata method passes a fixed key
 * string to an inherited typed accessor, so that string is the only link between a property and
 * its stored value. Grouped settings are reached through nested sub-bean classes built on
 * MgmtSubBeanBase, and keyed collections through nested map classes built on MgmtMapBase; each
 * takes a parent object, an attribute name and an isNew flag. Getters for these build a fresh
 * ContainerBean wrapper on every call with isNew false, create methods build one with isNew true,
 * and set methods pass a wrapper back to the parent through setAttribute. Overloads that take a
 * default turn only AttributeNotFoundException into that default; any other MgmtException still
 * reaches the caller.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtAttributeMetaData;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtMapBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.constants.IContainerConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractContainerBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerBean;

/**
 * Declares no fields of its own, so every property value lives wherever MgmtBeanBase keeps this
 * bean's attributes. Because the class is abstract, the objects callers use are instances of a
 * subclass. The nested wrapper types are created through ContainerBean rather than through the
 * Abstract* classes declared below.
 */
public abstract class AbstractContainerBean 
    extends MgmtBeanBase 
    implements IContainerConstants, IContainerBean
{
    /**
     * Hands the factory to MgmtBeanBase unchanged and does no further setup, so the accessors
     * below depend only on the state the superclass constructor leaves behind.
     */
    public AbstractContainerBean(MgmtBeanFactory factory) {
        super(factory);
    }

    @Override
    public int getMaxThreads() throws MgmtException {
        // MAX_THREADS has no overload that takes a default, so a missing value reaches the caller
        // as whatever MgmtException the inherited getIntegerAttribute throws. The same key string
        // has to appear in the getter, the setter and the metadata method; if one of the three
        // were misspelled, it would address a different attribute.
        return getIntegerAttribute("MAX_THREADS");
    }
    
    @Override
    public void setMaxThreads(int value) throws MgmtException {
        setIntegerAttribute("MAX_THREADS", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getMaxThreadsMetaData() throws MgmtException {
        // Returns the attribute's metadata object rather than its value. Every property of the
        // container bean has a method built this way, taking the same key as its getter and
        // setter.
        return getAttributeMetaData("MAX_THREADS");
    }
    
    @Override
    public String getJvmHome() throws MgmtException {
        return getStringAttribute("JVM_HOME");
    }
    
    @Override
    public String getJvmHome(String defValue) throws MgmtException {
        // The try block exists only to catch AttributeNotFoundException. For example, if JVM_HOME
        // was never stored, getJvmHome("x") returns "x", but if "y" is stored it returns "y" and
        // ignores the argument. Any other MgmtException is not caught here and propagates.
        try
        {
            return getStringAttribute("JVM_HOME");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setJvmHome(String value) throws MgmtException {
        setStringAttribute("JVM_HOME", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getJvmHomeMetaData() throws MgmtException {
        return getAttributeMetaData("JVM_HOME");
    }
    
    @Override
    public IMonitoringType getMonitoring() throws MgmtException {
        // Each call constructs a new ContainerBean.MonitoringType over MONITORING with isNew
        // false, so two calls return two distinct objects and comparing them with == is false.
        // This class offers no setter or create method for MONITORING, so changes go through the
        // returned wrapper's own setters.
        return new ContainerBean.MonitoringType(this, "MONITORING", false);
    }
    
    @Override
    public IMgmtAttributeMetaData getMonitoringMetaData() throws MgmtException {
        return getAttributeMetaData("MONITORING");
    }
    
    @Override
    public ICacheType getCache() throws MgmtException {
        // Built the same way as getMonitoring: a new wrapper per call with isNew false. Like
        // MONITORING, CACHE gets no setter or create method in this class.
        return new ContainerBean.CacheType(this, "CACHE", false);
    }
    
    @Override
    public IMgmtAttributeMetaData getCacheMetaData() throws MgmtException {
        return getAttributeMetaData("CACHE");
    }
    
    @Override
    public IComponentsType getComponents() throws MgmtException {
        // The returned object is a map wrapper keyed by component name, whose entries are
        // startup-parameter sub-beans; see AbstractComponentsType below. There is no setter or
        // create method for COMPONENTS in this class.
        return new ContainerBean.ComponentsType(this, "COMPONENTS", false);
    }
    
    @Override
    public IMgmtAttributeMetaData getComponentsMetaData() throws MgmtException {
        return getAttributeMetaData("COMPONENTS");
    }
    
    @Override
    public boolean getCommandLine() throws MgmtException {
        // Boolean properties go through getBooleanAttribute. COMMAND_LINE has no default overload,
        // so an absent value is reported as an exception rather than as false.
        return getBooleanAttribute("COMMAND_LINE");
    }
    
    @Override
    public void setCommandLine(boolean value) throws MgmtException {
        setBooleanAttribute("COMMAND_LINE", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getCommandLineMetaData() throws MgmtException {
        return getAttributeMetaData("COMMAND_LINE");
    }
    
    @Override
    public String getArchiveSearchPath() throws MgmtException {
        // ARCHIVE_SEARCH_PATH is held as a single string; nothing in this class splits it or
        // checks its form, so any structure it has is left to whoever reads it.
        return getStringAttribute("ARCHIVE_SEARCH_PATH");
    }
    
    @Override
    public void setArchiveSearchPath(String value) throws MgmtException {
        setStringAttribute("ARCHIVE_SEARCH_PATH", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getArchiveSearchPathMetaData() throws MgmtException {
        return getAttributeMetaData("ARCHIVE_SEARCH_PATH");
    }
    
    @Override
    public int getTraceMask() throws MgmtException {
        return getIntegerAttribute("TRACE_MASK");
    }
    
    @Override
    public int getTraceMask(int defValue) throws MgmtException {
        try
        {
            // Same fallback pattern as getJvmHome, applied to an int. With TRACE_MASK absent,
            // getTraceMask(5) returns 5; with 3 stored, it returns 3 whatever the argument is. The
            // single-argument getTraceMask above throws in the first case instead.
            return getIntegerAttribute("TRACE_MASK");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setTraceMask(int value) throws MgmtException {
        setIntegerAttribute("TRACE_MASK", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getTraceMaskMetaData() throws MgmtException {
        return getAttributeMetaData("TRACE_MASK");
    }
    
    @Override
    public String getArchiveName() throws MgmtException {
        // ARCHIVE_NAME is a plain string property with no default overload, unlike CLASSPATH and
        // JVM_HOME.
        return getStringAttribute("ARCHIVE_NAME");
    }
    
    @Override
    public void setArchiveName(String value) throws MgmtException {
        setStringAttribute("ARCHIVE_NAME", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getArchiveNameMetaData() throws MgmtException {
        return getAttributeMetaData("ARCHIVE_NAME");
    }
    
    @Override
    public String getActionalSdkArchiveName() throws MgmtException {
        // This archive-name key and the one below are separate string attributes with their own
        // getter, setter and metadata method; neither one is derived from ARCHIVE_NAME in this
        // class.
        return getStringAttribute("ACTIONAL_SDK_ARCHIVE_NAME");
    }
    
    @Override
    public void setActionalSdkArchiveName(String value) throws MgmtException {
        setStringAttribute("ACTIONAL_SDK_ARCHIVE_NAME", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getActionalSdkArchiveNameMetaData() throws MgmtException {
        return getAttributeMetaData("ACTIONAL_SDK_ARCHIVE_NAME");
    }
    
    @Override
    public String getActionalPlugmakerArchiveName() throws MgmtException {
        return getStringAttribute("ACTIONAL_PLUGMAKER_ARCHIVE_NAME");
    }
    
    @Override
    public void setActionalPlugmakerArchiveName(String value) throws MgmtException {
        setStringAttribute("ACTIONAL_PLUGMAKER_ARCHIVE_NAME", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getActionalPlugmakerArchiveNameMetaData() throws MgmtException {
        return getAttributeMetaData("ACTIONAL_PLUGMAKER_ARCHIVE_NAME");
    }
    
    @Override
    public String getClasspath() throws MgmtException {
        return getStringAttribute("CLASSPATH");
    }
    
    @Override
    public String getClasspath(String defValue) throws MgmtException {
        try
        {
            // Returns defValue only when CLASSPATH is missing. A stored empty string still counts
            // as present and is returned as it is, because only the not-found exception triggers
            // the fallback.
            return getStringAttribute("CLASSPATH");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setClasspath(String value) throws MgmtException {
        setStringAttribute("CLASSPATH", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getClasspathMetaData() throws MgmtException {
        return getAttributeMetaData("CLASSPATH");
    }
    
    @Override
    public IMetricsCollectionType getMetrics() throws MgmtException {
        // Constructs a new metrics-collection wrapper over METRICS with isNew false, giving access
        // to values that are already stored. Unlike MONITORING and CACHE, this property also has a
        // setter and a create method.
        return new ContainerBean.MetricsCollectionType(this, "METRICS", false);
    }
    
    @Override
    public void setMetrics(IMetricsCollectionType value) throws MgmtException {
        // Calls super.setAttribute with the wrapper object itself instead of a typed setter, since
        // the value is a sub-bean and not a primitive or string. A wrapper returned by
        // createMetrics can be passed in here.
        super.setAttribute("METRICS", value);
    }
    
    @Override
    public IMetricsCollectionType createMetrics() throws MgmtException {
        // Differs from getMetrics only in passing isNew true to the wrapper's constructor, which
        // is how the sub-bean is told that it stands for a new METRICS value rather than an
        // existing one.
        return new ContainerBean.MetricsCollectionType(this, "METRICS", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getMetricsMetaData() throws MgmtException {
        return getAttributeMetaData("METRICS");
    }
    
    @Override
    public String getContainerNativeLibraryPath() throws MgmtException {
        // CONTAINER_NATIVE_LIBRARY_PATH is read through its own container-level key. The
        // per-library NATIVE_LIBRARY_PATH values under a component's startup parameters are
        // separate attributes on other objects.
        return getStringAttribute("CONTAINER_NATIVE_LIBRARY_PATH");
    }
    
    @Override
    public String getContainerNativeLibraryPath(String defValue) throws MgmtException {
        try
        {
            // Same fallback pattern as the other string defaults: only AttributeNotFoundException
            // yields defValue.
            return getStringAttribute("CONTAINER_NATIVE_LIBRARY_PATH");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setContainerNativeLibraryPath(String value) throws MgmtException {
        setStringAttribute("CONTAINER_NATIVE_LIBRARY_PATH", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getContainerNativeLibraryPathMetaData() throws MgmtException {
        return getAttributeMetaData("CONTAINER_NATIVE_LIBRARY_PATH");
    }
    
    @Override
    public ISystemPropertiesType getSystemProperties() throws MgmtException {
        // SYSTEM_PROPERTIES is a map of string entries; see AbstractSystemPropertiesType below.
        // Every call builds a new wrapper with isNew false.
        return new ContainerBean.SystemPropertiesType(this, "SYSTEM_PROPERTIES", false);
    }
    
    @Override
    public void setSystemProperties(ISystemPropertiesType value) throws MgmtException {
        // Stores the map wrapper object under SYSTEM_PROPERTIES through the generic setAttribute,
        // in the same way as setMetrics.
        super.setAttribute("SYSTEM_PROPERTIES", value);
    }
    
    @Override
    public ISystemPropertiesType createSystemProperties() throws MgmtException {
        // isNew true marks the map as a new SYSTEM_PROPERTIES value. Entries are then added
        // through addEntry on the returned wrapper.
        return new ContainerBean.SystemPropertiesType(this, "SYSTEM_PROPERTIES", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getSystemPropertiesMetaData() throws MgmtException {
        return getAttributeMetaData("SYSTEM_PROPERTIES");
    }
    
    @Override
    public IEnabledMetricsType getEnabledMetrics() throws MgmtException {
        // The container has its own ENABLED_METRICS map. AbstractStartupParams below exposes a
        // property with the same key on each component entry, but it is read through that sub-bean
        // instead of through this bean.
        return new ContainerBean.EnabledMetricsType(this, "ENABLED_METRICS", false);
    }
    
    @Override
    public void setEnabledMetrics(IEnabledMetricsType value) throws MgmtException {
        // Takes an IEnabledMetricsType and stores it under ENABLED_METRICS through the generic
        // setter.
        super.setAttribute("ENABLED_METRICS", value);
    }
    
    @Override
    public IEnabledMetricsType createEnabledMetrics() throws MgmtException {
        // Produces a new string-valued map wrapper for ENABLED_METRICS, flagged with isNew true.
        return new ContainerBean.EnabledMetricsType(this, "ENABLED_METRICS", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getEnabledMetricsMetaData() throws MgmtException {
        return getAttributeMetaData("ENABLED_METRICS");
    }
    
    @Override
    public IEnabledAlertsType getEnabledAlerts() throws MgmtException {
        // ENABLED_ALERTS maps names to alert-parameter sub-beans, unlike ENABLED_METRICS whose
        // entries are plain strings.
        return new ContainerBean.EnabledAlertsType(this, "ENABLED_ALERTS", false);
    }
    
    @Override
    public void setEnabledAlerts(IEnabledAlertsType value) throws MgmtException {
        // Stores the alerts map wrapper through setAttribute. The same pattern appears for
        // ENABLED_ALERTS on AbstractStartupParams.
        super.setAttribute("ENABLED_ALERTS", value);
    }
    
    @Override
    public IEnabledAlertsType createEnabledAlerts() throws MgmtException {
        // New ENABLED_ALERTS map flagged with isNew true; its entries come from createEntry on the
        // returned wrapper.
        return new ContainerBean.EnabledAlertsType(this, "ENABLED_ALERTS", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getEnabledAlertsMetaData() throws MgmtException {
        return getAttributeMetaData("ENABLED_ALERTS");
    }
    
    @Override
    public IExtensionsType getExtensions() throws MgmtException {
        // EXTENSIONS maps names to extension sub-beans, each holding an active flag and a
        // configuration reference; see AbstractExtensionType.
        return new ContainerBean.ExtensionsType(this, "EXTENSIONS", false);
    }
    
    @Override
    public void setExtensions(IExtensionsType value) throws MgmtException {
        // Stores the extensions map wrapper under EXTENSIONS through the generic setter.
        super.setAttribute("EXTENSIONS", value);
    }
    
    @Override
    public IExtensionsType createExtensions() throws MgmtException {
        // New EXTENSIONS map wrapper flagged with isNew true.
        return new ContainerBean.ExtensionsType(this, "EXTENSIONS", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getExtensionsMetaData() throws MgmtException {
        return getAttributeMetaData("EXTENSIONS");
    }
    
    @Override
    public String getDomainName() throws MgmtException {
        // DOMAIN_NAME is a plain string property with no default overload and no validation in
        // this class.
        return getStringAttribute("DOMAIN_NAME");
    }
    
    @Override
    public void setDomainName(String value) throws MgmtException {
        setStringAttribute("DOMAIN_NAME", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getDomainNameMetaData() throws MgmtException {
        return getAttributeMetaData("DOMAIN_NAME");
    }
    
    @Override
    public long getLogFileSizeThreshold() throws MgmtException {
        // The two log-size thresholds use the long accessors, so stored values may exceed the int
        // range used by the thread counts and timeouts in this file. No unit is defined in this
        // class.
        return getLongAttribute("LOG_FILE_SIZE_THRESHOLD");
    }
    
    @Override
    public void setLogFileSizeThreshold(long value) throws MgmtException {
        setLongAttribute("LOG_FILE_SIZE_THRESHOLD", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getLogFileSizeThresholdMetaData() throws MgmtException {
        return getAttributeMetaData("LOG_FILE_SIZE_THRESHOLD");
    }
    
    @Override
    public long getLogFileRolloverSizeThreshold() throws MgmtException {
        // Held under its own key; this class does not relate it to LOG_FILE_SIZE_THRESHOLD, and
        // each setter writes independently of the other.
        return getLongAttribute("LOG_FILE_ROLLOVER_SIZE_THRESHOLD");
    }
    
    @Override
    public void setLogFileRolloverSizeThreshold(long value) throws MgmtException {
        setLongAttribute("LOG_FILE_ROLLOVER_SIZE_THRESHOLD", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getLogFileRolloverSizeThresholdMetaData() throws MgmtException {
        return getAttributeMetaData("LOG_FILE_ROLLOVER_SIZE_THRESHOLD");
    }
    
    @Override
    public String getLogFile() throws MgmtException {
        return getStringAttribute("LOG_FILE");
    }
    
    @Override
    public String getLogFile(String defValue) throws MgmtException {
        try
        {
            // With LOG_FILE absent, getLogFile(defValue) returns defValue. This class does not tie
            // LOG_FILE to LOG_TO_FILE: each property is read and written on its own.
            return getStringAttribute("LOG_FILE");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setLogFile(String value) throws MgmtException {
        setStringAttribute("LOG_FILE", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getLogFileMetaData() throws MgmtException {
        return getAttributeMetaData("LOG_FILE");
    }
    
    @Override
    public boolean getLogToConsole() throws MgmtException {
        // LOG_TO_CONSOLE and LOG_TO_FILE are independent booleans, so both may be true or both
        // false at the same time as far as this class is concerned.
        return getBooleanAttribute("LOG_TO_CONSOLE");
    }
    
    @Override
    public void setLogToConsole(boolean value) throws MgmtException {
        setBooleanAttribute("LOG_TO_CONSOLE", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getLogToConsoleMetaData() throws MgmtException {
        return getAttributeMetaData("LOG_TO_CONSOLE");
    }
    
    @Override
    public String getJvmArguments() throws MgmtException {
        return getStringAttribute("JVM_ARGUMENTS");
    }
    
    @Override
    public String getJvmArguments(String defValue) throws MgmtException {
        try
        {
            // JVM_ARGUMENTS is one string; nothing here splits it into separate arguments. The
            // default applies only when the attribute is not found.
            return getStringAttribute("JVM_ARGUMENTS");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setJvmArguments(String value) throws MgmtException {
        setStringAttribute("JVM_ARGUMENTS", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getJvmArgumentsMetaData() throws MgmtException {
        return getAttributeMetaData("JVM_ARGUMENTS");
    }
    
    @Override
    public String getManagementAuditConfig() throws MgmtException {
        return getStringAttribute("MANAGEMENT_AUDIT_CONFIG");
    }
    
    @Override
    public String getManagementAuditConfig(String defValue) throws MgmtException {
        try
        {
            // Same not-found fallback as the other string defaults, applied to
            // MANAGEMENT_AUDIT_CONFIG.
            return getStringAttribute("MANAGEMENT_AUDIT_CONFIG");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setManagementAuditConfig(String value) throws MgmtException {
        setStringAttribute("MANAGEMENT_AUDIT_CONFIG", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getManagementAuditConfigMetaData() throws MgmtException {
        return getAttributeMetaData("MANAGEMENT_AUDIT_CONFIG");
    }
    
    @Override
    public int getDirectoryServicePingInterval() throws MgmtException {
        // An int with no default overload. This class attaches no unit or range to it; the
        // metadata method next to it is where descriptive information about the attribute is
        // exposed.
        return getIntegerAttribute("DIRECTORY_SERVICE_PING_INTERVAL");
    }
    
    @Override
    public void setDirectoryServicePingInterval(int value) throws MgmtException {
        setIntegerAttribute("DIRECTORY_SERVICE_PING_INTERVAL", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getDirectoryServicePingIntervalMetaData() throws MgmtException {
        return getAttributeMetaData("DIRECTORY_SERVICE_PING_INTERVAL");
    }
    
    @Override
    public ICentralConnectionType getCentralConnection() throws MgmtException {
        // CENTRAL_CONNECTION is a sub-bean holding timeouts, URLs and credentials; see
        // AbstractCentralConnectionType. Each call builds a new wrapper with isNew false.
        return new ContainerBean.CentralConnectionType(this, "CENTRAL_CONNECTION", false);
    }
    
    @Override
    public void setCentralConnection(ICentralConnectionType value) throws MgmtException {
        // Stores the central-connection wrapper object through the generic setter.
        super.setAttribute("CENTRAL_CONNECTION", value);
    }
    
    @Override
    public ICentralConnectionType createCentralConnection() throws MgmtException {
        // isNew true marks a new CENTRAL_CONNECTION value; its fields are then filled through the
        // wrapper's setters.
        return new ContainerBean.CentralConnectionType(this, "CENTRAL_CONNECTION", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getCentralConnectionMetaData() throws MgmtException {
        return getAttributeMetaData("CENTRAL_CONNECTION");
    }
    
    @Override
    public IFaultToleranceType getFaultToleranceParameters() throws MgmtException {
        // The method name says FaultToleranceParameters, but the returned type is
        // IFaultToleranceType. Its key is FAULT_TOLERANCE_PARAMETERS, and the create, set and
        // metadata methods must keep using that exact string.
        return new ContainerBean.FaultToleranceType(this, "FAULT_TOLERANCE_PARAMETERS", false);
    }
    
    @Override
    public void setFaultToleranceParameters(IFaultToleranceType value) throws MgmtException {
        // Stores the fault-tolerance wrapper under FAULT_TOLERANCE_PARAMETERS.
        super.setAttribute("FAULT_TOLERANCE_PARAMETERS", value);
    }
    
    @Override
    public IFaultToleranceType createFaultToleranceParameters() throws MgmtException {
        // A new FAULT_TOLERANCE_PARAMETERS sub-bean flagged with isNew true.
        return new ContainerBean.FaultToleranceType(this, "FAULT_TOLERANCE_PARAMETERS", true);
    }
    
    @Override
    public IMgmtAttributeMetaData getFaultToleranceParametersMetaData() throws MgmtException {
        return getAttributeMetaData("FAULT_TOLERANCE_PARAMETERS");
    }
    
    @Override
    public int getMinThreads() throws MgmtException {
        // This class makes no comparison between MIN_THREADS and MAX_THREADS; each setter writes
        // its own value without looking at the other.
        return getIntegerAttribute("MIN_THREADS");
    }
    
    @Override
    public void setMinThreads(int value) throws MgmtException {
        setIntegerAttribute("MIN_THREADS", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getMinThreadsMetaData() throws MgmtException {
        return getAttributeMetaData("MIN_THREADS");
    }
    
    @Override
    public IConnectionType getConnection() throws MgmtException {
        // CONNECTION is read through ConnectionType, whose base AbstractConnectionType extends the
        // central-connection accessors and adds MANAGEMENT_NODE. This class has no setter or
        // create method for CONNECTION.
        return new ContainerBean.ConnectionType(this, "CONNECTION", false);
    }
    
    @Override
    public IMgmtAttributeMetaData getConnectionMetaData() throws MgmtException {
        return getAttributeMetaData("CONNECTION");
    }
    
    @Override
    public boolean getLogToFile() throws MgmtException {
        return getBooleanAttribute("LOG_TO_FILE");
    }
    
    @Override
    public void setLogToFile(boolean value) throws MgmtException {
        setBooleanAttribute("LOG_TO_FILE", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getLogToFileMetaData() throws MgmtException {
        return getAttributeMetaData("LOG_TO_FILE");
    }
    
    @Override
    public String getClassname() throws MgmtException {
        // CLASSNAME has a getter and a metadata method but no setter in this class.
        return getStringAttribute("CLASSNAME");
    }
    
    @Override
    public IMgmtAttributeMetaData getClassnameMetaData() throws MgmtException {
        return getAttributeMetaData("CLASSNAME");
    }
    
    @Override
    public String getContainerName() throws MgmtException {
        // CONTAINER_NAME is a plain string with a setter; this class enforces no format or
        // uniqueness on it.
        return getStringAttribute("CONTAINER_NAME");
    }
    
    @Override
    public void setContainerName(String value) throws MgmtException {
        setStringAttribute("CONTAINER_NAME", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getContainerNameMetaData() throws MgmtException {
        return getAttributeMetaData("CONTAINER_NAME");
    }
    
    @Override
    public boolean getEnableCentralizedLogging() throws MgmtException {
        // A boolean with no default overload. LOG_TO_FILE and LOG_TO_CONSOLE are stored under
        // separate keys and are not consulted here.
        return getBooleanAttribute("ENABLE_CENTRALIZED_LOGGING");
    }
    
    @Override
    public void setEnableCentralizedLogging(boolean value) throws MgmtException {
        setBooleanAttribute("ENABLE_CENTRALIZED_LOGGING", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getEnableCentralizedLoggingMetaData() throws MgmtException {
        return getAttributeMetaData("ENABLE_CENTRALIZED_LOGGING");
    }
    
    @Override
    public boolean getActionalLogInterceptor() throws MgmtException {
        return getBooleanAttribute("ACTIONAL_LOG_INTERCEPTOR");
    }
    
    @Override
    public boolean getActionalLogInterceptor(boolean defValue) throws MgmtException {
        try
        {
            // Boolean fallback: with the attribute absent, a call passing true returns true; with
            // false stored, it returns false whatever the argument.
            return getBooleanAttribute("ACTIONAL_LOG_INTERCEPTOR");
        }
        catch (AttributeNotFoundException ex)
        {
            return defValue;
        }
    }
    
    @Override
    public void setActionalLogInterceptor(boolean value) throws MgmtException {
        setBooleanAttribute("ACTIONAL_LOG_INTERCEPTOR", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getActionalLogInterceptorMetaData() throws MgmtException {
        return getAttributeMetaData("ACTIONAL_LOG_INTERCEPTOR");
    }
    
    @Override
    public boolean getHostsDirectoryService() throws MgmtException {
        // A boolean flag with no default overload. The directory-service ping interval above is a
        // separate int attribute.
        return getBooleanAttribute("HOSTS_DIRECTORY_SERVICE");
    }
    
    @Override
    public void setHostsDirectoryService(boolean value) throws MgmtException {
        setBooleanAttribute("HOSTS_DIRECTORY_SERVICE", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getHostsDirectoryServiceMetaData() throws MgmtException {
        return getAttributeMetaData("HOSTS_DIRECTORY_SERVICE");
    }
    
    @Override
    public int getNotificationDispatchQueueSize() throws MgmtException {
        // An int read without a default. This class does not check the size against any bound.
        return getIntegerAttribute("NOTIFICATION_DISPATCH_QUEUE_SIZE");
    }
    
    @Override
    public void setNotificationDispatchQueueSize(int value) throws MgmtException {
        setIntegerAttribute("NOTIFICATION_DISPATCH_QUEUE_SIZE", value);
    }
    
    @Override
    public IMgmtAttributeMetaData getNotificationDispatchQueueSizeMetaData() throws MgmtException {
        return getAttributeMetaData("NOTIFICATION_DISPATCH_QUEUE_SIZE");
    }
    
    /**
     * Static nested class, so each instance has no implicit link to an outer container bean; the
     * parent is passed in explicitly. Despite the name, it is not declared abstract. getCache
     * builds ContainerBean.CacheType objects with CACHE as the name.
     */
    public static class AbstractCacheType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractCacheType
    {
        /**
         * Forwards the parent, name and isNew flag to MgmtSubBeanBase; the accessors below use
         * keys relative to this sub-bean.
         */
        public AbstractCacheType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getPassword() throws MgmtException {
            return getStringAttribute("PASSWORD");
        }
        
        @Override
        public String getPassword(String defValue) throws MgmtException {
            try
            {
                // Only a not-found attribute yields defValue. A stored value is returned as it is,
                // with no masking or transformation in this class.
                return getStringAttribute("PASSWORD");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setPassword(String value) throws MgmtException {
            setStringAttribute("PASSWORD", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getPasswordMetaData() throws MgmtException {
            return getAttributeMetaData("PASSWORD");
        }
        
        @Override
        public String getCacheDirectory() throws MgmtException {
            // CACHE_DIRECTORY has no default overload, unlike PASSWORD in the same sub-bean.
            return getStringAttribute("CACHE_DIRECTORY");
        }
        
        @Override
        public void setCacheDirectory(String value) throws MgmtException {
            setStringAttribute("CACHE_DIRECTORY", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getCacheDirectoryMetaData() throws MgmtException {
            return getAttributeMetaData("CACHE_DIRECTORY");
        }
        
        @Override
        public long getPersistentBlobCacheSize() throws MgmtException {
            return getLongAttribute("PERSISTENT_BLOB_CACHE_SIZE");
        }
        
        @Override
        public long getPersistentBlobCacheSize(long defValue) throws MgmtException {
            try
            {
                // The long fallback follows the same pattern: with the attribute absent,
                // getPersistentBlobCacheSize(100L) returns 100.
                return getLongAttribute("PERSISTENT_BLOB_CACHE_SIZE");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setPersistentBlobCacheSize(long value) throws MgmtException {
            setLongAttribute("PERSISTENT_BLOB_CACHE_SIZE", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getPersistentBlobCacheSizeMetaData() throws MgmtException {
            return getAttributeMetaData("PERSISTENT_BLOB_CACHE_SIZE");
        }
        
        @Override
        public int getMaximumDataMemory() throws MgmtException {
            // An int attribute, while the blob cache size beside it is a long. Callers that
            // convert between them must allow for the narrower range here.
            return getIntegerAttribute("MAXIMUM_DATA_MEMORY");
        }
        
        @Override
        public void setMaximumDataMemory(int value) throws MgmtException {
            setIntegerAttribute("MAXIMUM_DATA_MEMORY", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getMaximumDataMemoryMetaData() throws MgmtException {
            return getAttributeMetaData("MAXIMUM_DATA_MEMORY");
        }
    }

    /**
     * A map whose entries are plain strings keyed by name, built on MgmtMapBase.
     * AbstractSystemPropertiesType below has the same shape.
     */
    public static class AbstractEnabledMetricsType
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractEnabledMetricsType
    {
        public AbstractEnabledMetricsType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getEntry(String name) throws MgmtException {
            // Casts the stored value to String. A non-String value under that name would raise
            // ClassCastException, while null would pass through the cast unchanged.
            return (String) super.getAttribute(name);
        }
        
        @Override
        public void addEntry(String name, String value) throws MgmtException {
            // Delegates to MgmtMapBase.add with the name as the key and the string as the value;
            // this class does not check for duplicate names.
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            // Delegates removal to MgmtMapBase.delete. Any handling of a name that is not present
            // comes from that inherited method.
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            // Every entry shares the single metadata key "entry", so this returns one description
            // covering all entries rather than one per name.
            return getAttributeMetaData("entry");
        }
    }

    /**
     * Groups the connection settings used for the central connection: two kinds of timeout, a URL
     * string, load balancing and default credentials. AbstractConnectionType reuses all of them by
     * extending this class.
     */
    public static class AbstractCentralConnectionType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractCentralConnectionType
    {
        public AbstractCentralConnectionType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public int getSocketConnectTimeout() throws MgmtException {
            // SOCKET_CONNECT_TIMEOUT and CONNECT_TIMEOUT further down are distinct keys, so
            // setting one leaves the other unchanged.
            return getIntegerAttribute("SOCKET_CONNECT_TIMEOUT");
        }
        
        @Override
        public void setSocketConnectTimeout(int value) throws MgmtException {
            setIntegerAttribute("SOCKET_CONNECT_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getSocketConnectTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("SOCKET_CONNECT_TIMEOUT");
        }
        
        @Override
        public boolean getLoadBalancing() throws MgmtException {
            // Several keys in this sub-bean are in mixed case ("LoadBalancing", "ConnectionURLs",
            // "DefaultPassword", "DefaultUser") rather than upper case like the rest of the file.
            // Edits must keep each spelling exactly as written.
            return getBooleanAttribute("LoadBalancing");
        }
        
        @Override
        public void setLoadBalancing(boolean value) throws MgmtException {
            setBooleanAttribute("LoadBalancing", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getLoadBalancingMetaData() throws MgmtException {
            return getAttributeMetaData("LoadBalancing");
        }
        
        @Override
        public int getRequestTimeout() throws MgmtException {
            // REQUEST_TIMEOUT is an int with no default overload; this class gives it no unit.
            return getIntegerAttribute("REQUEST_TIMEOUT");
        }
        
        @Override
        public void setRequestTimeout(int value) throws MgmtException {
            setIntegerAttribute("REQUEST_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getRequestTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("REQUEST_TIMEOUT");
        }
        
        @Override
        public String getConnectionURLs() throws MgmtException {
            // ConnectionURLs is returned as one string; nothing here splits it into separate URLs.
            return getStringAttribute("ConnectionURLs");
        }
        
        @Override
        public void setConnectionURLs(String value) throws MgmtException {
            setStringAttribute("ConnectionURLs", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getConnectionURLsMetaData() throws MgmtException {
            return getAttributeMetaData("ConnectionURLs");
        }
        
        @Override
        public String getDefaultPassword() throws MgmtException {
            return getStringAttribute("DefaultPassword");
        }
        
        @Override
        public String getDefaultPassword(String defValue) throws MgmtException {
            try
            {
                // Falls back to defValue only when "DefaultPassword" is not found; other failures
                // propagate.
                return getStringAttribute("DefaultPassword");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setDefaultPassword(String value) throws MgmtException {
            setStringAttribute("DefaultPassword", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getDefaultPasswordMetaData() throws MgmtException {
            return getAttributeMetaData("DefaultPassword");
        }
        
        @Override
        public String getDefaultUser() throws MgmtException {
            return getStringAttribute("DefaultUser");
        }
        
        @Override
        public String getDefaultUser(String defValue) throws MgmtException {
            try
            {
                // Same fallback pattern for "DefaultUser". The user and the password are read
                // independently, so one may be present without the other.
                return getStringAttribute("DefaultUser");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setDefaultUser(String value) throws MgmtException {
            setStringAttribute("DefaultUser", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getDefaultUserMetaData() throws MgmtException {
            return getAttributeMetaData("DefaultUser");
        }
        
        @Override
        public int getConnectTimeout() throws MgmtException {
            // CONNECT_TIMEOUT is separate from SOCKET_CONNECT_TIMEOUT, and this class sets no
            // order or relation between the two values.
            return getIntegerAttribute("CONNECT_TIMEOUT");
        }
        
        @Override
        public void setConnectTimeout(int value) throws MgmtException {
            setIntegerAttribute("CONNECT_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getConnectTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("CONNECT_TIMEOUT");
        }
    }

    /**
     * Holds the fault-tolerance settings: a reference to a peer bean, a role string, a
     * start-active flag, detection timing, and a set of failure-detection connection values under
     * FAILURE_DETECTION_ keys.
     */
    public static class AbstractFaultToleranceType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractFaultToleranceType
    {
        public AbstractFaultToleranceType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public IMgmtBeanBase getFaultTolerancePeerRef() throws MgmtException {
            // Uses the reference accessor, so the value is returned as an IMgmtBeanBase instead of
            // a string or number.
            return getReferenceAttribute("FAULT_TOLERANCE_PEER_REF");
        }
        
        @Override
        public IMgmtBeanBase getFaultTolerancePeerRef(IMgmtBeanBase defValue) throws MgmtException {
            try
            {
                // Reference fallback: if FAULT_TOLERANCE_PEER_REF is not found, the defValue bean
                // passed in is returned, and that may be null if the caller passed null.
                return getReferenceAttribute("FAULT_TOLERANCE_PEER_REF");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setFaultTolerancePeerRef(IMgmtBeanBase value) throws MgmtException {
            setReferenceAttribute("FAULT_TOLERANCE_PEER_REF", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFaultTolerancePeerRefMetaData() throws MgmtException {
            return getAttributeMetaData("FAULT_TOLERANCE_PEER_REF");
        }
        
        @Override
        public int getFaultDetectionTimeout() throws MgmtException {
            // FAULT_DETECTION_TIMEOUT and FAULT_DETECTION_INTERVAL are separate int attributes;
            // this class does not compare them.
            return getIntegerAttribute("FAULT_DETECTION_TIMEOUT");
        }
        
        @Override
        public void setFaultDetectionTimeout(int value) throws MgmtException {
            setIntegerAttribute("FAULT_DETECTION_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFaultDetectionTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("FAULT_DETECTION_TIMEOUT");
        }
        
        @Override
        public String getFaultToleranceRole() throws MgmtException {
            // The role is a free string; this class checks it against no fixed set of values.
            return getStringAttribute("FAULT_TOLERANCE_ROLE");
        }
        
        @Override
        public void setFaultToleranceRole(String value) throws MgmtException {
            setStringAttribute("FAULT_TOLERANCE_ROLE", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFaultToleranceRoleMetaData() throws MgmtException {
            return getAttributeMetaData("FAULT_TOLERANCE_ROLE");
        }
        
        @Override
        public boolean getStartActive() throws MgmtException {
            // START_ACTIVE is a boolean with no default overload.
            return getBooleanAttribute("START_ACTIVE");
        }
        
        @Override
        public void setStartActive(boolean value) throws MgmtException {
            setBooleanAttribute("START_ACTIVE", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getStartActiveMetaData() throws MgmtException {
            return getAttributeMetaData("START_ACTIVE");
        }
        
        @Override
        public int getFaultDetectionInterval() throws MgmtException {
            return getIntegerAttribute("FAULT_DETECTION_INTERVAL");
        }
        
        @Override
        public void setFaultDetectionInterval(int value) throws MgmtException {
            setIntegerAttribute("FAULT_DETECTION_INTERVAL", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFaultDetectionIntervalMetaData() throws MgmtException {
            return getAttributeMetaData("FAULT_DETECTION_INTERVAL");
        }
        
        @Override
        public int getFailureDetectionSocketConnectTimeout() throws MgmtException {
            return getIntegerAttribute("FAILURE_DETECTION_SOCKET_CONNECT_TIMEOUT");
        }
        
        @Override
        public int getFailureDetectionSocketConnectTimeout(int defValue) throws MgmtException {
            try
            {
                // Int fallback as elsewhere: with the attribute absent, the method returns
                // defValue.
                return getIntegerAttribute("FAILURE_DETECTION_SOCKET_CONNECT_TIMEOUT");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setFailureDetectionSocketConnectTimeout(int value) throws MgmtException {
            setIntegerAttribute("FAILURE_DETECTION_SOCKET_CONNECT_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFailureDetectionSocketConnectTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("FAILURE_DETECTION_SOCKET_CONNECT_TIMEOUT");
        }
        
        @Override
        public String getFailureDetectionDefaultUser() throws MgmtException {
            return getStringAttribute("FAILURE_DETECTION_DEFAULT_USER");
        }
        
        @Override
        public String getFailureDetectionDefaultUser(String defValue) throws MgmtException {
            try
            {
                // Falls back only when FAILURE_DETECTION_DEFAULT_USER is not found. The central
                // connection's "DefaultUser" is a different key on a different sub-bean.
                return getStringAttribute("FAILURE_DETECTION_DEFAULT_USER");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setFailureDetectionDefaultUser(String value) throws MgmtException {
            setStringAttribute("FAILURE_DETECTION_DEFAULT_USER", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFailureDetectionDefaultUserMetaData() throws MgmtException {
            return getAttributeMetaData("FAILURE_DETECTION_DEFAULT_USER");
        }
        
        /**
         * The method name spells this "Connectionurls", matching the key
         * FAILURE_DETECTION_CONNECTIONURLS, whereas the central connection uses "ConnectionURLs".
         */
        @Override
        public String getFailureDetectionConnectionurls() throws MgmtException {
            return getStringAttribute("FAILURE_DETECTION_CONNECTIONURLS");
        }
        
        @Override
        public String getFailureDetectionConnectionurls(String defValue) throws MgmtException {
            try
            {
                // Returns defValue only on AttributeNotFoundException, as the other default
                // overloads in this class do.
                return getStringAttribute("FAILURE_DETECTION_CONNECTIONURLS");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setFailureDetectionConnectionurls(String value) throws MgmtException {
            setStringAttribute("FAILURE_DETECTION_CONNECTIONURLS", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFailureDetectionConnectionurlsMetaData() throws MgmtException {
            return getAttributeMetaData("FAILURE_DETECTION_CONNECTIONURLS");
        }
        
        @Override
        public int getFailureDetectionConnectTimeout() throws MgmtException {
            return getIntegerAttribute("FAILURE_DETECTION_CONNECT_TIMEOUT");
        }
        
        @Override
        public int getFailureDetectionConnectTimeout(int defValue) throws MgmtException {
            try
            {
                // The default applies when FAILURE_DETECTION_CONNECT_TIMEOUT is absent.
                // FAILURE_DETECTION_SOCKET_CONNECT_TIMEOUT is a separate key.
                return getIntegerAttribute("FAILURE_DETECTION_CONNECT_TIMEOUT");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setFailureDetectionConnectTimeout(int value) throws MgmtException {
            setIntegerAttribute("FAILURE_DETECTION_CONNECT_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFailureDetectionConnectTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("FAILURE_DETECTION_CONNECT_TIMEOUT");
        }
        
        @Override
        public String getFailureDetectionDefaultPassword() throws MgmtException {
            return getStringAttribute("FAILURE_DETECTION_DEFAULT_PASSWORD");
        }
        
        @Override
        public String getFailureDetectionDefaultPassword(String defValue) throws MgmtException {
            try
            {
                // Same not-found fallback for the failure-detection password.
                return getStringAttribute("FAILURE_DETECTION_DEFAULT_PASSWORD");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setFailureDetectionDefaultPassword(String value) throws MgmtException {
            setStringAttribute("FAILURE_DETECTION_DEFAULT_PASSWORD", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getFailureDetectionDefaultPasswordMetaData() throws MgmtException {
            return getAttributeMetaData("FAILURE_DETECTION_DEFAULT_PASSWORD");
        }
    }

    /**
     * Extends AbstractCentralConnectionType, so a connection object answers every
     * central-connection accessor with the same keys and adds only MANAGEMENT_NODE.
     */
    public static class AbstractConnectionType
        extends AbstractCentralConnectionType
        implements IAbstractContainerBean.IAbstractConnectionType
    {
        /**
         * Passes its arguments up through AbstractCentralConnectionType to MgmtSubBeanBase without
         * adding anything.
         */
        public AbstractConnectionType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getManagementNode() throws MgmtException {
            return getStringAttribute("MANAGEMENT_NODE");
        }
        
        @Override
        public String getManagementNode(String defValue) throws MgmtException {
            try
            {
                // When MANAGEMENT_NODE is missing, defValue is returned; otherwise the stored
                // string is returned.
                return getStringAttribute("MANAGEMENT_NODE");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setManagementNode(String value) throws MgmtException {
            setStringAttribute("MANAGEMENT_NODE", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getManagementNodeMetaData() throws MgmtException {
            return getAttributeMetaData("MANAGEMENT_NODE");
        }
    }

    /**
     * Same string-map shape as AbstractEnabledMetricsType; getSystemProperties builds it with
     * SYSTEM_PROPERTIES as the name.
     */
    public static class AbstractSystemPropertiesType
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractSystemPropertiesType
    {
        public AbstractSystemPropertiesType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getEntry(String name) throws MgmtException {
            // Casts the value to String, so a non-String value under that name raises
            // ClassCastException.
            return (String) super.getAttribute(name);
        }
        
        @Override
        public void addEntry(String name, String value) throws MgmtException {
            // Adds the name and value through MgmtMapBase.add; this class neither rejects nor
            // merges duplicate names.
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            // Removal is delegated to MgmtMapBase.delete.
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            return getAttributeMetaData("entry");
        }
    }

    /**
     * Sub-bean for status polling: a timeout and an interval, both int values. This class does not
     * check one against the other.
     */
    public static class AbstractMonitoringType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractMonitoringType
    {
        public AbstractMonitoringType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public int getStatusPollTimeout() throws MgmtException {
            // An int with no default overload; a missing value surfaces as an exception from the
            // inherited getter.
            return getIntegerAttribute("STATUS_POLL_TIMEOUT");
        }
        
        @Override
        public void setStatusPollTimeout(int value) throws MgmtException {
            setIntegerAttribute("STATUS_POLL_TIMEOUT", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getStatusPollTimeoutMetaData() throws MgmtException {
            return getAttributeMetaData("STATUS_POLL_TIMEOUT");
        }
        
        @Override
        public int getStatusPollInterval() throws MgmtException {
            return getIntegerAttribute("STATUS_POLL_INTERVAL");
        }
        
        @Override
        public void setStatusPollInterval(int value) throws MgmtException {
            setIntegerAttribute("STATUS_POLL_INTERVAL", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getStatusPollIntervalMetaData() throws MgmtException {
            return getAttributeMetaData("STATUS_POLL_INTERVAL");
        }
    }

    /**
     * Map from a component name to a startup-parameter sub-bean. Entries are wrappers rather than
     * plain values, so getEntry constructs an object instead of casting a stored one.
     */
    public static class AbstractComponentsType
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractComponentsType
    {
        public AbstractComponentsType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public IStartupParams getEntry(String name) throws MgmtException {
            // Builds a new StartupParams wrapper named after the requested key with isNew false.
            // No lookup happens here, so an unknown name does not fail at this point; any error
            // would come from later reads through the wrapper.
            return new ContainerBean.StartupParams(this, name, false);
        }
        
        @Override
        public IStartupParams createEntry() throws MgmtException {
            // Every new entry is constructed under the fixed name "entry" with isNew true;
            // addEntry takes the map key as a separate argument.
            return new ContainerBean.StartupParams(this, "entry", true);
        }
        
        @Override
        public void addEntry(String name, IStartupParams value) throws MgmtException {
            // Passes the name and the sub-bean wrapper to MgmtMapBase.add.
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            return getAttributeMetaData("entry");
        }
    }

    /**
     * Map of library-parameter sub-beans, used for a component's NATIVE_LIBRARIES; entries follow
     * the same get, create, add and delete pattern as the components map.
     */
    public static class AbstractLibrariesType
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractLibrariesType
    {
        public AbstractLibrariesType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public ILibraryParams getEntry(String name) throws MgmtException {
            // Constructs a LibraryParams wrapper for the given name with isNew false; this call
            // does not check whether the name exists.
            return new ContainerBean.LibraryParams(this, name, false);
        }
        
        @Override
        public ILibraryParams createEntry() throws MgmtException {
            // A new library entry is built under the name "entry" and is then added with its real
            // key through addEntry.
            return new ContainerBean.LibraryParams(this, "entry", true);
        }
        
        @Override
        public void addEntry(String name, ILibraryParams value) throws MgmtException {
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            return getAttributeMetaData("entry");
        }
    }

    /**
     * One entry in the EXTENSIONS map: an active flag plus a reference to a configuration bean.
     */
    public static class AbstractExtensionType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractExtensionType
    {
        public AbstractExtensionType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public boolean getExtensionActive() throws MgmtException {
            // EXTENSION_ACTIVE has no default overload, so an absent flag raises an exception
            // instead of reading as false.
            return getBooleanAttribute("EXTENSION_ACTIVE");
        }
        
        @Override
        public void setExtensionActive(boolean value) throws MgmtException {
            setBooleanAttribute("EXTENSION_ACTIVE", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getExtensionActiveMetaData() throws MgmtException {
            return getAttributeMetaData("EXTENSION_ACTIVE");
        }
        
        @Override
        public IMgmtBeanBase getExtensionConfigRef() throws MgmtException {
            // Returns the referenced configuration as an IMgmtBeanBase through the reference
            // accessor; there is no default overload.
            return getReferenceAttribute("EXTENSION_CONFIG_REF");
        }
        
        @Override
        public void setExtensionConfigRef(IMgmtBeanBase value) throws MgmtException {
            setReferenceAttribute("EXTENSION_CONFIG_REF", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getExtensionConfigRefMetaData() throws MgmtException {
            return getAttributeMetaData("EXTENSION_CONFIG_REF");
        }
    }

    /**
     * Per-component settings held in the COMPONENTS map. It nests its own maps for native
     * libraries, deployment parameters, alerts and metrics, each built with this sub-bean as the
     * parent.
     */
    public static class AbstractStartupParams
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractStartupParams
    {
        public AbstractStartupParams(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public ILibrariesType getNativeLibraries() throws MgmtException {
            // NATIVE_LIBRARIES is created with this startup-params object as the parent, so it
            // belongs to one component entry and not to the container.
            return new ContainerBean.LibrariesType(this, "NATIVE_LIBRARIES", false);
        }
        
        @Override
        public void setNativeLibraries(ILibrariesType value) throws MgmtException {
            // Stores a libraries map wrapper under NATIVE_LIBRARIES through the generic setter.
            super.setAttribute("NATIVE_LIBRARIES", value);
        }
        
        @Override
        public ILibrariesType createNativeLibraries() throws MgmtException {
            // A new NATIVE_LIBRARIES map flagged with isNew true.
            return new ContainerBean.LibrariesType(this, "NATIVE_LIBRARIES", true);
        }
        
        @Override
        public IMgmtAttributeMetaData getNativeLibrariesMetaData() throws MgmtException {
            return getAttributeMetaData("NATIVE_LIBRARIES");
        }
        
        @Override
        public boolean getAutoStart() throws MgmtException {
            // AUTO_START is a boolean with no default overload.
            return getBooleanAttribute("AUTO_START");
        }
        
        @Override
        public void setAutoStart(boolean value) throws MgmtException {
            setBooleanAttribute("AUTO_START", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getAutoStartMetaData() throws MgmtException {
            return getAttributeMetaData("AUTO_START");
        }
        
        @Override
        public int getTraceMask() throws MgmtException {
            // Uses the same TRACE_MASK key as the container, but reads through this sub-bean, and
            // unlike the container there is no default overload here.
            return getIntegerAttribute("TRACE_MASK");
        }
        
        @Override
        public void setTraceMask(int value) throws MgmtException {
            setIntegerAttribute("TRACE_MASK", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getTraceMaskMetaData() throws MgmtException {
            return getAttributeMetaData("TRACE_MASK");
        }
        
        @Override
        public IMgmtBeanBase getConfigRef() throws MgmtException {
            // CONFIG_REF is a bean reference returned as IMgmtBeanBase.
            return getReferenceAttribute("CONFIG_REF");
        }
        
        @Override
        public void setConfigRef(IMgmtBeanBase value) throws MgmtException {
            setReferenceAttribute("CONFIG_REF", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getConfigRefMetaData() throws MgmtException {
            return getAttributeMetaData("CONFIG_REF");
        }
        
        @Override
        public IDeploymentParametersSet getDeploymentParameters() throws MgmtException {
            // DEPLOYMENT_PARAMETERS maps names to parameter sub-beans, each holding one VALUE
            // string.
            return new ContainerBean.DeploymentParametersSet(this, "DEPLOYMENT_PARAMETERS", false);
        }
        
        @Override
        public void setDeploymentParameters(IDeploymentParametersSet value) throws MgmtException {
            // Stores the deployment-parameter map wrapper through the generic setter.
            super.setAttribute("DEPLOYMENT_PARAMETERS", value);
        }
        
        @Override
        public IDeploymentParametersSet createDeploymentParameters() throws MgmtException {
            // A new DEPLOYMENT_PARAMETERS map flagged with isNew true.
            return new ContainerBean.DeploymentParametersSet(this, "DEPLOYMENT_PARAMETERS", true);
        }
        
        @Override
        public IMgmtAttributeMetaData getDeploymentParametersMetaData() throws MgmtException {
            return getAttributeMetaData("DEPLOYMENT_PARAMETERS");
        }
        
        @Override
        public IEnabledAlertsType getEnabledAlerts() throws MgmtException {
            // The same wrapper type as the container's ENABLED_ALERTS, but its parent is this
            // startup-params object.
            return new ContainerBean.EnabledAlertsType(this, "ENABLED_ALERTS", false);
        }
        
        @Override
        public void setEnabledAlerts(IEnabledAlertsType value) throws MgmtException {
            // Stores the alerts map for this component through setAttribute.
            super.setAttribute("ENABLED_ALERTS", value);
        }
        
        @Override
        public IEnabledAlertsType createEnabledAlerts() throws MgmtException {
            // A new ENABLED_ALERTS map for this component, flagged with isNew true.
            return new ContainerBean.EnabledAlertsType(this, "ENABLED_ALERTS", true);
        }
        
        @Override
        public IMgmtAttributeMetaData getEnabledAlertsMetaData() throws MgmtException {
            return getAttributeMetaData("ENABLED_ALERTS");
        }
        
        @Override
        public IEnabledMetricsType getEnabledMetrics() throws MgmtException {
            // Component-level ENABLED_METRICS, built like the container-level one but with this
            // sub-bean as the parent.
            return new ContainerBean.EnabledMetricsType(this, "ENABLED_METRICS", false);
        }
        
        @Override
        public void setEnabledMetrics(IEnabledMetricsType value) throws MgmtException {
            // Stores the metrics map for this component through setAttribute.
            super.setAttribute("ENABLED_METRICS", value);
        }
        
        @Override
        public IEnabledMetricsType createEnabledMetrics() throws MgmtException {
            // A new ENABLED_METRICS map for this component, flagged with isNew true.
            return new ContainerBean.EnabledMetricsType(this, "ENABLED_METRICS", true);
        }
        
        @Override
        public IMgmtAttributeMetaData getEnabledMetricsMetaData() throws MgmtException {
            return getAttributeMetaData("ENABLED_METRICS");
        }
    }

    /**
     * Settings behind METRICS: a refresh interval, a collection interval and a flag for repeating
     * alert notifications.
     */
    public static class AbstractMetricsCollectionType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractMetricsCollectionType
    {
        public AbstractMetricsCollectionType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public int getRefreshInterval() throws MgmtException {
            // REFRESH_INTERVAL and COLLECTION_INTERVAL are separate ints that this class never
            // compares.
            return getIntegerAttribute("REFRESH_INTERVAL");
        }
        
        @Override
        public void setRefreshInterval(int value) throws MgmtException {
            setIntegerAttribute("REFRESH_INTERVAL", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getRefreshIntervalMetaData() throws MgmtException {
            return getAttributeMetaData("REFRESH_INTERVAL");
        }
        
        @Override
        public boolean getRepeatAlertNotifications() throws MgmtException {
            // A boolean with no default overload.
            return getBooleanAttribute("REPEAT_ALERT_NOTIFICATIONS");
        }
        
        @Override
        public void setRepeatAlertNotifications(boolean value) throws MgmtException {
            setBooleanAttribute("REPEAT_ALERT_NOTIFICATIONS", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getRepeatAlertNotificationsMetaData() throws MgmtException {
            return getAttributeMetaData("REPEAT_ALERT_NOTIFICATIONS");
        }
        
        @Override
        public int getCollectionInterval() throws MgmtException {
            return getIntegerAttribute("COLLECTION_INTERVAL");
        }
        
        @Override
        public void setCollectionInterval(int value) throws MgmtException {
            setIntegerAttribute("COLLECTION_INTERVAL", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getCollectionIntervalMetaData() throws MgmtException {
            return getAttributeMetaData("COLLECTION_INTERVAL");
        }
    }

    /**
     * Parameters for one alert entry: low and high thresholds, each stored as a string.
     */
    public static class AbstractEnabledAlertParams
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractEnabledAlertParams
    {
        public AbstractEnabledAlertParams(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getLowThresholds() throws MgmtException {
            return getStringAttribute("LOW_THRESHOLDS");
        }
        
        @Override
        public String getLowThresholds(String defValue) throws MgmtException {
            try
            {
                // The thresholds are kept as strings and not parsed here, so a malformed value is
                // returned as it is. Only a missing attribute yields defValue.
                return getStringAttribute("LOW_THRESHOLDS");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setLowThresholds(String value) throws MgmtException {
            setStringAttribute("LOW_THRESHOLDS", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getLowThresholdsMetaData() throws MgmtException {
            return getAttributeMetaData("LOW_THRESHOLDS");
        }
        
        @Override
        public String getHighThresholds() throws MgmtException {
            return getStringAttribute("HIGH_THRESHOLDS");
        }
        
        @Override
        public String getHighThresholds(String defValue) throws MgmtException {
            try
            {
                // Same fallback for HIGH_THRESHOLDS; this class does not compare the high value
                // with the low one.
                return getStringAttribute("HIGH_THRESHOLDS");
            }
            catch (AttributeNotFoundException ex)
            {
                return defValue;
            }
        }
        
        @Override
        public void setHighThresholds(String value) throws MgmtException {
            setStringAttribute("HIGH_THRESHOLDS", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getHighThresholdsMetaData() throws MgmtException {
            return getAttributeMetaData("HIGH_THRESHOLDS");
        }
    }

    /**
     * Map from an alert name to an EnabledAlertParams sub-bean, used both on the container and on
     * each startup-params entry.
     */
    public static class AbstractEnabledAlertsType
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractEnabledAlertsType
    {
        public AbstractEnabledAlertsType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public IEnabledAlertParams getEntry(String name) throws MgmtException {
            // Builds a new alert-parameter wrapper for the name with isNew false, without first
            // checking that the entry exists.
            return new ContainerBean.EnabledAlertParams(this, name, false);
        }
        
        @Override
        public IEnabledAlertParams createEntry() throws MgmtException {
            // A new alert entry is created under the name "entry"; the map key is supplied
            // separately to addEntry.
            return new ContainerBean.EnabledAlertParams(this, "entry", true);
        }
        
        @Override
        public void addEntry(String name, IEnabledAlertParams value) throws MgmtException {
            // Passes the name and the alert sub-bean to MgmtMapBase.add.
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            return getAttributeMetaData("entry");
        }
    }

    /**
     * One entry in a libraries map, holding only NATIVE_LIBRARY_PATH.
     */
    public static class AbstractLibraryParams
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractLibraryParams
    {
        public AbstractLibraryParams(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getNativeLibraryPath() throws MgmtException {
            // NATIVE_LIBRARY_PATH has no default overload, so a missing path raises an exception.
            return getStringAttribute("NATIVE_LIBRARY_PATH");
        }
        
        @Override
        public void setNativeLibraryPath(String value) throws MgmtException {
            setStringAttribute("NATIVE_LIBRARY_PATH", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getNativeLibraryPathMetaData() throws MgmtException {
            return getAttributeMetaData("NATIVE_LIBRARY_PATH");
        }
    }

    /**
     * Map from an extension name to an ExtensionType sub-bean; it is reached through getExtensions
     * on the container.
     */
    public static class AbstractExtensionsType
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractExtensionsType
    {
        public AbstractExtensionsType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public IExtensionType getEntry(String name) throws MgmtException {
            // Constructs an ExtensionType wrapper for the given name with isNew false; no
            // existence check happens here.
            return new ContainerBean.ExtensionType(this, name, false);
        }
        
        @Override
        public IExtensionType createEntry() throws MgmtException {
            // A new extension entry built under the name "entry" and flagged with isNew true.
            return new ContainerBean.ExtensionType(this, "entry", true);
        }
        
        @Override
        public void addEntry(String name, IExtensionType value) throws MgmtException {
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            return getAttributeMetaData("entry");
        }
    }

    /**
     * Map from a parameter name to a DeploymentParameterType sub-bean; it is reached only through
     * AbstractStartupParams.
     */
    public static class AbstractDeploymentParametersSet
        extends MgmtMapBase
        implements IAbstractContainerBean.IAbstractDeploymentParametersSet
    {
        public AbstractDeploymentParametersSet(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public IDeploymentParameterType getEntry(String name) throws MgmtException {
            // Wraps the named parameter with isNew false and does not look it up first.
            return new ContainerBean.DeploymentParameterType(this, name, false);
        }
        
        @Override
        public IDeploymentParameterType createEntry() throws MgmtException {
            // A new parameter entry created under the name "entry"; addEntry supplies its real
            // key.
            return new ContainerBean.DeploymentParameterType(this, "entry", true);
        }
        
        @Override
        public void addEntry(String name, IDeploymentParameterType value) throws MgmtException {
            super.add(name, value);
        }
        
        @Override
        public void deleteEntry(String name) throws MgmtException {
            super.delete(name);
        }
        
        @Override
        public IMgmtAttributeMetaData getEntryMetaData() throws MgmtException {
            return getAttributeMetaData("entry");
        }
    }

    /**
     * A single deployment parameter whose only attribute is VALUE.
     */
    public static class AbstractDeploymentParameterType
        extends MgmtSubBeanBase
        implements IAbstractContainerBean.IAbstractDeploymentParameterType
    {
        public AbstractDeploymentParameterType(IMgmtBase parent, String name, boolean isNew)
            throws MgmtException {
            super(parent, name, isNew);
        }
        
        @Override
        public String getValue() throws MgmtException {
            // VALUE is read with no default overload, so an entry without one raises an exception
            // from the inherited getter.
            return getStringAttribute("VALUE");
        }
        
        @Override
        public void setValue(String value) throws MgmtException {
            setStringAttribute("VALUE", value);
        }
        
        @Override
        public IMgmtAttributeMetaData getValueMetaData() throws MgmtException {
            return getAttributeMetaData("VALUE");
        }
    }

}

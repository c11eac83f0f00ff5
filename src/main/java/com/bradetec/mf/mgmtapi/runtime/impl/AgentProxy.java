/*
 * Forwards agent management requests to one remote management bean through a connector: attribute
 * reads, attribute writes, operation calls and notification-listener registration. Every method
 * addresses the same connector and object name, which are handed to the superclass at construction
 * and read here as m_connector and m_objectName. Getters fetch one named attribute and cast it to
 * the declared wrapper type, setters wrap the value in an Attribute, and operations pass an
 * argument array with a matching array of type names. Any exception raised on the way, including a
 * failed cast, is rethrown wrapped in ProxyRuntimeException. The class declares no fields of its
 * own.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.IAgentProxy;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

/**
 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy
 */
public final class AgentProxy extends AbstractProxy implements IAgentProxy
{
	/**
	 * Binds the proxy to one connector and one object name; every call below reads these back from
	 * the superclass, so a proxy for another agent needs its own instance.
	 */
	public AgentProxy(JMSConnectorClient connector, ObjectName objectName)
	{
		// The superclass keeps the pair; the methods here reach it only through m_connector and
		// m_objectName.
		super(connector, objectName);
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getAttributes(String[])
	 */
	public AttributeList getAttributes(String[] attributeNames)
	{
		// Reads several attributes in one connector call instead of one call per name, and passes
		// the list back exactly as the connector returns it, with no check that every requested
		// name is present.
		try
		{
			return m_connector.getAttributes(m_objectName, attributeNames);
		}
		catch (Exception e)
		{
			// The catch takes every Exception, so connector failures and remote failures all
			// surface as the same ProxyRuntimeException built from the caught one; because no
			// throws clause is declared, that type must be unchecked.
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setAttributes(AttributeList)
	 */
	public AttributeList setAttributes(AttributeList attributes)
	{
		try
		{
			// Unlike the single-attribute setters below, this returns the connector's
			// AttributeList to the caller instead of discarding it.
			return m_connector.setAttributes(m_objectName, attributes);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	public Boolean getActionalLogInterceptor()
	{
		try
		{
			// The cast sits inside the try, so a value of another type raises a ClassCastException
			// that is wrapped like any connector failure; a null value passes the cast and is
			// returned as null.
			return (Boolean)m_connector.getAttribute(m_objectName, "ActionalLogInterceptor");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	public void setActionalLogInterceptor(Boolean value)
	{
		try
		{
			// The attribute name text must match the getter's name above character for character,
			// because both address the same remote attribute only through that string.
			Attribute attr = new Attribute("ActionalLogInterceptor", value);
			// Nothing is returned to the caller; success is shown only by returning without an
			// exception.
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getAllowFailover()
	 */
	public Boolean getAllowFailover()
	{
		try
		{
			// Returning the Boolean wrapper lets a null attribute value reach the caller; unboxing
			// that result into a primitive boolean at the call site would throw a
			// NullPointerException.
			return (Boolean)m_connector.getAttribute(m_objectName, "AllowFailover");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setAllowFailover(Boolean)
	 */
	public void setAllowFailover(Boolean value)
	{
		try
		{
			// Passing null builds an Attribute with a null value; whether that is accepted is up
			// to the connector and the remote side, not this method.
			Attribute attr = new Attribute("AllowFailover", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getClassname()
	 */
	public String getClassname()
	{
		try
		{
			// Classname, Classpath, ConfigID, Hostname and FaultToleranceRole have no setters in
			// this class, so they are read-only through this proxy.
			return (String)m_connector.getAttribute(m_objectName, "Classname");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getClasspath()
	 */
	public String getClasspath()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "Classpath");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getCommandLine()
	 */
	public Boolean getCommandLine()
	{
		try
		{
			// CommandLine is cast to Boolean, not String, so the remote value must be a Boolean;
			// any other type fails the cast and is wrapped.
			return (Boolean)m_connector.getAttribute(m_objectName, "CommandLine");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setCommandLine(Boolean)
	 */
	public void setCommandLine(Boolean value)
	{
		try
		{
			Attribute attr = new Attribute("CommandLine", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getConfigID()
	 */
	public String getConfigID()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "ConfigID");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getFaultToleranceRole()
	 */
	public String getFaultToleranceRole()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "FaultToleranceRole");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getFaultTolerantState()
	 */
	public Short getFaultTolerantState()
	{
		try
		{
			// The numeric state here and its text form in FaultTolerantStateString are two
			// separate remote reads, so two calls in a row can report different states if the
			// state changes between them.
			return (Short)m_connector.getAttribute(m_objectName, "FaultTolerantState");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getFaultTolerantStateString()
	 */
	public String getFaultTolerantStateString()
	{
		try
		{
			// Returns the text form as the remote side supplies it; no mapping from the Short
			// value is done in this class.
			return (String)m_connector.getAttribute(m_objectName, "FaultTolerantStateString");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getHostname()
	 */
	public String getHostname()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "Hostname");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLastError()
	 */
	public String getLastError()
	{
		try
		{
			// LastError and LastErrorLevel are fetched by separate calls, so they are not read as
			// one consistent pair.
			return (String)m_connector.getAttribute(m_objectName, "LastError");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLastErrorLevel()
	 */
	public Integer getLastErrorLevel()
	{
		try
		{
			// The level is cast to Integer; a Short or Long value from the remote side would fail
			// this cast even if numerically equal.
			return (Integer)m_connector.getAttribute(m_objectName, "LastErrorLevel");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLastErrorLevelString()
	 */
	public String getLastErrorLevelString()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "LastErrorLevelString");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogFile()
	 */
	public String getLogFile()
	{
		try
		{
			// Returns the log file setting as a String; no path checking or normalising is done
			// here.
			return (String)m_connector.getAttribute(m_objectName, "LogFile");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setLogFile(String)
	 */
	public void setLogFile(String value)
	{
		try
		{
			Attribute attr = new Attribute("LogFile", value);
			// The new value is sent as given; an empty or null name is not rejected before
			// reaching the connector.
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogFileRolloverSizeThreshold()
	 */
	public Long getLogFileRolloverSizeThreshold()
	{
		try
		{
			// The Long cast needs the remote value boxed as Long; an Integer holding, say, 1024
			// would still fail, because a cast between wrapper types does no numeric conversion.
			return (Long)m_connector.getAttribute(m_objectName, "LogFileRolloverSizeThreshold");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setLogFileRolloverSizeThreshold(Long)
	 */
	public void setLogFileRolloverSizeThreshold(Long value)
	{
		try
		{
			// Callers passing a literal must write it as a Long, for example 1048576L, since an
			// int literal does not autobox to the Long parameter.
			Attribute attr = new Attribute("LogFileRolloverSizeThreshold", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogFileSize()
	 */
	public Long getLogFileSize()
	{
		try
		{
			// Has no setter in this class, unlike the two threshold attributes around it.
			return (Long)m_connector.getAttribute(m_objectName, "LogFileSize");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogFileSizeThreshold()
	 */
	public Long getLogFileSizeThreshold()
	{
		try
		{
			return (Long)m_connector.getAttribute(m_objectName, "LogFileSizeThreshold");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setLogFileSizeThreshold(Long)
	 */
	public void setLogFileSizeThreshold(Long value)
	{
		try
		{
			// Sends the threshold unchanged; no range check is made here, so zero or negative
			// values reach the remote side as given.
			Attribute attr = new Attribute("LogFileSizeThreshold", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogToConsole()
	 */
	public Boolean getLogToConsole()
	{
		try
		{
			return (Boolean)m_connector.getAttribute(m_objectName, "LogToConsole");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setLogToConsole(Boolean)
	 */
	public void setLogToConsole(Boolean value)
	{
		try
		{
			Attribute attr = new Attribute("LogToConsole", value);
			// Each setter sends one attribute per call; changing several settings together means
			// several separate remote calls, with no grouping into one update.
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogToFile()
	 */
	public Boolean getLogToFile()
	{
		try
		{
			return (Boolean)m_connector.getAttribute(m_objectName, "LogToFile");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setLogToFile(Boolean)
	 */
	public void setLogToFile(Boolean value)
	{
		try
		{
			Attribute attr = new Attribute("LogToFile", value);
			// Uses the same Boolean wrapper type as the getter, so a value read with getLogToFile
			// can be passed straight back.
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getMaxThreads()
	 */
	public Integer getMaxThreads()
	{
		try
		{
			// MaxThreads and MinThreads are both read-only through this proxy; no setter is
			// defined for either.
			return (Integer)m_connector.getAttribute(m_objectName, "MaxThreads");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getMetricsCollectionInterval()
	 */
	public Integer getMetricsCollectionInterval()
	{
		try
		{
			return (Integer)m_connector.getAttribute(m_objectName, "MetricsCollectionInterval");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setMetricsCollectionInterval(Integer)
	 */
	public void setMetricsCollectionInterval(Integer value)
	{
		try
		{
			// The interval travels as an Integer; its unit is not stated in this class, so callers
			// must use whatever the remote side expects.
			Attribute attr = new Attribute("MetricsCollectionInterval", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getMetricsRefreshInterval()
	 */
	public Integer getMetricsRefreshInterval()
	{
		try
		{
			// Read separately from MetricsCollectionInterval; the two intervals are independent
			// attributes with their own getters and setters.
			return (Integer)m_connector.getAttribute(m_objectName, "MetricsRefreshInterval");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setMetricsRefreshInterval(Integer)
	 */
	public void setMetricsRefreshInterval(Integer value)
	{
		try
		{
			Attribute attr = new Attribute("MetricsRefreshInterval", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getMinThreads()
	 */
	public Integer getMinThreads()
	{
		try
		{
			return (Integer)m_connector.getAttribute(m_objectName, "MinThreads");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getReleaseVersion()
	 */
	public String getReleaseVersion()
	{
		try
		{
			// Returned as a plain String with no parsing, so comparing versions is left to the
			// caller.
			return (String)m_connector.getAttribute(m_objectName, "ReleaseVersion");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getRepeatMetricAlerts()
	 */
	public Boolean getRepeatMetricAlerts()
	{
		try
		{
			return (Boolean)m_connector.getAttribute(m_objectName, "RepeatMetricAlerts");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setRepeatMetricAlerts(Boolean)
	 */
	public void setRepeatMetricAlerts(Boolean value)
	{
		try
		{
			// The flag is written without reading the current value first, so concurrent writers
			// simply overwrite one another.
			Attribute attr = new Attribute("RepeatMetricAlerts", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * Reads StartupComplete once and does not wait, so a caller that needs startup to finish must
	 * poll this itself.
	 */
	public Boolean getStartupComplete()
	{
		try
		{
			return (Boolean)m_connector.getAttribute(m_objectName, "StartupComplete");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getState()
	 */
	public Short getState()
	{
		try
		{
			// State and StateString, like the fault-tolerant pair above, are two independent
			// remote reads.
			return (Short)m_connector.getAttribute(m_objectName, "State");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getStateString()
	 */
	public String getStateString()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "StateString");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getTraceMask()
	 */
	public Integer getTraceMask()
	{
		try
		{
			// The mask is read as an Integer; the matching readable list is a separate attribute,
			// TraceMaskValues.
			return (Integer)m_connector.getAttribute(m_objectName, "TraceMask");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#setTraceMask(Integer)
	 */
	public void setTraceMask(Integer value)
	{
		try
		{
			// The whole mask is replaced by this value; no bits are merged with the current mask
			// here.
			Attribute attr = new Attribute("TraceMask", value);
			m_connector.setAttribute(m_objectName, attr);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getTraceMaskValues()
	 */
	public String getTraceMaskValues()
	{
		try
		{
			return (String)m_connector.getAttribute(m_objectName, "TraceMaskValues");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getUptime()
	 */
	public Long getUptime()
	{
		try
		{
			// Cast to Long; the unit of the uptime is not defined in this class.
			return (Long)m_connector.getAttribute(m_objectName, "Uptime");
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	public void attemptLogFileRollover() 
	{
		try
		{
		   // A no-argument operation still needs both arrays, empty and of equal length, because
		   // invoke takes arguments and their type names side by side.
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   m_connector.invoke(m_objectName, "attemptLogFileRollover", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#cleanRestart()
	 */
	public void cleanRestart() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   // Returns as soon as the connector's invoke returns; what the remote side does after
		   // that is not tracked here.
		   m_connector.invoke(m_objectName, "cleanRestart", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#clearError()
	 */
	public void clearError() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   m_connector.invoke(m_objectName, "clearError", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#clearLogFile()
	 */
	public void clearLogFile() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   m_connector.invoke(m_objectName, "clearLogFile", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#diagnose(String)
	 */
	public String diagnose(String instructions) 
	{
		try
		{
		   Object[] params = new Object[] { instructions };
		   // Each signature entry names the class of the argument at the same index, here one
		   // String for the instructions argument.
		   String[] signature = new String[] { "java.lang.String" };
		   return (String)m_connector.invoke(m_objectName, "diagnose", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#disableAlerts(IAlert[])
	 */
	public void disableAlerts(IAlert[] alerts) 
	{
		try
		{
		   Object[] params = new Object[] { alerts };
		   // The signature uses the JVM name of an array type, "[L" plus the element class name
		   // plus ";", as Class.getName gives for arrays; writing "IAlert[]" would not name the
		   // same type.
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IAlert;" };
		   m_connector.invoke(m_objectName, "disableAlerts", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#disableMetrics(IMetricIdentity[])
	 */
	public void disableMetrics(IMetricIdentity[] ids) 
	{
		try
		{
		   Object[] params = new Object[] { ids };
		   // The array is sent as a single argument, so the whole identity list travels in one
		   // remote call; an empty array is still sent, not skipped.
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
		   m_connector.invoke(m_objectName, "disableMetrics", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#downloadArchives(String, String)
	 */
	public void downloadArchives(String archivesRootDSpath, String archivesVersion) 
	{
		try
		{
		   Object[] params = new Object[] { archivesRootDSpath, archivesVersion };
		   // Two String arguments, in the same order as params: the root path first, then the
		   // version.
		   String[] signature = new String[] { "java.lang.String", "java.lang.String" };
		   m_connector.invoke(m_objectName, "downloadArchives", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#downloadArchives()
	 */
	public void downloadArchives() 
	{
		try
		{
		   // This overload sends the same operation name with empty arrays, so the signature alone
		   // tells the remote side which downloadArchives variant to run.
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   m_connector.invoke(m_objectName, "downloadArchives", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#downloadFile(String)
	 */
	public void downloadFile(String dsFilePath) 
	{
		try
		{
		   Object[] params = new Object[] { dsFilePath };
		   String[] signature = new String[] { "java.lang.String" };
		   // The path is passed through unchanged; it is not resolved or checked locally.
		   m_connector.invoke(m_objectName, "downloadFile", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#enableAlerts(IAlert[])
	 */
	public void enableAlerts(IAlert[] alerts) 
	{
		try
		{
		   Object[] params = new Object[] { alerts };
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IAlert;" };
		   // Mirrors disableAlerts with the same array signature; only the operation name differs.
		   m_connector.invoke(m_objectName, "enableAlerts", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#enableMetrics(IMetricIdentity[])
	 */
	public void enableMetrics(IMetricIdentity[] ids) 
	{
		try
		{
		   Object[] params = new Object[] { ids };
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
		   m_connector.invoke(m_objectName, "enableMetrics", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getActiveMetrics(IMetricIdentity[])
	 */
	public IMetricIdentity[] getActiveMetrics(IMetricIdentity[] ids) 
	{
		try
		{
		   Object[] params = new Object[] { ids };
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
		   // The cast needs the returned object's runtime type to be IMetricIdentity[] or an array
		   // of a subtype; an Object[] holding identities would fail it even though each element
		   // fits.
		   return (IMetricIdentity[])m_connector.invoke(m_objectName, "getActiveMetrics", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getContainerState()
	 */
	public IContainerState getContainerState() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   // The state object comes back from the remote call and is only cast here; no field is
		   // read or checked.
		   return (IContainerState)m_connector.invoke(m_objectName, "getContainerState", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getEnabledAlerts(IMetricIdentity[])
	 */
	public IAlert[]	getEnabledAlerts(IMetricIdentity[] ids) 
	{
		try
		{
		   Object[] params = new Object[] { ids };
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
		   // Returns alerts for the given identities; the IAlert[] cast follows the same
		   // array-type rule as getActiveMetrics.
		   return (IAlert[])m_connector.invoke(m_objectName, "getEnabledAlerts", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getEnabledMetrics(IMetricIdentity[])
	 */
	public IMetricIdentity[] getEnabledMetrics(IMetricIdentity[] ids) 
	{
		try
		{
		   Object[] params = new Object[] { ids };
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IMetricIdentity;" };
		   return (IMetricIdentity[])m_connector.invoke(m_objectName, "getEnabledMetrics", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getJVMProperties()
	 */
	public Properties getJVMProperties() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   // Cast to java.util.Properties; whatever properties the remote side returns are handed
		   // back unfiltered.
		   return (Properties)m_connector.invoke(m_objectName, "getJVMProperties", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogExtract(Long, Long)
	 */
	public String getLogExtract(Long fromPosition, Long readLength) 
	{
		try
		{
		   // Both Long arguments are sent as objects matching the "java.lang.Long" signature
		   // entries; a null argument is sent as is.
		   Object[] params = new Object[] { fromPosition, readLength };
		   String[] signature = new String[] { "java.lang.Long", "java.lang.Long" };
		   return (String)m_connector.invoke(m_objectName, "getLogExtract", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getLogExtractAndLogFileSize(Long, Long)
	 */
	public CompositeData getLogExtractAndLogFileSize(Long fromPosition, Long readLength) 
	{
		try
		{
		   Object[] params = new Object[] { fromPosition, readLength };
		   String[] signature = new String[] { "java.lang.Long", "java.lang.Long" };
		   // Returns an open-type CompositeData instead of a project type, so the caller reads its
		   // items by key; the keys are not fixed in this class.
		   return (CompositeData)m_connector.invoke(m_objectName, "getLogExtractAndLogFileSize", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getMetricsData(IMetricIdentity[], Boolean)
	 */
	public IMetricsData getMetricsData(IMetricIdentity[] ids, Boolean returnTriggeredAlerts) 
	{
		try
		{
		   Object[] params = new Object[] { ids, returnTriggeredAlerts };
		   // Two arguments give two signature entries in the same order as params, the identity
		   // array first and the Boolean second; changing one array without the other would
		   // mismatch the types.
		   String[] signature = new String[] { "[Lcom.bradetec.mf.common.metrics.IMetricIdentity;", "java.lang.Boolean" };
		   return (IMetricsData)m_connector.invoke(m_objectName, "getMetricsData", params, signature);
		}
	    catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#getMetricsInfo()
	 */
	public IMetricInfo[] getMetricsInfo() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   // Takes no arguments, unlike getMetricsData, and returns the info array cast as a
		   // whole.
		   return (IMetricInfo[])m_connector.invoke(m_objectName, "getMetricsInfo", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	public void	loadComponent(String id, String domainName, String configID, Boolean start, Integer traceMask)
	{
		try
		{
		   Object[] params = new Object[] { id, domainName, configID, start, traceMask };
		   // Five signature entries match the five arguments position by position; the Boolean and
		   // Integer wrappers are named rather than primitive types.
		   String[] signature = new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.Boolean", "java.lang.Integer"  };
		   m_connector.invoke(m_objectName, "loadComponent", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#ping(String)
	 */
	public String ping(String pingMessage) 
	{
		try
		{
		   Object[] params = new Object[] { pingMessage };
		   String[] signature = new String[] { "java.lang.String" };
		   // Returns whatever String the remote operation gives back; it is not compared with
		   // pingMessage here.
		   return (String)m_connector.invoke(m_objectName, "ping", params, signature);
		}
	    catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#reloadComponent(String)
	 */
	public void reloadComponent(String id) 
	{
		try
		{
		   Object[] params = new Object[] { id };
		   String[] signature = new String[] { "java.lang.String" };
		   // Only the component id is sent; reload details are left to the remote operation.
		   m_connector.invoke(m_objectName, "reloadComponent", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#resetMetrics()
	 */
    public void resetMetrics() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   // Takes no arguments, so every metric the remote side tracks is in scope, not a chosen
		   // subset as with the identity-array methods.
		   m_connector.invoke(m_objectName, "resetMetrics", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#restart()
	 */
    public void restart() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   m_connector.invoke(m_objectName, "restart", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#saveLogFile(String)
	 */
    public void saveLogFile(String filename) 
	{
		try
		{
		   Object[] params = new Object[] { filename };
		   String[] signature = new String[] { "java.lang.String" };
		   // The file name goes to the remote operation unchanged; no local file is written by
		   // this method.
		   m_connector.invoke(m_objectName, "saveLogFile", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#shutdown()
	 */
    public void shutdown() 
	{
		try
		{
		   Object[] params = new Object[0];
		   String[] signature = new String[0];
		   // Once this returns, later calls through the same proxy may fail if the remote side has
		   // stopped; such failures still arrive as ProxyRuntimeException.
		   m_connector.invoke(m_objectName, "shutdown", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#suspendActiveRole(Integer)
	 */
	public void suspendActiveRole(Integer seconds) 
	{
		try
		{
		   Object[] params = new Object[] { seconds };
		   String[] signature = new String[] { "java.lang.Integer" };
		   // The seconds value is sent unchanged as an Integer; no range check is made here.
		   m_connector.invoke(m_objectName, "suspendActiveRole", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * Passes the delay through as given; zero, negative or null values reach the remote operation
	 * without a local check.
	 */
	public void terminate(Integer secondsDelay) 
	{
		try
		{
		   Object[] params = new Object[] { secondsDelay };
		   String[] signature = new String[] { "java.lang.Integer" };
		   m_connector.invoke(m_objectName, "terminate", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

    public void	unloadComponent(String id) 
	{
		try
		{
		   Object[] params = new Object[] { id };
		   String[] signature = new String[] { "java.lang.String" };
		   // Takes the same single String id as reloadComponent and is sent the same way.
		   m_connector.invoke(m_objectName, "unloadComponent", params, signature);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#addNotificationListener(NotificationListener, NotificationFilter, Object)
	 */
	public void addNotificationListener(
		NotificationListener listener,
		NotificationFilter filter,
		Object handback)
	{
		try
		{
			// Registers the listener against this proxy's object name; the handback object is
			// given back to the listener with each notification, as the NotificationListener
			// contract defines.
			m_connector.addNotificationListener(m_objectName, listener, filter, handback);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.runtime.IAgentProxy#removeNotificationListener(NotificationListener)
	 */
	public void removeNotificationListener(NotificationListener listener)
	{
		try
		{
			// Only the listener is passed here; the filter and handback used when adding it are
			// not needed to remove it.
			m_connector.removeNotificationListener(m_objectName, listener);
		}
		catch (Exception e)
		{
			throw new ProxyRuntimeException(e);
		}
	}

}

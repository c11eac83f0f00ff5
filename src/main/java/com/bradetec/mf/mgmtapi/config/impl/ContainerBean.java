/*
 * Concrete layer over AbstractContainerBean. The outer class adds only a factory constructor, and
 * each nested static class pairs one abstract sub-type of AbstractContainerBean with the matching
 * IContainerBean interface. None of the nested classes adds fields or methods. Each constructor
 * forwards the parent, the sub-element name and the isNew flag to its abstract superclass,
 * declaring MgmtException as that constructor does. Any behaviour of the container or its
 * sub-types therefore lives in AbstractContainerBean, while this file fixes which concrete class
 * backs each interface.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractContainerBean;

/**
 * Extends AbstractContainerBean instead of MgmtBeanBase and declares no interface itself.
 */
public class ContainerBean extends AbstractContainerBean
{
    public ContainerBean(MgmtBeanFactory factory)
    {
        super(factory);
    }

    /**
     * Backs IContainerBean.ICacheType. All of its behaviour comes from AbstractCacheType, and the
     * constructor only forwards its arguments.
     */
    public static class CacheType extends AbstractContainerBean.AbstractCacheType implements IContainerBean.ICacheType
    {
        public CacheType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IEnabledMetricsType over AbstractEnabledMetricsType, adding no fields or methods.
     */
    public static class EnabledMetricsType extends AbstractContainerBean.AbstractEnabledMetricsType implements IContainerBean.IEnabledMetricsType
    {
        public EnabledMetricsType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete ICentralConnectionType. Construction can fail with MgmtException from the abstract
     * superclass.
     */
    public static class CentralConnectionType extends AbstractContainerBean.AbstractCentralConnectionType implements IContainerBean.ICentralConnectionType
    {
        public CentralConnectionType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IFaultToleranceType whose constructor hands parent, name and isNew straight to
     * AbstractFaultToleranceType.
     */
    public static class FaultToleranceType extends AbstractContainerBean.AbstractFaultToleranceType implements IContainerBean.IFaultToleranceType
    {
        public FaultToleranceType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IConnectionType, distinct from CentralConnectionType, with each backed by its own
     * abstract superclass.
     */
    public static class ConnectionType extends AbstractContainerBean.AbstractConnectionType implements IContainerBean.IConnectionType
    {
        public ConnectionType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete ISystemPropertiesType with no members beyond the forwarding constructor.
     */
    public static class SystemPropertiesType extends AbstractContainerBean.AbstractSystemPropertiesType implements IContainerBean.ISystemPropertiesType
    {
        public SystemPropertiesType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IMonitoringType. Nothing is overridden here, so its behaviour is that of
     * AbstractMonitoringType.
     */
    public static class MonitoringType extends AbstractContainerBean.AbstractMonitoringType implements IContainerBean.IMonitoringType
    {
        public MonitoringType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IComponentsType, inheriting all of its members from AbstractComponentsType.
     */
    public static class ComponentsType extends AbstractContainerBean.AbstractComponentsType implements IContainerBean.IComponentsType
    {
        public ComponentsType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete ILibrariesType, separate from LibraryParams below, which has its own abstract
     * superclass.
     */
    public static class LibrariesType extends AbstractContainerBean.AbstractLibrariesType implements IContainerBean.ILibrariesType
    {
        public LibrariesType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IExtensionType, a separate class from ExtensionsType below despite the similar
     * name.
     */
    public static class ExtensionType extends AbstractContainerBean.AbstractExtensionType implements IContainerBean.IExtensionType
    {
        public ExtensionType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IStartupParams that adds nothing to AbstractStartupParams.
     */
    public static class StartupParams extends AbstractContainerBean.AbstractStartupParams implements IContainerBean.IStartupParams
    {
        public StartupParams(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IMetricsCollectionType. Like every nested class here, its forwarding constructor
     * declares MgmtException.
     */
    public static class MetricsCollectionType extends AbstractContainerBean.AbstractMetricsCollectionType implements IContainerBean.IMetricsCollectionType
    {
        public MetricsCollectionType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IEnabledAlertParams, backed by AbstractEnabledAlertParams with no overrides.
     */
    public static class EnabledAlertParams extends AbstractContainerBean.AbstractEnabledAlertParams implements IContainerBean.IEnabledAlertParams
    {
        public EnabledAlertParams(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IEnabledAlertsType, distinct from EnabledAlertParams above, each with its own
     * superclass and interface.
     */
    public static class EnabledAlertsType extends AbstractContainerBean.AbstractEnabledAlertsType implements IContainerBean.IEnabledAlertsType
    {
        public EnabledAlertsType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete ILibraryParams with only a forwarding constructor.
     */
    public static class LibraryParams extends AbstractContainerBean.AbstractLibraryParams implements IContainerBean.ILibraryParams
    {
        public LibraryParams(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IExtensionsType over AbstractExtensionsType, distinct from ExtensionType.
     */
    public static class ExtensionsType extends AbstractContainerBean.AbstractExtensionsType implements IContainerBean.IExtensionsType
    {
        public ExtensionsType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IDeploymentParametersSet that adds no members to AbstractDeploymentParametersSet.
     */
    public static class DeploymentParametersSet extends AbstractContainerBean.AbstractDeploymentParametersSet implements IContainerBean.IDeploymentParametersSet
    {
        public DeploymentParametersSet(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }

    /**
     * Concrete IDeploymentParameterType, the last pairing in the class, again with only a
     * forwarding constructor.
     */
    public static class DeploymentParameterType extends AbstractContainerBean.AbstractDeploymentParameterType implements IContainerBean.IDeploymentParameterType
    {
        public DeploymentParameterType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }
    }
}

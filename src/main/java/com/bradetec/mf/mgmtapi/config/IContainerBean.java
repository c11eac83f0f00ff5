/*
 * Gives the nested settings of a container bean their public names. Each nested interface extends
 * its IAbstractContainerBean counterpart and adds no methods. IAbstractContainerBean's methods
 * return and accept these names, so callers use IContainerBean.IXxx types while every member is
 * declared in the abstract interface.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractContainerBean;

/**
 * Adds no methods to IAbstractContainerBean, so a container bean offers exactly the methods
 * declared there plus those of IMgmtBeanBase.
 */
public interface IContainerBean extends IAbstractContainerBean
{
    public interface ICacheType extends IAbstractContainerBean.IAbstractCacheType {}
    public interface IEnabledMetricsType extends IAbstractContainerBean.IAbstractEnabledMetricsType {}
    public interface ICentralConnectionType extends IAbstractContainerBean.IAbstractCentralConnectionType {}
    public interface IFaultToleranceType extends IAbstractContainerBean.IAbstractFaultToleranceType {}
    public interface IConnectionType extends IAbstractContainerBean.IAbstractConnectionType {}
    public interface ISystemPropertiesType extends IAbstractContainerBean.IAbstractSystemPropertiesType {}
    public interface IMonitoringType extends IAbstractContainerBean.IAbstractMonitoringType {}
    public interface IComponentsType extends IAbstractContainerBean.IAbstractComponentsType {}
    public interface ILibrariesType extends IAbstractContainerBean.IAbstractLibrariesType {}
    public interface IExtensionType extends IAbstractContainerBean.IAbstractExtensionType {}
    /**
     * The value type of IComponentsType entries. It carries each entry's native libraries,
     * deployment parameters, enabled alerts and enabled metrics.
     */
    public interface IStartupParams extends IAbstractContainerBean.IAbstractStartupParams {}
    public interface IMetricsCollectionType extends IAbstractContainerBean.IAbstractMetricsCollectionType {}
    public interface IEnabledAlertParams extends IAbstractContainerBean.IAbstractEnabledAlertParams {}
    public interface IEnabledAlertsType extends IAbstractContainerBean.IAbstractEnabledAlertsType {}
    public interface ILibraryParams extends IAbstractContainerBean.IAbstractLibraryParams {}
    public interface IExtensionsType extends IAbstractContainerBean.IAbstractExtensionsType {}
    public interface IDeploymentParametersSet extends IAbstractContainerBean.IAbstractDeploymentParametersSet {}
    public interface IDeploymentParameterType extends IAbstractContainerBean.IAbstractDeploymentParameterType {}
}

package com.bradetec.ma.mgmtapi.config;

/**
 * A configuration bean stored as a Directory Service element.
 */
public interface IMgmtBeanBase extends IMgmtBase
{
    /**
     * @return the full path of the bean's element
     */
    public String getConfigBeanName();
}

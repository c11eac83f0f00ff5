package com.bradetec.ma.mgmtapi.config;

/**
 * What is known of an attribute of a configuration bean.
 */
public interface IMgmtAttributeMetaData
{
    public String getName();

    /**
     * @return the class of the attribute's value, null when it is not set
     */
    public Class getType();
}

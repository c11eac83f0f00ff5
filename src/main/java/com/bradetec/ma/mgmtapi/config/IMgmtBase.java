package com.bradetec.ma.mgmtapi.config;

/**
 * A configuration bean or a part of one (nested type or map).
 */
public interface IMgmtBase
{
    public IMgmtBeanBase getReferenceAttribute(String name) throws MgmtException;

    public void setReferenceAttribute(String name, IMgmtBeanBase value) throws MgmtException;

    public void removeAttribute(String name) throws MgmtException;
}

package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

/**
 * A map of a bean: its entries are the attributes of its set, by entry name.
 */
public class MgmtMapBase extends MgmtSubBeanBase
{
    public MgmtMapBase(IMgmtBase parent, String name, boolean isNew) throws MgmtException
    {
        super(parent, name, isNew);
    }

    protected void add(String name, Object value) throws MgmtException
    {
        setAttribute(name, value);
    }

    protected void delete(String name) throws MgmtException
    {
        removeAttribute(name);
    }
}

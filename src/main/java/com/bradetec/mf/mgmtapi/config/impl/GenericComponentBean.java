/*
 * Implements IGenericComponentBean without adding members; the constructor forwards its factory to
 * MgmtBeanBase, which supplies every behaviour.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IGenericComponentBean;

public class GenericComponentBean extends MgmtBeanBase implements IGenericComponentBean
{
    public GenericComponentBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

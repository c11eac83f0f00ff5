/*
 * Implements IReplicationConnectionBean by inheriting from MgmtBeanBase; its single constructor
 * hands the factory to the base class and adds nothing else.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IReplicationConnectionBean;

public class ReplicationConnectionBean extends MgmtBeanBase implements IReplicationConnectionBean
{
    public ReplicationConnectionBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

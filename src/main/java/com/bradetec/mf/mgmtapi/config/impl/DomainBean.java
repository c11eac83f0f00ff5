/*
 * Implements IDomainBean by inheriting everything from MgmtBeanBase; the constructor only hands
 * the factory to the base class.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IDomainBean;

public class DomainBean extends MgmtBeanBase implements IDomainBean
{
    public DomainBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

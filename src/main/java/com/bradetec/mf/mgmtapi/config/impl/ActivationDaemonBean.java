/*
 * Concrete bean for IActivationDaemonBean that adds no members, so all of its behaviour comes from
 * MgmtBeanBase, built from the given factory.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IActivationDaemonBean;

public class ActivationDaemonBean extends MgmtBeanBase implements IActivationDaemonBean
{
    public ActivationDaemonBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

/*
 * Plain MgmtBeanBase subclass that implements no interface. Its constructor only forwards the
 * factory to the base.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;

public class AuthenticationGroupBean extends MgmtBeanBase
{
    public AuthenticationGroupBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

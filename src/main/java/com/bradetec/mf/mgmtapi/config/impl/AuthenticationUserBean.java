/*
 * MgmtBeanBase subclass with no interface of its own and no members apart from a
 * factory-forwarding constructor.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;

public class AuthenticationUserBean extends MgmtBeanBase
{
    public AuthenticationUserBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

/*
 * Concrete bean for IAuthenticationDomainBean. It has only a constructor, so every operation it
 * offers is inherited from MgmtBeanBase over the supplied factory.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;

public class AuthenticationDomainBean extends MgmtBeanBase implements IAuthenticationDomainBean
{
    public AuthenticationDomainBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

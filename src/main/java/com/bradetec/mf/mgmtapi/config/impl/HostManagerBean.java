/*
 * Implements IHostManagerBean purely through MgmtBeanBase; the only code is a constructor passing
 * the given factory up to it.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IHostManagerBean;

public class HostManagerBean extends MgmtBeanBase implements IHostManagerBean
{
    public HostManagerBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

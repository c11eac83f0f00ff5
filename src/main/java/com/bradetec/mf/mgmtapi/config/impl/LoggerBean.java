/*
 * Implements ILoggerBean with no members beyond a constructor that forwards the factory to
 * MgmtBeanBase.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.ILoggerBean;

public class LoggerBean extends MgmtBeanBase implements ILoggerBean
{
    public LoggerBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

/*
 * Marks a logger bean as an IMgmtBeanBase with no members of its own.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;

public interface ILoggerBean extends IMgmtBeanBase
{
}

/*
 * Declares a bean whose config element references, reached through IAMReferences, return the
 * reference named BackupAmConfigElementRef as an IMgmtBeanBase.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

public interface IAgentManagerBean extends IMgmtBeanBase
{
    public IAMReferences getConfigElementReferences() throws MgmtException;

    public interface IAMReferences extends IMgmtBase
    {
        public IMgmtBeanBase getBackupAmConfigElementRef() throws MgmtException;
    }
}

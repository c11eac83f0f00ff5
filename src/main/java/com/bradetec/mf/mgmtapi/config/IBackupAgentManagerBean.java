/*
 * Mirrors IAgentManagerBean. Its own nested IAMReferences, a separate type with the same simple
 * name, returns the reference named PrimaryAmConfigElementRef as an IMgmtBeanBase.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

public interface IBackupAgentManagerBean extends IMgmtBeanBase
{
    public IAMReferences getConfigElementReferences() throws MgmtException;

    public interface IAMReferences extends IMgmtBase
    {
        public IMgmtBeanBase getPrimaryAmConfigElementRef() throws MgmtException;
    }
}

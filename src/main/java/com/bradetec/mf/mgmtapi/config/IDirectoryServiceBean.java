/*
 * Declares a bean whose config element references, reached through IDsReferencesType, return two
 * other beans as IMgmtBeanBase: the backup config element and the replication connections element.
 * Either getter can throw MgmtException.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

public interface IDirectoryServiceBean extends IMgmtBeanBase
{
    public IDsReferencesType getConfigElementReferences() throws MgmtException;

    public interface IDsReferencesType extends IMgmtBase
    {
        public IMgmtBeanBase getBackupConfigElementRef() throws MgmtException;
        public IMgmtBeanBase getReplicationConnectionsElementRef() throws MgmtException;
    }
}

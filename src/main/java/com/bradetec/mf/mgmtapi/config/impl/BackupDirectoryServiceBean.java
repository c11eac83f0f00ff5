/*
 * Adds to MgmtBeanBase access to a single reference stored under a named sub-element.
 * getConfigElementReferences wraps the CONFIG_ELEMENT_REFERENCES sub-element of this bean in a
 * DsReferencesType, and that wrapper reads the primary reference through MgmtSubBeanBase's
 * getReferenceAttribute.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IBackupDirectoryServiceBean;

public class BackupDirectoryServiceBean extends MgmtBeanBase implements IBackupDirectoryServiceBean
{
    public BackupDirectoryServiceBean(MgmtBeanFactory factory)
    {
        super(factory);
    }

    /**
     * Returns a fresh wrapper on every call with isNew false, so callers cannot compare results by
     * identity.
     */
    public IDsReferencesType getConfigElementReferences() throws MgmtException
    {
        return new DsReferencesType(this, "CONFIG_ELEMENT_REFERENCES", false);
    }

    public static class DsReferencesType extends MgmtSubBeanBase implements IBackupDirectoryServiceBean.IDsReferencesType
    {
        public DsReferencesType(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }

        /**
         * Uses a different attribute name from the agent-manager variant, so the two reference
         * types are not interchangeable.
         */
        public IMgmtBeanBase getPrimaryConfigElementRef() throws MgmtException
        {
            return getReferenceAttribute("PRIMARY_CONFIG_ELEMENT_REF");
        }
    }
}

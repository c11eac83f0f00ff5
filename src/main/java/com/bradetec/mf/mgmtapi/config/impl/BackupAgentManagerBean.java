/*
 * Extends MgmtBeanBase with a way to read one reference held in a named sub-element. The caller
 * first fetches the CONFIG_ELEMENT_REFERENCES sub-bean as an AMReferences, then reads its primary
 * reference through MgmtSubBeanBase's getReferenceAttribute.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IBackupAgentManagerBean;

public class BackupAgentManagerBean extends MgmtBeanBase implements IBackupAgentManagerBean
{
    public BackupAgentManagerBean(MgmtBeanFactory factory)
    {
        super(factory);
    }

    /**
     * Builds a new wrapper on each call with this bean as parent, so callers never get a cached
     * instance.
     */
    public IAMReferences getConfigElementReferences() throws MgmtException
    {
        return new AMReferences(this, "CONFIG_ELEMENT_REFERENCES", false);
    }

    public static class AMReferences extends MgmtSubBeanBase implements IBackupAgentManagerBean.IAMReferences
    {
        public AMReferences(IMgmtBase parent, String name, boolean isNew) throws MgmtException
        {
            super(parent, name, isNew);
        }

        /**
         * Looks up the reference by a fixed attribute name; resolution is left to the inherited
         * getReferenceAttribute.
         */
        public IMgmtBeanBase getPrimaryAmConfigElementRef() throws MgmtException
        {
            return getReferenceAttribute("PRIMARY_AM_CONFIG_ELEMENT_REF");
        }
    }
}

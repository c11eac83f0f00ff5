/*
 * Concrete bean for ICollectionsMonitorBean. It has just a constructor, so all of its operations
 * come from MgmtBeanBase over the given factory.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.ICollectionsMonitorBean;

public class CollectionsMonitorBean extends MgmtBeanBase implements ICollectionsMonitorBean
{
    public CollectionsMonitorBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

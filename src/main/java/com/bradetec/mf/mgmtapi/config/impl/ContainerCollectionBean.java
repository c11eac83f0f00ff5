/*
 * Implements IContainerCollectionBean with no members of its own; all behaviour comes from
 * MgmtBeanBase, which receives the factory passed in.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IContainerCollectionBean;

public class ContainerCollectionBean extends MgmtBeanBase implements IContainerCollectionBean
{
    public ContainerCollectionBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

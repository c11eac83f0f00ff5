/*
 * Concrete bean for IComponentCollectionBean. It declares nothing but a constructor, so every call
 * it answers is handled by the inherited MgmtBeanBase.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IComponentCollectionBean;

public class ComponentCollectionBean extends MgmtBeanBase implements IComponentCollectionBean
{
    public ComponentCollectionBean(MgmtBeanFactory factory)
    {
        super(factory);
    }
}

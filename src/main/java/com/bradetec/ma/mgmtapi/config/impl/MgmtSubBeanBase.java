package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.impl.Element;

/**
 * A nested type of a bean: the attribute set stored under its name in its parent's set.
 * A new one (isNew) keeps its attributes apart until it is set into its parent.
 */
public class MgmtSubBeanBase extends MgmtBase
{
    private MgmtBase m_parent;
    private String m_name;
    private IAttributeSet m_newAttributes;

    public MgmtSubBeanBase(IMgmtBase parent, String name, boolean isNew) throws MgmtException
    {
        m_parent = (MgmtBase)parent;
        m_name = name;
        if (isNew)
        {
            m_newAttributes = new Element(name, null).getAttributes();
        }
    }

    @Override
    IAttributeSet getAttributeSet(boolean create) throws MgmtException
    {
        if (m_newAttributes != null)
        {
            return m_newAttributes;
        }
        IAttributeSet parentSet = m_parent.getAttributeSet(create);
        Object set = parentSet == null ? null : parentSet.getAttribute(m_name);
        if (set instanceof IAttributeSet)
        {
            return (IAttributeSet)set;
        }
        return create ? parentSet.createAttributeSet(m_name) : null;
    }

    @Override
    MgmtBeanFactory getFactory()
    {
        return m_parent.getFactory();
    }

    void attach(MgmtBase parent, String name)
    {
        m_parent = parent;
        m_name = name;
        m_newAttributes = null;
    }
}

/*
 * Holds an element's name, type and version, set once in the constructor, with no setters;
 * Element.getIdentity() builds a new one on each call.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IElementIdentity;

public class ElementIdentity implements IElementIdentity
{
    private static final long serialVersionUID = 1L;

    private String m_name;
    private String m_type;
    private long m_version;

    public ElementIdentity(String name, String type, long version)
    {
        m_name = name;
        m_type = type;
        m_version = version;
    }

    @Override
    public String getName()
    {
        return m_name;
    }

    @Override
    public String getType()
    {
        return m_type;
    }

    @Override
    public long getVersion()
    {
        return m_version;
    }
}

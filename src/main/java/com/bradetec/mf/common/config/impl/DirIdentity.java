/*
 * Holds a directory name that is set once at construction and returned unchanged by getName.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.dirconfig.IDirIdentity;

public class DirIdentity implements IDirIdentity
{
    private static final long serialVersionUID = 1L;

    private String m_name;

    public DirIdentity(String name)
    {
        m_name = name;
    }

    @Override
    public String getName()
    {
        return m_name;
    }
}

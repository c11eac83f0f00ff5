package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * Attribute value referring to another element by name.
 */
public class Reference implements Serializable
{
    /**
     * The version of the serialized form; raise it only for incompatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String m_elementName;

    public Reference(String elementName)
    {
        m_elementName = elementName;
    }

    public String getElementName()
    {
        return m_elementName;
    }
}

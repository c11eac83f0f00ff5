/*
 * Wraps an element together with a map of named properties. The identity is read from the wrapped
 * element on each call rather than stored in the envelope.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IEnvelope;

import java.util.HashMap;

/**
 * Wraps an element with properties, e.g. "R" for a replaced element.
 */
public class Envelope implements IEnvelope
{
    private static final long serialVersionUID = 1L;

    private IBasicElement m_element;
    /**
     * Properties start empty. Setting a name again replaces its earlier value, and getProperty
     * returns null for a name that was never set.
     */
    private HashMap m_properties = new HashMap();

    public Envelope(IBasicElement element)
    {
        m_element = element;
    }

    public void setProperty(String name, Object value)
    {
        m_properties.put(name, value);
    }

    @Override
    public Object getProperty(String name)
    {
        return m_properties.get(name);
    }

    @Override
    public IBasicElement getEnvelopedElement()
    {
        return m_element;
    }

    @Override
    public IElementIdentity getIdentity()
    {
        // Asks the wrapped element each time, so the result follows that element's current
        // identity.
        return m_element.getIdentity();
    }
}

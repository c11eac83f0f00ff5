/*
 * Pairs an attribute path with a value to form an equality condition. Both are stored as given and
 * returned by the getters; no comparison is made in this class.
 */
package com.bradetec.mf.common.config.query;

/**
 * True when the attribute at the path equals the value.
 */
public class EqualExpression extends BooleanExpression
{
    private static final long serialVersionUID = 1L;

    private AttributeName m_attributeName;
    private Object m_value;

    public EqualExpression(AttributeName attributeName, Object value)
    {
        m_attributeName = attributeName;
        m_value = value;
    }

    public AttributeName getAttributeName()
    {
        return m_attributeName;
    }

    public Object getValue()
    {
        return m_value;
    }
}

/*
 * Implements a metric identity over the name-components array it is given, kept without copying.
 * The joined name, the prefix test, equality and the hash code are all derived from that one
 * array.
 */
package com.bradetec.mf.common.metrics.impl;

import com.bradetec.mf.common.metrics.IMetricIdentity;

import java.util.Arrays;

public class MetricIdentity implements IMetricIdentity
{
    private String[] m_nameComponents;

    private static final long serialVersionUID = 1L;

    public MetricIdentity(String[] nameComponents)
    {
        m_nameComponents = nameComponents;
    }

    @Override
    public String getName()
    {
        // Joins the components with '.': {"system", "memory", "CurrentUsage"} gives
        // "system.memory.CurrentUsage".
        return String.join(".", m_nameComponents);
    }

    @Override
    public String[] getNameComponents()
    {
        // Returns the stored array itself, so a caller that writes into it changes this identity's
        // name, equality and hash code.
        return m_nameComponents;
    }

    @Override
    public boolean isInstanceOf(IMetricIdentity parent)
    {
        String[] parentComponents = parent.getNameComponents();
        // A parent must be strictly shorter, so an identity is never an instance of itself or of
        // an equal identity. For example, {"system"} is a parent of {"system", "memory"}, while
        // {"system", "disk"} fails at index 1 against {"system", "memory", "CurrentUsage"}.
        if (parentComponents.length >= m_nameComponents.length)
        {
            return false;
        }
        for (int i = 0; i < parentComponents.length; i++)
        {
            if (!parentComponents[i].equals(m_nameComponents[i]))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object rhs)
    {
        // Equality holds with any IMetricIdentity implementation whose components match this one
        // element by element.
        return (rhs instanceof IMetricIdentity) && Arrays.equals(m_nameComponents, ((IMetricIdentity)rhs).getNameComponents());
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: equal component arrays give equal Arrays.hashCode values.
        return Arrays.hashCode(m_nameComponents);
    }
}

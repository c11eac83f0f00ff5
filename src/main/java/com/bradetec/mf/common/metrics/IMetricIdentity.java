package com.bradetec.mf.common.metrics;

import java.io.Serializable;

/**
 * Identifies a metric by its name components (e.g. "system", "memory", "CurrentUsage").
 */
public interface IMetricIdentity extends Serializable
{
    /**
     * @return the name components joined with '.'
     */
    public String getName();

    public String[] getNameComponents();

    /**
     * @return true if the parent's name components are a strict prefix of this identity's
     */
    public boolean isInstanceOf(IMetricIdentity parent);

    @Override
    public boolean equals(Object rhs);

    @Override
    public int hashCode();
}

/*
 * Creates metric identities as MetricIdentity instances, so callers depend only on the
 * IMetricIdentity interface.
 */
package com.bradetec.mf.common.metrics;

import com.bradetec.mf.common.metrics.impl.MetricIdentity;

public final class MetricsFactory
{
    public static IMetricIdentity createMetricIdentity(String[] nameComponents)
    {
        return new MetricIdentity(nameComponents);
    }
}

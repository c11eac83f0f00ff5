package com.bradetec.mf.common.metrics;

/**
 * The metric values (and triggered alerts) a component returns for a metrics data request.
 */
public interface IMetricsData
{
}

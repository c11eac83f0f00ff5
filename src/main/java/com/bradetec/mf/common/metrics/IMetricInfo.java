package com.bradetec.mf.common.metrics;

/**
 * Describes a metric that a component can collect.
 */
public interface IMetricInfo
{
}

package com.bradetec.mf.common.metrics.manager;

/**
 * Marks a statistic whose value is sampled: its currency timestamp is the time of the last refresh.
 */
public interface ISampledStatistic extends IStatistic
{
}

package com.bradetec.mf.common.metrics.manager;

/**
 * A statistic updated by its owner and sampled at each refresh.
 */
public interface IStatistic
{
    public long getCurrentValue();

    public long getLastValue();

    public long getLastUpdateCount();

    public long getCurrencyTimestamp();

    public long getLastRefreshCycleDuration();

    public void updateValue(long value);

    public void refresh();

    public void reset();

    public void setInitialValue(long value);
}

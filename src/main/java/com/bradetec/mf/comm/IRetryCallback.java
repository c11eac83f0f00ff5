package com.bradetec.mf.comm;

/**
 * Consulted when a request times out: returning true sends the request again,
 * returning false lets the timeout exception be thrown.
 */
public interface IRetryCallback
{
    public boolean nextRetry();
}

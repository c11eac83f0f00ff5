package com.bradetec.mf.common.runtime;

/**
 * The outcome of an operation the agent manager ran on a set of containers.
 */
public interface ICollectiveOpStatus
{
}

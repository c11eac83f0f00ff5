package com.bradetec.mf.common.runtime;

/**
 * The state of a component or container, as an agent manager reports it.
 */
public interface IState
{
}

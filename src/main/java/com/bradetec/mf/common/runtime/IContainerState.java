package com.bradetec.mf.common.runtime;

/**
 * The state of a container and of the components it hosts.
 */
public interface IContainerState
{
}

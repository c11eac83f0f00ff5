package com.bradetec.mf.mgmtapi.runtime;

/**
 * Runtime proxy of the domain's agent manager. Failures surface as ProxyRuntimeException.
 */
public interface IAgentManagerProxy
{
}

package com.bradetec.mf.mgmtapi.runtime;

/**
 * Wraps the exception that a runtime proxy met when calling its remote MBean.
 */
public class ProxyRuntimeException extends RuntimeException
{
    public ProxyRuntimeException(Exception e)
    {
        super(e);
    }

    public ProxyRuntimeException(Exception e, String message)
    {
        super(message, e);
    }

    public Throwable getTargetException()
    {
        return getCause();
    }
}

package com.bradetec.mf.comm;

/**
 * Thrown when a request cannot be sent because the connection is not there.
 */
public class InvokeTimeoutCommsException extends InvokeTimeoutException
{
    public InvokeTimeoutCommsException(String message)
    {
        super(message);
    }
}

package com.bradetec.mf.comm;

/**
 * Thrown when no reply to a request arrives in the request timeout.
 */
public class InvokeTimeoutException extends Exception
{
    public InvokeTimeoutException(String message)
    {
        super(message);
    }
}

package com.bradetec.mf.comm;

/**
 * Thrown when a connection to the management broker cannot be made in the connect timeout.
 */
public class ConnectTimeoutException extends Exception
{
    public ConnectTimeoutException(String message)
    {
        super(message);
    }
}

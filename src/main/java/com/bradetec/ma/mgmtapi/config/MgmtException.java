package com.bradetec.ma.mgmtapi.config;

/**
 * Thrown when a configuration bean cannot be read, written or found.
 */
public class MgmtException extends Exception
{
    public MgmtException(String message)
    {
        super(message);
    }

    public MgmtException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

package com.bradetec.mf.common.dirconfig;

/**
 * A Directory Service operation failed.
 */
public class DirectoryServiceException extends Exception
{
    public DirectoryServiceException(String message)
    {
        super(message);
    }
}
